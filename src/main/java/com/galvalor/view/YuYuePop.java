/*
 * Popup confirming a booking: init builds its content with an OK button that dismisses it, and
 * show centers it over the parent's window.
 */
package com.galvalor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galvalor.R;

/** 预约成功弹窗 */
public class YuYuePop extends PopupWindow {

	private Context context;

	public YuYuePop(Context context) {
		super(context);
		this.context = context;
	}

	public void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_yuyue_suc, null);
		// The layout must contain pop_yuyue_ok, or findViewById returns null and init throws.
		view.findViewById(R.id.pop_yuyue_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take focus, so the back key dismisses it.
		setFocusable(true);
	}

	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
