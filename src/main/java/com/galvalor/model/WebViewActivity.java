/*
 * Shows the bundled user terms page in a WebView under a common action bar with a back button. It
 * follows the BaseActivity hook order init, setContentView, initWidget, with init fetching the bar
 * that the later hooks configure.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalor.R;
import com.galvalor.frame.base.BaseActivity;

/** 用户条款页 */
public class WebViewActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;
	private WebView webView;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// Fetched before setContentView, which passes bar to configBar.
		bar = getActionBar();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_webview);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText("用户条款");
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
		webView = (WebView) findViewById(R.id.at_web_webview);
		webView.loadUrl("file:///android_asset/yhtk.html");
	}

	/**
	 * Built at construction, so it is ready when initWidget assigns it to the back button.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				WebViewActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
