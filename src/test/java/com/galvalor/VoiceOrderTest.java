/*
 * Drives the voice-order button with synthetic touch events. The hold helper presses, checks that
 * a VoicePop is showing, waits, releases and checks that the popup closed. One test toggles the
 * add button to swap the voice button for the text input and back, then holds past five seconds
 * and waits for a YuYuePop. The other test skips locate and expects a too-short toast after 100 ms
 * and a no-location toast after 5100 ms.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galvalor.main.MainActivity;
import com.galvalor.view.VoicePop;
import com.galvalor.view.YuYuePop;

import org.junit.Test;

/** 任务8：语音下单 */
public class VoiceOrderTest extends AppTestBase {

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// Each event lands at (1, 1) with zero meta state, and its down time and event time are
		// both now.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	/** 按住录音按钮，秒数为录音时长 */
	private static void hold(View voice, long millis) throws InterruptedException {
		touch(voice, MotionEvent.ACTION_DOWN);
		assertTrue(latestPopup() instanceof VoicePop && latestPopup().isShowing());
		PopupWindow voicePop = latestPopup();
		Thread.sleep(millis);
		touch(voice, MotionEvent.ACTION_UP);
		assertFalse(voicePop.isShowing());
	}

	@Test
	public void holdingVoiceButtonOrders() throws Exception {
		MainActivity main = startMain();
		login(main, "13600003333");
		locate(main);
		View voice = main.findViewById(R.id.view_main_navbar_voice);
		View addInput = main.findViewById(R.id.view_main_navbar_add_input);
		main.findViewById(R.id.view_main_navbar_add).performClick();
		assertEquals(View.GONE, voice.getVisibility());
		assertEquals(View.VISIBLE, addInput.getVisibility());
		main.findViewById(R.id.view_main_navbar_add).performClick();
		assertEquals(View.VISIBLE, voice.getVisibility());

		// 5100 ms is just past the five seconds that the short-recording toast names, so this hold
		// counts as long enough.
		hold(voice, 5100);
		idleUntil(() -> latestPopup() instanceof YuYuePop && latestPopup().isShowing());
	}

	@Test
	public void voiceRefusesShortRecordingAndNoLocation() throws Exception {
		MainActivity main = startMain();
		login(main, "13600004444");
		View voice = main.findViewById(R.id.view_main_navbar_voice);
		hold(voice, 100);
		assertToast("录音时间小于5秒，请重新录制");
		hold(voice, 5100);
		assertToast("无法定位");
		assertFalse(latestPopup() instanceof YuYuePop);
	}
}
