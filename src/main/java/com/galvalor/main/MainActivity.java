/*
 * Home screen of a laundry-ordering app: each time it becomes visible it fetches banner image URLs
 * and a three-level category tree over HTTP and starts a location fix. The banner ViewPager is
 * advanced by one background thread that sleeps 2 s and sends a message to a main-thread Handler,
 * gated by the banner touch state. A sliding side menu shows either a login view (phone number
 * plus server-issued code) or a signed-in view, and switches between them on login. Holding the
 * voice button records audio from press to release, and a recording of 5 s or more is uploaded as
 * an order together with the stored location.
 */
package com.galvalor.main;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galvalor.R;
import com.galvalor.bean.CategoriesBean;
import com.galvalor.bean.ItemInfoBean;
import com.galvalor.bean.TypeBean;
import com.galvalor.frame.base.BaseActivity;
import com.galvalor.model.AboutActivity;
import com.galvalor.model.AddOrderActivity;
import com.galvalor.model.MsgActivity;
import com.galvalor.model.SettingActivity;
import com.galvalor.model.ShowTypeActivity;
import com.galvalor.model.UserOrderActivity;
import com.galvalor.view.VoicePop;
import com.galvalor.view.YuYuePop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** App首页Activity */
public class MainActivity extends BaseActivity {

	/**
	 * Banner pager; it gets a fresh AdAdapter each time a banner response arrives.
	 */
	private ViewPager pager;
	// 幻灯片位置
	private int pos = 0;
	/**
	 * Page count of the latest banner response; the handler wraps pos back to 0 at max - 1, so
	 * with max 3 the pages go 0, 1, 2, 0.
	 */
	private int max = 0;

	/**
	 * Written on the main thread in onDestroy and read by the rotation thread's loop, hence
	 * volatile; once false the loop ends after its current 2 s sleep.
	 */
	private volatile boolean run = true;
	/**
	 * Gate for auto-advance, written only by the pager's touch listener; it starts false, so
	 * rotation posts nothing until a touch on the pager ends.
	 */
	private boolean banner = false;
	/**
	 * Prevents a second recording from starting on repeated ACTION_DOWN events; ACTION_UP sets it
	 * back to true.
	 */
	private boolean isVoice = true;

	private ImageView btnFresh;
	private ImageView btnMore;

	private ActionBar bar;

	// ActionBar的title view
	private TextView abTitle;

	// 洗衣，洗鞋，家居用品，洗包，奢侈品洗护
	private LinearLayout xy, xx, jjyp, xb, scp;

	// 弹出菜单
	private SlidingMenu mSlidingMenu;

	// 两种不同的菜单布局
	private View loginView;
	private View nonLoginView;
	// login_view中的控件
	private TextView userTell;
	private LinearLayout userOrder;
	private LinearLayout userAbout;
	private LinearLayout userSetting;
	private LinearLayout userMsg;

	// non_login_view中的控件
	private Button btnYz;
	private Button btnLogin;
	private EditText tellView;
	private EditText yzmView;

	// 底部导航栏及下单按钮
	private ImageView yuyue;
	private ImageView add;
	private ImageView addInput;
	private ImageView voice;
	private ImageView yjxd;

	/**
	 * Created on the main thread, so the runnables CountDown posts to it can touch the code
	 * button.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Countdown for the code button; CountDown decrements it once per second and restores it to
	 * 120 when finished.
	 */
	int seconds = 120;
	/**
	 * False while the countdown runs, so the code button does nothing; set back to true on the
	 * main thread when the countdown ends.
	 */
	private boolean isCanGetYzm = true;

	// ------------百度定位用--------------
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;
	private YuYuePop yuyuePop;
	private VoicePop voicePop;

	/**
	 * recEndTime minus recStartTime must reach 5000 ms, or the recording is rejected on release.
	 */
	private long recStartTime;
	private long recEndTime;
	private MediaRecorder mRecorder;
	/**
	 * A null value means no recorder is running, so ACTION_UP skips stop(); voice() sets it to
	 * null when recording cannot start.
	 */
	private File recAudioFile;

