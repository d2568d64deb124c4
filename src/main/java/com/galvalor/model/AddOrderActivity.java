/*
 * Order form: prefills the pickup and delivery address fields with the application's last located
 * address, checks that both are filled, and posts the order with the stored phone number, note,
 * coordinates and current time. When the server's JSON reply has status "success" a YuYuePop is
 * created, initialised and shown; any other reply is only logged, and an HTTP failure shows a
 * toast.
 */
package com.galvalor.model;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galvalor.R;
import com.galvalor.frame.base.BaseActivity;
import com.galvalor.view.YuYuePop;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AddOrderActivity extends BaseActivity {

	private ActionBar bar;
	private TextView abTitle;
	private ImageView btnBack;
	private Button btnSubmit;
	private EditText msg, recive, send;

	private YuYuePop yuyuePop;

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		bar = getActionBar();
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_add_order);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		bar.setCustomView(R.layout.ab_common);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		abTitle.setText("预约");
		btnBack = (ImageView) bar.getCustomView().findViewById(R.id.ab_left);
		btnBack.setOnClickListener(clickListener);
		btnSubmit = (Button) findViewById(R.id.at_add_order_submit);
		btnSubmit.setOnClickListener(clickListener);

		msg = (EditText) findViewById(R.id.at_add_msg);
		recive = (EditText) findViewById(R.id.at_add_recive);
		send = (EditText) findViewById(R.id.at_add_send);
		// Each link of the chain is checked so a missing location or address leaves the fields
		// empty; when present, both fields get the same address.
		if (getApp() != null && getApp().getLocation() != null
				&& getApp().getLocation().getAddrStr() != null) {
			recive.setText(getApp().getLocation().getAddrStr());
			send.setText(getApp().getLocation().getAddrStr());
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ab_left:
				AddOrderActivity.this.finish();
				break;
			case R.id.at_add_order_submit:
				addOrder();
				break;
			default:
				break;
			}
		}
	};

	private void addOrder() {
		// Values are trimmed, so input of only spaces counts as empty; the note may stay empty.
		String msgStr = msg.getText().toString().trim();
		String reStr = recive.getText().toString().trim();
		String seStr = send.getText().toString().trim();

		// The pickup address is checked first, so when both are empty only its prompt is shown.
		if (reStr == null || "".equals(reStr)) {
			ShowToast("请输入收衣地址");
		} else if (seStr == null || "".equals(seStr)) {
			ShowToast("请输入送衣地址");
		} else {
			RequestParams param = new RequestParams();
			param.put("phone", getApp().getTell());
			param.put("time", new Date());
			param.put("send_addr", seStr);
			param.put("recive_addr", reStr);
			param.put("note", msgStr);
			if (getApp().getLocation() != null) {
				param.put("lat", getApp().getLocation().getLatitude());
				param.put("lng", getApp().getLocation().getLongitude());
			} else {
				// Without a location the order is sent with coordinates 0, 0.
				param.put("lat", 0);
				param.put("lng", 0);
			}
			param.put("yi", "0");
			httpClient.post("http://wx.server.example/xidi/admin/an_reserveapi.php", param,
					handler);
		}
	}

	private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int status, Header[] headers,
				byte[] responseBody) {
			// Decoded with the platform default charset.
			String json = new String(responseBody);
			try {
				JSONObject j = new JSONObject(json);
				// getString throws JSONException when the reply has no "status" key, which is
				// caught and printed; the reply is still logged below.
				if ("success".equals(j.getString("status"))) {
					yuyuePop = new YuYuePop(AddOrderActivity.this);
					yuyuePop.init();
					yuyuePop.show(btnSubmit);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.i("--->", json);
		}

		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,
				Throwable error) {
			// Called for network errors and non-success HTTP responses.
			ShowToast("下单失败");
		}

	};
}
