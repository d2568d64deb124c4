/*
 * POSTs to a fixed endpoint and turns the JSON array reply into a List of MsgBean for the
 * listener. Parse errors go to onFailed with the HTTP status.
 */
package com.galvalor.action;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.galvalor.bean.MsgBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class MsgAction extends BaseAction {
	private String url = "http://msg.example/admin/messageapi.php";
	protected Gson gson;

	@Override
	protected void onFailure(int status, Header[] headers, byte[] responseBody,
			Throwable error) {
		responseBackListener.onFailed(status);
	}

	@Override
	public void postData(AsyncHttpClient client, RequestParams params,
			OnResponseBackListener responseBackListener) {
		// This replaces any URL or type the caller set before sending.
		setUrl(url);
		setType(BaseAction.POST);
		super.postData(client, params, responseBackListener);
	}

	@Override
	protected void onSuccess(int status, Header[] headers, byte[] responseBody) {
		String s = new String(responseBody);
		System.out.println("--->" + s);
		// Gson is built once, on first reply, and fills only fields marked @Expose.
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			gson = builder.excludeFieldsWithoutExposeAnnotation().create();
		}
		JSONArray array;
		try {
			array = new JSONArray(s);
			int len = array.length();
			List<MsgBean> data = new ArrayList<MsgBean>();
			for (int i = 0; i < len; i++) {
				// Each element is turned back into a JSON string and parsed on its own, so an
				// array of 3 objects yields 3 beans in order.
				String json = array.getString(i);
				MsgBean bean = gson.fromJson(json, MsgBean.class);
				data.add(bean);
			}
			responseBackListener.onResponseBack(data);
		} catch (JSONException e) {
			e.printStackTrace();
			// A reply that is not a JSON array is reported as failed with the success status code.
			responseBackListener.onFailed(status);
		}

	}

}
