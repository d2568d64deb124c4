/*
 * Order history screen with three selectable text tabs over one list. Each onResume posts the
 * stored phone number, parses the reply as a JSON array of OrderBean into lists, and fills data
 * with the orders whose status is "submit". The list and the first tab are then refreshed.
 * Clicking a tab recolours the tabs and refilters data from the cached lists without a new
 * request. The adapter holds the filtered data list and maps each status to a label.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galvalor.R;
import com.galvalor.bean.OrderBean;
import com.galvalor.frame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class UserOrderActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;
	private TextView unComp, comp, cancel;
	/**
	 * The array index is the tab code used by changeState and changeData: 0 for "submit", 1 for
	 * "success" and 2 for "cancel".
	 */
	private TextView[] types;
	private ListView listsView;

	/**
	 * lists holds every order from the latest reply and data the filtered subset shown; both stay
	 * null until the first successful reply.
	 */
	private List<OrderBean> lists, data;
	private OrderAdapter odAdapter;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		bar = getActionBar();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_order);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText("设置");
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
		// init types
		types = new TextView[3];
		unComp = (TextView) findViewById(R.id.at_order_uncomp);
		unComp.setOnClickListener(clickListener);
		types[0] = unComp;
		comp = (TextView) findViewById(R.id.at_order_comp);
		comp.setOnClickListener(clickListener);
		types[1] = comp;
		cancel = (TextView) findViewById(R.id.at_order_cancel);
		cancel.setOnClickListener(clickListener);
		types[2] = cancel;
		// init listView
		listsView = (ListView) findViewById(R.id.at_order_list);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				UserOrderActivity.this.finish();
				break;
			case R.id.at_order_uncomp:
				// The tab is restyled before the data check, so it is highlighted even when
				// changeData only shows the loading toast.
				changeState(0);
				changeData(0);
				break;
			case R.id.at_order_comp:
				changeState(1);
				changeData(1);
				break;
			case R.id.at_order_cancel:
				changeState(2);
				changeData(2);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		RequestParams params = new RequestParams();
		// Sent on every onResume, so returning from another screen reloads the orders and resets
		// the view to the first tab.
		params.put("phone", getApp().getTell());
		httpClient.post("http://wx.server.example/xidi/admin/orderapi.php", params,
				responseHandler);
	}

	/**
	 * 切换样式
	 * 
	 * @param type
	 */
	private void changeState(int type) {
		// For type 1, types[1] gets the selected colours and types[0] and types[2] the unselected
		// ones; a type outside 0 to 2 leaves all three unselected.
		int length = types.length;
		for (int i = 0; i < length; i++) {
			if (i == type) {
				types[i].setTextColor(getResources().getColor(
						R.color.color_st_txt_s_color));
				types[i].setBackgroundResource(R.color.color_st_txt_s_bg);
			} else {
				types[i].setTextColor(getResources().getColor(
						R.color.color_st_txt_ns_color));
				types[i].setBackgroundResource(R.color.color_st_txt_ns_bg);
			}
		}
	}

	/**
	 * 切换数据
	 * 
	 * @param type
	 */
	private void changeData(int type) {
		// A null list means no reply has arrived yet, or the last request failed before any had.
		if (lists == null) {
			ShowToast("数据加载中");
		} else {
			int size = lists.size();
			// data is cleared and refilled in place; it is the list the adapter currently holds,
			// so updateData below redraws it.
			data.clear();
			switch (type) {
			case 0:
				for (int i = 0; i < size; i++) {
					if ("submit".equals(lists.get(i).getStatus())) {
						data.add(lists.get(i));
					}
				}
				break;
			case 1:
				for (int i = 0; i < size; i++) {
					if ("success".equals(lists.get(i).getStatus())) {
						data.add(lists.get(i));
					}
				}
				break;
			case 2:
				for (int i = 0; i < size; i++) {
					if ("cancel".equals(lists.get(i).getStatus())) {
						data.add(lists.get(i));
					}
				}
				break;
			// Any other type leaves data empty, so the list shows no rows.
			default:
				break;
			}
			if (odAdapter == null) {
				odAdapter = new OrderAdapter(data);
				listsView.setAdapter(odAdapter);
			} else {
				odAdapter.updateData(data);
			}
		}

	}

	private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int status, Header[] headers,
				byte[] responseBody) {
			String json = new String(responseBody);
			System.out.println(json);
			try {
				// Fresh lists replace the previous ones on each reply, so a reload does not
				// duplicate orders; because they exist before parsing, a JSONException keeps the
				// orders parsed so far and the code below still runs.
				lists = new ArrayList<OrderBean>();
				data = new ArrayList<OrderBean>();
				JSONArray array = new JSONArray(json);
				int length = array.length();
				for (int i = 0; i < length; i++) {
					// getString returns the element's JSON text, which the shared Gson maps into
					// an OrderBean.
					OrderBean order = gson.fromJson(array.getString(i),
							OrderBean.class);
					lists.add(order);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ShowToast("订单加载失败");
			}
			// After each reload the default view is the "submit" orders, whichever tab was
			// selected before.
			int size = lists.size();
			for (int i = 0; i < size; i++) {
				if ("submit".equals(lists.get(i).getStatus())) {
					data.add(lists.get(i));
				}
			}
			if (odAdapter == null) {
				odAdapter = new OrderAdapter(data);
			} else {
				odAdapter.updateData(data);
			}
			listsView.setAdapter(odAdapter);
			changeState(0);
		}

		// A failed request leaves lists as it was, so before the first success the tabs keep
		// showing the loading toast.
		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,
				Throwable error) {
		}

	};

	class OrderAdapter extends BaseAdapter {

		/**
		 * This is the filtered list passed in, not the activity's full lists of the same name.
		 */
		List<OrderBean> lists;

		public OrderAdapter(List<OrderBean> list) {
			this.lists = list;
		}

		public void updateData(List<OrderBean> list) {
			this.lists = list;
			notifyDataSetChanged();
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
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the view tag, so the two TextViews are looked
			// up only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(UserOrderActivity.this)
						.inflate(R.layout.adapter_list_order, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.adp_order_num);
				holder.status = (TextView) convertView
						.findViewById(R.id.adp_order_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.title.setText("订单号：" + lists.get(position).getOrder_num());
			// Status text mapping: "submit" shows not completed, "success" completed and "cancel"
			// cancelled.
			if ("submit".equals(lists.get(position).getStatus())) {
				holder.status.setText("未完成");
			} else if ("success".equals(lists.get(position).getStatus())) {
				holder.status.setText("已完成");
			} else if ("cancel".equals(lists.get(position).getStatus())) {
				holder.status.setText("已取消");
			}
			return convertView;
		}

		class ViewHolder {
			TextView title;
			TextView status;
		}
	}

}
