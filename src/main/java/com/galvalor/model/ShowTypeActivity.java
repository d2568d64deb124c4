/*
 * Shows one category passed in by the caller: init reads a TypeBean from the "main_type_info"
 * intent extra, initWidget puts its title in the custom action bar, and onStart places an
 * XiyiFragment into the at_show_type_content container.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalor.R;
import com.galvalor.bean.TypeBean;
import com.galvalor.frame.base.BaseActivity;

public class ShowTypeActivity extends BaseActivity {
	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;
	TypeBean typeBean;
	private XiyiFragment xyFragment;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		bar = getActionBar();
		// Callers must supply a TypeBean under this key; without it typeBean is null and getTitle
		// in initWidget throws a NullPointerException.
		typeBean = (TypeBean) getIntent().getSerializableExtra("main_type_info");
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_show_type);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText(typeBean.getTitle());
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				ShowTypeActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// 只在首次创建时添加，避免重复添加同一Fragment（重建时已由系统恢复）
		if (xyFragment == null && getFragmentManager().findFragmentById(R.id.at_show_type_content) == null) {
			xyFragment = new XiyiFragment();
			getFragmentManager().beginTransaction().add(R.id.at_show_type_content, xyFragment).commit();
		}
	}
	
}
