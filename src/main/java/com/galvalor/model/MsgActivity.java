/*
 * Shows the logged-in phone's messages in a list. BaseActivity's hooks run in the order init,
 * setContentView, initWidget, so the action bar and action made in init exist when the later hooks
 * use them. initWidget posts the phone to MsgAction, and the reply either fills the list through
 * MsgAdapter or shows a failure toast.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.galvalor.R;
import com.galvalor.action.BaseAction.OnResponseBackListener;
import com.galvalor.action.MsgAction;
import com.galvalor.bean.MsgBean;
import com.galvalor.frame.base.BaseActivity;

import java.util.List;

public class MsgActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;
	private ListView listView;
	private MsgAction msgAction;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Must be fetched here, because both configBar and initWidget dereference bar and would
		// throw if init had not run first.
		bar = getActionBar();
		msgAction = new MsgAction();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_msg);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText("消息");
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
		listView = (ListView) findViewById(R.id.at_msg_list);
		RequestParams params = new RequestParams();
		// The phone comes from the shared application state that login sets.
		params.put("phone", getApp().getTell());
		msgAction.postData(httpClient, params, new OnResponseBackListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponseBack(Object data) {
				// The cast is unchecked because of erasure, so data must really be a
				// List<MsgBean>; a mismatch only surfaces when a row reads an element.
				listView.setAdapter(new MsgAdapter((List<MsgBean>) data));
			}

			@Override
			public void onFailed(int statusCode) {
				// On failure no adapter is set and the list stays empty.
				ShowToast("消息加载失败");
			}
		});
	}

	/**
	 * Field initializers run during construction, before any lifecycle hook, so this listener
	 * exists when initWidget attaches it.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				MsgActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Keeps the given list as is and needs it to be non-null, since getCount calls size() on it.
	 */
	class MsgAdapter extends BaseAdapter {

		private List<MsgBean> lists;

		public MsgAdapter(List<MsgBean> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when offered and inflates with a null parent only when there
			// is none.
			if (convertView == null) {
				convertView = LayoutInflater.from(MsgActivity.this).inflate(
						R.layout.adapter_list_msg, null);
			}
			((TextView) convertView.findViewById(R.id.adp_list_msg_content))
					.setText(lists.get(position).getContent());
			((TextView) convertView.findViewById(R.id.adp_list_msg_time))
					.setText(lists.get(position).getTime());
			return convertView;
		}
	}
}
