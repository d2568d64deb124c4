/*
 * Base fragment in which the final onCreate runs init and then setContentView(Bundle), and
 * onCreateView inflates the layout set by setLayoutId only once. The inflated root view is kept
 * across view re-creation and detached from any old parent before being returned. initWidget(View,
 * Bundle) runs only while the isInit flag is false, after which the flag is set. Subclasses must
 * call setLayoutId before onCreateView, for example from one of the two onCreate hooks.
 */
package com.galvalor.frame.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvalor.frame.app.XDLApplication;

public class BaseFragment extends Fragment implements IActivityInit {

	/**
	 * -1 marks that no layout has been set yet.
	 */
	private int layoutId = -1;
	private View rootView;
	private boolean isInit = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fragment的初始化
		init(savedInstanceState);
		setContentView(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// 未设置布局id时只打印异常
		if (layoutId == -1) {
			// A missing layout id is only reported by a printed stack trace; execution still goes
			// on to the inflate below with -1.
			try {
				throw new Exception("未设置Fragment需要显示的View的id");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (rootView == null) {
			// Inflated with a null root so the view starts without a parent; later onCreateView
			// calls reuse this same view and its widgets.
			rootView = LayoutInflater.from(getActivity()).inflate(layoutId,
					null);
		}
		/* 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。 */
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Because the cached rootView keeps its widgets, initialising once per fragment instance
		// is enough; calling setInit(false) makes the next onCreateView run initWidget again.
		if (!isInit()) {
			initWidget(rootView, savedInstanceState);
			setInit(true);
		}
		return rootView;
	}

	/**
	 * 获取Application实例
	 * 
	 * @return
	 */
	public XDLApplication getApp() {
		// Works only when the host activity is a BaseActivity; getActivity is null while the
		// fragment is detached.
		return ((BaseActivity) getActivity()).getApp();
	}

	/**
	 * 设置布局id
	 * 
	 * @param layoutId
	 */
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	/**
	 * 子类重写，Fragment创建时的初始化操作
	 */
	@Override
	public void init(Bundle savedInstanceState) {

	}

	/**
	 * 子类重写，设置Fragment需要显示的view
	 */
	@Override
	public void setContentView(Bundle savedInstanceState) {

	}

	public void initWidget(View view, Bundle savedInstanceState) {

	}

	/**
	 * This class never calls the Bundle-only overload from the interface; onCreateView calls the
	 * View overload instead.
	 */
	@Override
	@Deprecated
	public void initWidget(Bundle savedInstanceState) {

	}

	public final void ShowToast(String msg) {
		ShowToast(msg, Toast.LENGTH_SHORT);
	}

	public final void ShowToast(String msg, int duration) {
		Toast.makeText(getActivity(), msg, duration).show();
	}

	public boolean isInit() {
		return isInit;
	}

	/**
	 * 设置标示符。 谨慎使用，懒加载过程中使用。 防止多次初始化。
	 * 
	 * @param isInit
	 */
	public void setInit(boolean isInit) {
		this.isInit = isInit;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