	private ProgressDialog pgsDialog;

	/**
	 * tellStr is the phone number the code was requested for, and yzmStr is the code the server
	 * returned; httpLogin checks the typed input against both.
	 */
	private String tellStr, yzmStr;

	private ImageLoader loader;

	/**
	 * Parsed category tree, also handed to the application object, which the tile handlers read.
	 */
	List<TypeBean> typeInfoLists;

	private List<View> lists;
	// 轮播线程，每个Activity只启动一个
	private Thread pagerThread;
	/**
	 * Created on the main thread at construction, so handleMessage runs there; the rotation thread
	 * cannot call setCurrentItem itself.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// At the last page it jumps back to the first; otherwise pos is pre-incremented so
				// the field and the visible page stay equal.
				if (pos == max - 1) {
					pos = 0;
					pager.setCurrentItem(pos);
				} else {
					pager.setCurrentItem(++pos);
				}
			}
		}
	};

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		// setContentView and initWidget both read bar, so this assignment must happen before they
		// run.
		bar = getActionBar();
		initBDLocation();
	}

	/**
	 * Only configures the client; location() starts it, and the listener stops it after the first
	 * non-null fix.
	 */
	private void initBDLocation() {
		mLocationClient = new LocationClient(this);
		mLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		// Requests a fix every 5000 ms while the client runs; because the listener stops the
		// client after one usable fix, each start yields about one address.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);
		mLocationClient.setLocOption(option);
	}

	@Override
	public void setContentView(Bundle savedInstanceState) {
		super.setContentView(savedInstanceState);
		setContentView(R.layout.activity_main);
		configBar(bar);
	}

