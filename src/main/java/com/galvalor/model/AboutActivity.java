/*
 * Static about screen: shows its layout under a custom action bar with a fixed title, and the back
 * icon closes the activity.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvalor.R;
import com.galvalor.frame.base.BaseActivity;

public class AboutActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		bar = getActionBar();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		// This is Activity.setContentView(int), not a recursive call to the Bundle hook.
		setContentView(R.layout.activity_about);
		// bar was fetched in init, which onCreate runs before this hook.
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		// Set only after configBar has enabled custom views in setContentView.
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText("关于我们");
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				AboutActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};

}
