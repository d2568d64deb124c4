/*
 * Popup shown while recording: init inflates its layout and sizes it to wrap the content, and show
 * centers it over the parent's window.
 */
package com.galvalor.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galvalor.R;

/** 录音中提示弹窗 */
public class VoicePop extends PopupWindow {

	private Context context;

	public VoicePop(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Call init before show, or the popup has no content view.
	 */
	public void init() {
		setContentView(LayoutInflater.from(context).inflate(
				R.layout.pop_voice_xiyi, null));
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Unlike YuYuePop, this popup is not made focusable here.
	 */
	public void show(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
