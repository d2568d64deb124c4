/*
 * Settings menu with three rows and a back icon, all sharing one click listener that dispatches on
 * the view id. One row opens WebViewActivity, another opens AboutActivity, and logout clears the
 * login state both in the application object and in the "user_info" preferences before closing the
 * screen.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalor.R;
import com.galvalor.frame.base.BaseActivity;

public class SettingActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;

	private RelativeLayout yhtk;
	// 关于我们
	private RelativeLayout about;
	// 退出登录
	private RelativeLayout logout;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		bar = getActionBar();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_setting);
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
		// Each row's id must match a case in clickListener, otherwise the click falls through to
		// default and does nothing.
		yhtk = (RelativeLayout) findViewById(R.id.at_setting_yhtk);
		yhtk.setOnClickListener(clickListener);
		about = (RelativeLayout) findViewById(R.id.at_setting_about);
		about.setOnClickListener(clickListener);
		logout = (RelativeLayout) findViewById(R.id.at_setting_logout);
		logout.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				SettingActivity.this.finish();
				break;
			case R.id.at_setting_yhtk:
				Intent intent0 = new Intent(SettingActivity.this,
						WebViewActivity.class);
				startActivity(intent0);
				break;
			case R.id.at_setting_about:
				Intent intent1 = new Intent(SettingActivity.this,
						AboutActivity.class);
				startActivity(intent1);
				break;
			case R.id.at_setting_logout:
				// The in-memory login flag and phone number are reset first, then the stored phone
				// is overwritten with an empty string; the "login_tell" key stays in the file with
				// that empty value.
				getApp().setLogin(false);
				getApp().setTell(null);
				SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
				// commit writes synchronously, so the value is stored before finish runs.
				sp.edit().putString("login_tell", "").commit();
				SettingActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