	@Override
	public void initWidget(Bundle savedInstanceState) {
		super.initWidget(savedInstanceState);
		// Custom bar: the title later shows the address, "more" opens the side menu, and "refresh"
		// opens the order list.
		bar.setCustomView(R.layout.ab_common_main);
		abTitle = (TextView) bar.getCustomView().findViewById(R.id.ab_title);
		btnMore = (ImageView) bar.getCustomView().findViewById(
				R.id.ab_main_more);
		btnMore.setOnClickListener(clickListener);
		btnFresh = (ImageView) bar.getCustomView().findViewById(
				R.id.ab_main_refresh);
		btnFresh.setOnClickListener(clickListener);
		pager = (ViewPager) findViewById(R.id.at_main_pager);
		// DOWN and MOVE pause rotation and any other action resumes it; returning false leaves the
		// event to the ViewPager so swiping still works.
		pager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					banner = false;
					break;
				case MotionEvent.ACTION_MOVE:
					banner = false;
					break;
				case MotionEvent.ACTION_UP:
					banner = true;
					break;
				default:
					banner = true;

				}
				return false;
			}
		});
		xy = (LinearLayout) findViewById(R.id.at_main_xy);
		xy.setOnClickListener(clickListener);
		xx = (LinearLayout) findViewById(R.id.at_main_xx);
		xx.setOnClickListener(clickListener);
		jjyp = (LinearLayout) findViewById(R.id.at_main_jjyp);
		jjyp.setOnClickListener(clickListener);
		xb = (LinearLayout) findViewById(R.id.at_main_xb);
		xb.setOnClickListener(clickListener);
		scp = (LinearLayout) findViewById(R.id.at_main_scp);
		scp.setOnClickListener(clickListener);
		// The menu must exist before setSlidMenu calls setMenu on it.
		mSlidingMenu = new SlidingMenu(this);
		initSlidMenu();
		setSlidMenu();
		yuyue = (ImageView) findViewById(R.id.view_main_navbar_yuyue);
		yuyue.setOnClickListener(clickListener);
		voice = (ImageView) findViewById(R.id.view_main_navbar_voice);

		// A touch listener, not a click listener, because recording lasts from press to release.
		voice.setOnTouchListener(touchListener);
		add = (ImageView) findViewById(R.id.view_main_navbar_add);
		add.setOnClickListener(clickListener);
		addInput = (ImageView) findViewById(R.id.view_main_navbar_add_input);
		addInput.setOnClickListener(clickListener);
		yjxd = (ImageView) findViewById(R.id.at_main_yjxd);
		yjxd.setOnClickListener(clickListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the voice button again whenever the activity returns with the order-input button
		// showing, as the add toggle leaves it.
		if (voice.getVisibility() == View.GONE) {
			addInput.setVisibility(View.GONE);
			voice.setVisibility(View.VISIBLE);
		}
		// The body is expected to be a JSON array of image URL strings; on a parse error, the
		// entries read before it are kept.
		httpClient.post("http://api.laundry.example/xidi/admin/bannerapi.php",
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						System.out.println(str);
						List<String> paths = new ArrayList<String>();
						try {
							JSONArray array = new JSONArray(str);
							for (int i = 0; i < array.length(); i++) {
								paths.add(array.getString(i));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// An empty or unparsable body gives max 0 and an empty adapter, and the
						// handler never finds pos equal to max - 1 in that case.
						max = paths.size();
						lists = new ArrayList<View>();
						System.out.println(paths);
						for (int i = 0; i < paths.size(); i++) {
							ImageView image = new ImageView(MainActivity.this);
							if (loader == null) {
								loader = ImageLoader.getInstance();
							}
							image.setBackgroundColor(Color.LTGRAY);
							loader.displayImage(paths.get(i), image);
							image.setScaleType(ScaleType.FIT_XY);
							lists.add(image);
						}
						// The adapter is replaced on every response, but changePagerPos starts the
						// rotation thread only once.
						pager.setAdapter(new AdAdapter(lists));
						changePagerPos();
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {

					}
				});
		// Expected shape: an array of types {title, icon, categories}, each category {title,
		// items}, and each item {title, icon, price, days, desc}; any missing key throws and
		// abandons the whole parse.
		httpClient.post("http://api.laundry.example/xidi/admin/xididata.php",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String info = new String(arg2);
						System.out.println(info);
						try {
							// Reset before parsing, so after a failure this field holds a partial
							// tree while the application object keeps its previous value.
							typeInfoLists = new ArrayList<TypeBean>();
							JSONArray outter = new JSONArray(info);
							int outLenth = outter.length();
							for (int i = 0; i < outLenth; i++) {
								// 第一层：title，icon，categories
								JSONObject obj = outter.getJSONObject(i);
								TypeBean bean = new TypeBean();
								bean.setTitle(obj.getString("title"));
								bean.setIcon(obj.getString("icon"));
								// 第二层：title，items
								JSONArray categories = obj
										.getJSONArray("categories");
								List<CategoriesBean> categoriesBeanLists = new ArrayList<CategoriesBean>();
								int categoryLenth = categories.length();
								for (int j = 0; j < categoryLenth; j++) {
									JSONObject categoriesObj = categories
											.getJSONObject(j);
									CategoriesBean cbean = new CategoriesBean();
									cbean.setTitle(categoriesObj
											.getString("title"));
									// 第三层：title，icon，price，days，desc
									JSONArray items = categoriesObj
											.getJSONArray("items");
									List<ItemInfoBean> itemList = new ArrayList<ItemInfoBean>();
									int itemsLenth = items.length();
									for (int k = 0; k < itemsLenth; k++) {
										JSONObject itemObj = items
												.getJSONObject(k);
										ItemInfoBean item = new ItemInfoBean();
										item.setTitle(itemObj
												.getString("title"));
										item.setIcon(itemObj.getString("icon"));
										item.setPrice(itemObj
												.getString("price"));
										item.setDays(itemObj.getString("days"));
										item.setDesc(itemObj.getString("desc"));
										itemList.add(item);
									}
									cbean.setItems(itemList);
									categoriesBeanLists.add(cbean);
								}
								bean.setCategories(categoriesBeanLists);
								typeInfoLists.add(bean);

							}
							System.out.println(typeInfoLists);
							// Published only after the full tree parsed; the tile handlers treat a
							// null list as data not yet loaded.
							getApp().setTypeInfoLists(typeInfoLists);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
					}
				});
		// Restarts the location client on each onStart, so the title address is refreshed.
		location();
		// Picks the menu view by the current login state each time the activity becomes visible;
		// the null checks cover views that have not been inflated yet.
		if (getApp().isLogin()) {
			if (loginView != null) {
				mSlidingMenu.setMenu(loginView);
				userTell.setText(getApp().getTell());
			}
		} else {
			if (nonLoginView != null) {
				mSlidingMenu.setMenu(nonLoginView);
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the rotation loop; the thread exits after finishing its current sleep, not
		// immediately.
		run = false;
	}

	/**
	 * Attaches the menu to the window and installs the plain non-login layout; setSlidMenu then
	 * replaces it with inflated views that have listeners.
	 */
	private void initSlidMenu() {
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		// init user menu
		mSlidingMenu.setMenu(R.layout.fragment_slidmenu_content_non_login);
	}

	/**
	 * Inflates each menu view once, wires its listeners, then shows the one matching the login
	 * state; called from initWidget and again after a successful login to swap in the login view.
	 */
	private void setSlidMenu() {
		if (loginView == null) {
			loginView = LayoutInflater.from(this).inflate(
					R.layout.fragment_slidmenu_content_login, null);
			// 取id
			userTell = (TextView) loginView
					.findViewById(R.id.fg_slid_login_user_tell);
			userOrder = (LinearLayout) loginView
					.findViewById(R.id.fg_slid_login_order);
			userOrder.setOnClickListener(clickListener);
			userAbout = (LinearLayout) loginView
					.findViewById(R.id.fg_slid_login_about);
			userAbout.setOnClickListener(clickListener);
			userSetting = (LinearLayout) loginView
					.findViewById(R.id.fg_slid_login_setting);
			userSetting.setOnClickListener(clickListener);
			userMsg = (LinearLayout) loginView
					.findViewById(R.id.fg_slid_login_msg);
			userMsg.setOnClickListener(clickListener);
		}
		if (nonLoginView == null) {
			nonLoginView = LayoutInflater.from(this).inflate(
					R.layout.fragment_slidmenu_content_non_login, null);
			btnYz = (Button) nonLoginView
					.findViewById(R.id.fg_slid_nonl_yanzheng);
			btnYz.setOnClickListener(clickListener);
			btnLogin = (Button) nonLoginView.findViewById(R.id.fg_slid_nonl_login);
			btnLogin.setOnClickListener(clickListener);

			tellView = (EditText) nonLoginView.findViewById(R.id.fg_slid_nonl_tell);
			yzmView = (EditText) nonLoginView
					.findViewById(R.id.fg_slid_nonl_yzm_input);
		}
		if (getApp().isLogin()) {
			mSlidingMenu.setMenu(loginView);
			userTell.setText(getApp().getTell());
		} else {
			mSlidingMenu.setMenu(nonLoginView);
		}
	}

	private void changePagerPos() {
		// Guard so repeated banner responses never start a second rotation thread.
		if (pagerThread != null) {
			return;
		}
		pagerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Every 2000 ms it posts message 0 only while banner is true; an interrupt is only
				// logged and the loop continues.
				while (run) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (banner) {
						handler.sendEmptyMessage(0);
					}
				}
			}
		});
		pagerThread.start();
	}

	private void voice() {
		// Each new recording deletes the previous file at the same fixed path.
		recAudioFile = new File("/mnt/sdcard", "an_yuyue_voice.amr");
		if (recAudioFile.exists()) {
			recAudioFile.delete();
		}
		if (mRecorder == null) {
			mRecorder = new MediaRecorder();
		}
		// MediaRecorder needs this order: source, output format, encoder, output file, then
		// prepare and start; setting these out of order throws IllegalStateException.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
		mRecorder.setOutputFile(recAudioFile.getAbsolutePath());
		try {
			mRecorder.prepare();
			mRecorder.start();
			return;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 录音未能开始：释放录音机，抬手时不再停止它
		mRecorder.release();
		mRecorder = null;
		recAudioFile = null;
		ShowToast("录音失败");
	}

	/**
	 * Checks run in order: phone entered, code requested, phone equal to the one the code was sent
	 * to, code entered, code equal to yzmStr; only then is the login posted.
	 */
	protected void httpLogin() {
		// This local shadows the field; the comparison below uses this.tellStr for the number the
		// code was requested for.
		final String tellStr = tellView.getText().toString().trim();
		if (tellStr == null || "".equals(tellStr)) {
			ShowToast("请输入手机号");
			return;
		} else if (yzmStr == null || "".equals(yzmStr)) {
			ShowToast("请获取验证码");
			return;
		} else if (!tellStr.equals(this.tellStr)) {
			ShowToast("与验证手机不符");
			return;
		} else {
			String inputYzm = yzmView.getText().toString().trim();
			if (inputYzm == null || "".equals(inputYzm)) {
				ShowToast("请输入验证码");
			} else if (!inputYzm.equals(yzmStr)) {
				ShowToast("验证码输入错误");
			} else {
				RequestParams params = new RequestParams();
				params.put("tel", tellStr);
				params.put("yzm", inputYzm);
				params.put("loginok", "1");
				httpClient.post("http://api.laundry.example/xidi/login.php", params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String str = new String(arg2);
						System.out.println(str);
						// Only a body of exactly [1] counts as success; any other successful
						// response does nothing.
						if ("[1]".equals(str)) {
							ShowToast("登陆成功");
							getApp().setLogin(true);
							getApp().setTell(tellStr);
							// Stores the phone in private preferences under login_tell, hides the
							// keyboard if a view has focus, then swaps the menu to the login view.
							SharedPreferences sp = getSharedPreferences("user_info", Context.MODE_PRIVATE);
							sp.edit().putString("login_tell", tellStr).commit();
							if (getCurrentFocus() != null) {
								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
								inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
							setSlidMenu();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						ShowToast("登陆失败");
					}
				});
			}
		}
	}

	/**
	 * Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener, so
	 * ACTION_UP arrives; returning false when logged out drops the gesture.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (!getApp().isLogin()) {
				ShowToast("请登录");
				return false;
			} else {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (isVoice) {
						recStartTime = System.currentTimeMillis();
						isVoice = false;
						voice();
						voicePop = new VoicePop(MainActivity.this);
						voicePop.init();
						voicePop.show(v);
					}
					break;
				case MotionEvent.ACTION_UP:
					isVoice = true;
					// recAudioFile is non-null only if voice() started the recorder, so stop() is
					// skipped after a failed start.
					if (recAudioFile != null) {
						mRecorder.stop();
						mRecorder.release();
						mRecorder = null;
					}
					voicePop.dismiss();
					recEndTime = System.currentTimeMillis();
					// For example, a press at 1000 ms and a release at 4000 ms gives 3000 < 5000,
					// so nothing is uploaded; the file stays until the next voice() deletes it.
					if (recEndTime - recStartTime < 5000) {
						ShowToast("录音时间小于5秒，请重新录制");
						return true;
					}
					yuyinxiadan();
					break;
				}
				return true;
			}
		}

	};

	/**
	 * One listener for every button, dispatched by view id.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_main_navbar_yuyue:
				if (!getApp().isLogin()) {
					ShowToast("请登录");
				} else {
					Intent intentYY = new Intent(MainActivity.this,
							AddOrderActivity.class);
					startActivity(intentYY);
				}
				break;
			// Each of the five tiles sends a fixed type name plus the TypeBean whose title equals
			// it; if none matches the extra is omitted, and if several match the last one wins.
			case R.id.at_main_xy:
				if (getApp().getTypeInfoLists() == null) {
					ShowToast("未获取首页数据");
				} else {
					Intent intentXY = new Intent(MainActivity.this,
							ShowTypeActivity.class);
					intentXY.putExtra("main_type_name", "洗衣");
					int lenth = getApp().getTypeInfoLists().size();
					for (int i = 0; i < lenth; i++) {
						if ("洗衣"
								.equals(getApp().getTypeInfoLists().get(i)
										.getTitle())) {
							intentXY.putExtra("main_type_info", getApp().getTypeInfoLists().get(i));
						}
					}
					startActivity(intentXY);
				}
				break;
			case R.id.at_main_xx:
				if (getApp().getTypeInfoLists() == null) {
					ShowToast("未获取首页数据");
				} else {
					Intent intentXX = new Intent(MainActivity.this,
							ShowTypeActivity.class);
					intentXX.putExtra("main_type_name", "洗鞋");
					int lenth = getApp().getTypeInfoLists().size();
					for (int i = 0; i < lenth; i++) {
						if ("洗鞋"
								.equals(getApp().getTypeInfoLists().get(i).getTitle())) {
							intentXX.putExtra("main_type_info", getApp().getTypeInfoLists().get(i));
						}
					}
					startActivity(intentXX);
				}
				break;
			case R.id.at_main_jjyp:
				if (getApp().getTypeInfoLists() == null) {
					ShowToast("未获取首页数据");
				} else {
					Intent intentJJYP = new Intent(MainActivity.this,
							ShowTypeActivity.class);
					intentJJYP.putExtra("main_type_name", "洗家居用品");
					int lenth = getApp().getTypeInfoLists().size();
					for (int i = 0; i < lenth; i++) {
						if ("洗家居用品".equals(getApp().getTypeInfoLists()
								.get(i).getTitle())) {
							intentJJYP.putExtra("main_type_info", getApp().getTypeInfoLists().get(i));
						}
					}
					startActivity(intentJJYP);
				}
				break;
			case R.id.at_main_xb:
				if (getApp().getTypeInfoLists() == null) {
					ShowToast("未获取首页数据");
				} else {
					Intent intentXB = new Intent(MainActivity.this,
							ShowTypeActivity.class);
					intentXB.putExtra("main_type_name", "洗包");
					int lenth = getApp().getTypeInfoLists().size();
					for (int i = 0; i < lenth; i++) {
						if ("洗包"
								.equals(getApp().getTypeInfoLists().get(i)
										.getTitle())) {
							intentXB.putExtra("main_type_info", getApp().getTypeInfoLists().get(i));
						}
					}
					startActivity(intentXB);
				}
				break;
			case R.id.at_main_scp:
				if (getApp().getTypeInfoLists() == null) {
					ShowToast("未获取首页数据");
				} else {
					Intent intentSCP = new Intent(MainActivity.this,
							ShowTypeActivity.class);
					intentSCP.putExtra("main_type_name", "奢侈品洗护");
					int lenth = getApp().getTypeInfoLists().size();
					for (int i = 0; i < lenth; i++) {
						if ("奢侈品洗护".equals(getApp().getTypeInfoLists()
								.get(i).getTitle())) {
							intentSCP.putExtra("main_type_info", getApp().getTypeInfoLists().get(i));
						}
					}
					startActivity(intentSCP);
				}
				break;
			case R.id.at_main_yjxd:
				if (!getApp().isLogin()) {
					ShowToast("请登录");
				} else {
					Intent intentYJXD = new Intent(MainActivity.this,
							AddOrderActivity.class);
					startActivity(intentYJXD);
				}
				break;
			case R.id.fg_slid_login_order:
				Intent order = new Intent(MainActivity.this,
						UserOrderActivity.class);
				startActivity(order);
				break;
			case R.id.fg_slid_login_msg:
				Intent msg = new Intent(MainActivity.this, MsgActivity.class);
				startActivity(msg);
				break;
			case R.id.fg_slid_login_about:
				Intent about = new Intent(MainActivity.this,
						AboutActivity.class);
				startActivity(about);
				break;
			case R.id.fg_slid_login_setting:
				Intent setting = new Intent(MainActivity.this,
						SettingActivity.class);
				startActivity(setting);
				break;
			case R.id.fg_slid_nonl_login:
				httpLogin();
				break;
			case R.id.view_main_navbar_add:
				if (!getApp().isLogin()) {
					ShowToast("请登录");
				} else {
					// Toggles between the order-input button and the voice button; onStart resets
					// the pair to voice.
					if (addInput.getVisibility() == View.GONE) {
						addInput.setVisibility(View.VISIBLE);
						voice.setVisibility(View.GONE);
					} else {
						addInput.setVisibility(View.GONE);
						voice.setVisibility(View.VISIBLE);
					}
				}

				break;
			case R.id.view_main_navbar_add_input:
				if (!getApp().isLogin()) {
					ShowToast("请登录");
				} else {
					Intent intentYJXDAdd = new Intent(MainActivity.this,
							AddOrderActivity.class);
					startActivity(intentYJXDAdd);
				}
				break;
			case R.id.ab_main_more:
				if (!mSlidingMenu.isMenuShowing()) {
					mSlidingMenu.showMenu();
				}
				break;
			case R.id.ab_main_refresh:
				Intent orderIntent = new Intent(MainActivity.this,
						UserOrderActivity.class);
				startActivity(orderIntent);
				break;
			case R.id.fg_slid_nonl_yanzheng:
				// The phone is saved into the field before the request so the login and the
				// response check compare against it.
				if (isCanGetYzm) {
					tellStr = tellView.getText().toString().trim();
					if (tellStr == null || "".equals(tellStr)) {
						ShowToast("请输入手机号");
					} else {
						RequestParams params = new RequestParams();
						params.put("tel", tellStr);
						httpClient.post("http://api.laundry.example/xidi/admin/voiceCheck.php", params, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(int arg0,
											Header[] arg1, byte[] arg2) {
										String info = new String(arg2);
										String tell = null;
										try {
											tell = new JSONObject(info).getString("tel");
											// The server is expected to return JSON with tel and
											// yzm; yzmStr keeps the code for httpLogin to compare
											// against the user's input.
											yzmStr = new JSONObject(info).getString("yzm");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										// tell stays null when the body is not JSON or lacks tel,
										// which is reported the same way as a number mismatch.
										if (tell == null || !tell.equals(tellStr)) {
											ShowToast("验证码获取失败");
										}
									}

									@Override
									public void onFailure(int arg0,
											Header[] arg1, byte[] arg2,
											Throwable arg3) {

									}
								});
						// The countdown starts and the button locks as soon as the request is
						// sent, whatever the response.
						new Thread(new CountDown()).start();
						isCanGetYzm = false;
					}
				}
				break;
			}
		}

	};

	/**
	 * Worker loop: from 120 it shows 119, 118, down to 0, one step per second, then restores the
	 * label, re-enables the button and resets seconds to 120.
	 */
	class CountDown implements Runnable {

		@Override
		public void run() {
			while (seconds > 0) {
				seconds--;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						btnYz.setText(seconds + "");
					}
				});
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					btnYz.setText("验证");
					isCanGetYzm = true;
				}
			});
			seconds = 120;
		}
	}

	// -------------百度定位类--------------
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored and the client keeps running; the first real fix is stored,
			// shown as the title and ends the client.
			if (location != null) {
				MainActivity.this.getApp().setLocation(location);
				abTitle.setText(location.getAddrStr());
				mLocationClient.stop();
			}
		}

	}

	private void yuyinxiadan() {
		// Without a stored location the recording is not sent; location() is started so a later
		// attempt can succeed.
		if (getApp().getLocation() == null) {
			location();
			ShowToast("无法定位");
		} else {
			// The dialog is dismissed in both onSuccess and onFailure.
			pgsDialog = new ProgressDialog(this);
			pgsDialog.setMessage("正在下单");
			pgsDialog.show();
			RequestParams param = new RequestParams();
			param.put("phone", getApp().getTell());
			param.put("time", new Date());
			// 上传录音
			try {
				// If the file is missing, the exception is only logged and the order is posted
				// without audio.
				param.put("file", recAudioFile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			// The same located address is sent as both pickup and delivery address.
			param.put("recive_addr", getApp().getLocation().getAddrStr());
			param.put("send_addr", getApp().getLocation().getAddrStr());
			param.put("note", "");
			param.put("lat", getApp().getLocation().getLatitude());
			param.put("lng", getApp().getLocation().getLongitude());
			// yi置为0，单纯语音下单，需要录音
			param.put("yi", "0");

			httpClient.post("http://api.laundry.example/xidi/admin/an_receive_voice.php", param,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String info = new String(arg2);
							System.out.println(info);
							try {
								JSONObject obj = new JSONObject(info);
								String status = obj.getString("status");
								// The body is expected to be JSON with status; success shows the
								// booking popup anchored to the code button's view.
								if ("success".equals(status)) {
									yuyuePop = new YuYuePop(MainActivity.this);
									yuyuePop.init();
									yuyuePop.show(btnYz);
								} else {
									ShowToast("下单失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (pgsDialog.isShowing()) {
								pgsDialog.dismiss();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							if (pgsDialog.isShowing()) {
								pgsDialog.dismiss();
							}
						}

						@Override
						public void onProgress(long bytesWritten, long totalSize) {
							super.onProgress(bytesWritten, totalSize);
							// Long division: 5000 of 20000 bytes prints 0, and only a finished
							// upload prints 1.
							System.out.println(bytesWritten / totalSize);
						}

					});

		}
	}

	// 一键下单，yi置为1
	protected void yijianxiadan() {
		// Without a location it only starts the client and shows a toast; the order must be
		// retried after the listener stores a fix.
		if (getApp().getLocation() == null) {
			location();
			ShowToast("无法定位");
		} else {
			// Same fields as the voice order but with no file and yi set to 1, posted to a
			// different endpoint; only a status other than success is reported.
			RequestParams params = new RequestParams();
			params.put("phone", getApp().getTell());
			params.put("time", new Date());
			params.put("recive_addr", getApp().getLocation().getAddrStr());
			params.put("send_addr", getApp().getLocation().getAddrStr());
			params.put("note", "");
			params.put("lat", getApp().getLocation().getLatitude());
			params.put("lng", getApp().getLocation().getLongitude());
			params.put("yi", "1");
			httpClient.post("http://api.laundry.example/xidi/admin/an_reserveapi.php", params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							String info = new String(arg2);
							System.out.println("--->" + info);
							try {
								JSONObject obj = new JSONObject(info);
								String status = obj.getString("status");
								if (!"success".equals(status)) {
									ShowToast("下单失败");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
						}
					});
		}
	}

	private void location() {
		// Starting an already running client does not change the fact that the listener stops it
		// after the next usable fix.
		mLocationClient.start();
	}

	// ------------首页广告轮显类--------------

	class AdAdapter extends PagerAdapter {
		/**
		 * Holds the list passed in, not a copy, so the adapter's pages are the activity's banner
		 * views.
		 */
		private List<View> lists;

		public AdAdapter(List<View> lists) {
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(lists.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(lists.get(position));
			// The same view that was just added is returned, which is what makes
			// isViewFromObject's identity test hold.
			return lists.get(position);
		}
	}
}
