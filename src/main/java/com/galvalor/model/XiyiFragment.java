/*
 * Shows one home type's categories as up to three tab labels above a list of that category's
 * items. initWidget reads the TypeBean held by the host ShowTypeActivity, labels a tab for each
 * category and hides the rest, then selects the first. changeType recolors every tab and swaps in
 * a new XiyiAdapter for the chosen category.
 */
package com.galvalor.model;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvalor.R;
import com.galvalor.bean.CategoriesBean;
import com.galvalor.bean.ItemInfoBean;
import com.galvalor.bean.TypeBean;
import com.galvalor.frame.base.BaseFragment;

import java.util.List;

/** 类型页：分类标签与所选分类的洗护项目 */
public class XiyiFragment extends BaseFragment {

	private TextView[] tabs;
	private ListView listView;
	private List<CategoriesBean> categories;

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setLayoutId(R.layout.fragment_show_type_xy);
	}

	@Override
	public void initWidget(View view, Bundle savedInstanceState) {
		super.initWidget(view, savedInstanceState);
		// The cast requires the host to be ShowTypeActivity with typeBean already set, and the
		// category list must be non-null.
		TypeBean typeBean = ((ShowTypeActivity) getActivity()).typeBean;
		categories = typeBean.getCategories();
		// Only three tab views exist, so categories past the third get no tab and cannot be
		// reached.
		tabs = new TextView[] { (TextView) view.findViewById(R.id.fg_st_xy_1),
				(TextView) view.findViewById(R.id.fg_st_xy_2),
				(TextView) view.findViewById(R.id.fg_st_xy_3) };
		listView = (ListView) view.findViewById(R.id.fg_st_xy_list);
		// With two categories, tabs 0 and 1 get titles and click handlers while tab 2 is set to
		// GONE.
		for (int i = 0; i < tabs.length; i++) {
			if (i < categories.size()) {
				tabs[i].setText(categories.get(i).getTitle());
				// The listener needs an effectively final copy, because i keeps changing after the
				// listener is created.
				final int type = i;
				tabs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						changeType(type);
					}
				});
			} else {
				tabs[i].setVisibility(View.GONE);
			}
		}
		// With no categories, no tab is selected and the list has no adapter; calling
		// changeType(0) then would throw IndexOutOfBoundsException.
		if (categories.size() > 0) {
			changeType(0);
		}
	}

	/**
	 * 切换分类：标签样式与列表数据
	 * 
	 * @param type
	 */
	private void changeType(int type) {
		// Hidden tabs are recolored too, which is harmless because they are not shown.
		for (int i = 0; i < tabs.length; i++) {
			if (i == type) {
				tabs[i].setTextColor(getResources().getColor(
						R.color.color_st_txt_s_color));
				tabs[i].setBackgroundResource(R.color.color_st_txt_s_bg);
			} else {
				tabs[i].setTextColor(getResources().getColor(
						R.color.color_st_txt_ns_color));
				tabs[i].setBackgroundResource(R.color.color_st_txt_ns_bg);
			}
		}
		// A fresh adapter on each switch resets the list to the top, and a category's item list
		// must be non-null.
		listView.setAdapter(new XiyiAdapter(categories.get(type).getItems()));
	}

	class XiyiAdapter extends BaseAdapter {

		private List<ItemInfoBean> lists;

		public XiyiAdapter(List<ItemInfoBean> lists) {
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
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_list_xiyi, null);
			}
			ItemInfoBean item = lists.get(position);
			// Loading is asynchronous and relies on the loader initialized in
			// XDLApplication.onCreate.
			ImageLoader.getInstance().displayImage(item.getIcon(),
					(ImageView) convertView.findViewById(R.id.adp_list_xiyi_img));
			((TextView) convertView.findViewById(R.id.adp_list_xiyi_name))
					.setText(item.getTitle());
			((TextView) convertView.findViewById(R.id.adp_list_xiyi_prise))
					.setText(item.getPrice());
			((TextView) convertView.findViewById(R.id.adp_list_xiyi_info))
					.setText(item.getDesc());
			((TextView) convertView.findViewById(R.id.adp_list_xiyi_time))
					.setText(item.getDays());
			return convertView;
		}
	}
}
