/*
 * This is the screen shown when an alarm rings. In onCreate it reads the Clock passed in the
 * intent, disables the keyguard and starts the alarm sound. It also keeps a current-time label
 * fresh through the per-minute TIME_TICK broadcast. Stop finishes the clock, snooze delays it
 * through ClockLogicImpl, and back snoozes it unless it was already snoozed. Each exit handler
 * stops playback and re-enables the keyguard, and onStop finishes the activity, so the ring stops
 * once the screen leaves view.
 */
package brivemex.packname;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zd.upload.DataManager;
import com.torvonix.android.zdclock.engine.InvalidLoopGapValueListException;
import com.torvonix.android.zdclock.logic.impl.AlarmAlertWakeLock;
import com.torvonix.android.zdclock.logic.impl.AlarmPlayLogicImpl;
import com.torvonix.android.zdclock.logic.impl.ClockLogicImpl;
import com.torvonix.android.zdclock.logic.impl.exception.ClockCannotDelayException;
import com.torvonix.android.zdclock.logic.impl.exception.DelayCountOutMaxException;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.model.MediaSettings;

public class ClockAlarmActivity extends Activity {

	/**
	 * Callers must put a serializable Clock under this key; onCreate reads it with
	 * getSerializableExtra.
	 */
	public static final String EXTRA_KEY_CLOCK = "extra_key_clock";

	private Clock clock;

	private ImageButton ib_later;

	private ImageButton ib_stop;

	private ClockLogicImpl clockLogicImpl;

	/**
	 * This stays true until the snooze button succeeds. While it is true, pressing back also
	 * snoozes the clock, so a snoozed alarm is never delayed twice from this screen.
	 */
	private boolean isBackLater;
	AlarmPlayLogicImpl alarmPlayLogicImpl;

	private ImageView alarm_ad;

	private TextView textView;

	private TextView textView_now;

	private AlarmAlertWakeLock alarmAlertWakeLock;

	final String ACTION = "android.intent.action.TIME_TICK";

	private MyBroadcastReceiver timeTickReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// It is set before anything else, so back press snoozes by default.
		isBackLater = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_layout);
		// Records a marker string through DataManager each time this screen opens.
		DataManager.getInstance().writeToFile(this, "ab");
		ib_later = (ImageButton) findViewById(R.id.ib_later);
		ib_stop = (ImageButton) findViewById(R.id.ib_stop);
		alarm_ad = (ImageView) findViewById(R.id.alarm_ad);
		Time time_n = new Time();
		time_n.setToNow();

		// 显示设备当前时间
		textView_now = (TextView) findViewById(R.id.now_time);
		int m = time_n.minute;
		int h = time_n.hour;
		textView_now.setText(formatTime(h, m));

		clockLogicImpl = (ClockLogicImpl) ClockLogicImpl
				.getInstance(ClockAlarmActivity.this);
		clock = (Clock) getIntent().getSerializableExtra(EXTRA_KEY_CLOCK);
		alarmPlayLogicImpl = (AlarmPlayLogicImpl) AlarmPlayLogicImpl
				.getInstance(getApplicationContext());

		
		alarmAlertWakeLock = new AlarmAlertWakeLock(this);
		// The keyguard is disabled so the alarm shows over the lock screen. The stop, snooze, ad,
		// back and onStop paths each call enableKeyguard to undo it.
		alarmAlertWakeLock.disableKeyguard(this);

		MediaSettings ms = new MediaSettings();
		ms.setVolumeValue(80);
		ms.setSilentRing(true);
		// 注册系统广播接收器，确保TextView显示正常时间
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// The receiver refreshes the now_time label every minute. onDestroy unregisters it from
		// the same application context it is registered on here.
		timeTickReceiver = new MyBroadcastReceiver();
		// Registered on the application context; onDestroy unregisters it.
		getApplicationContext().registerReceiver(timeTickReceiver, intentFilter);
		alarmPlayLogicImpl.play(R.raw.zdclock_alarm, ms);

		// 闹钟停止
		ib_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stop ends playback and marks the clock finished through clockLogicImpl. It then
				// restores the keyguard and closes the screen.
				alarmPlayLogicImpl.stop();
				clockLogicImpl.finishClock(clock);
				alarmAlertWakeLock.enableKeyguard();
				finish();
			}
		});

		// 点击广告连接
		alarm_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This handler never runs, because a second listener set at the end of onCreate
				// replaces it.
				alarmPlayLogicImpl.stop();
				alarmAlertWakeLock.enableKeyguard();
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(),
						DownloadActivity.class);
				Bundle bundle01 = new Bundle();
				bundle01.putInt("V", 1);
				intent.putExtras(bundle01);
				DataManager.getInstance().writeToFile(ClockAlarmActivity.this,
						"ao");
				startActivity(intent);
				finish();
			}
		});

		// 闹钟延迟
		ib_later.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A clock that cannot be snoozed keeps ringing and shows no next ring.
				try {
					clockLogicImpl.delayByUser(clock);
				} catch (ClockCannotDelayException e) {

					e.printStackTrace();
					return;
				} catch (InvalidLoopGapValueListException e) {

					e.printStackTrace();
					return;
				} catch (DelayCountOutMaxException e) {

					e.printStackTrace();
					return;
				}
				// This is reached only when delayByUser returned without an exception.
				alarmPlayLogicImpl.stop();
				alarmAlertWakeLock.enableKeyguard();
				Time time_next = new Time();
				time_next.setToNow();
				// 确保时间计算正确
				int h_n = time_next.hour;
				// The shown next ring is now plus five minutes, wrapping the hour and the day. For
				// example, at 23:57 the minute becomes 62, then 2, and the hour becomes 24, then
				// 0, which shows "00:02".
				int m_n = time_next.minute + 5;
				if (m_n > 59) {
					m_n = m_n - 60;
					h_n = h_n + 1;
					if (h_n >= 24)
						h_n = h_n - 24;
				}

				textView = (TextView) findViewById(R.id.next_time);
				textView.setText(getResources().getString(R.string.next_ring)
						+ formatTime(h_n, m_n));
				// Disabling the button and clearing isBackLater means a later back press no longer
				// snoozes the clock.
				ib_later.setClickable(false);
				ib_later.setBackgroundResource(R.drawable.later_disable);
				isBackLater = false;

			}
		});

		// 点击广告连接
		alarm_ad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This listener replaces the earlier one on alarm_ad, so a tap opens
				// DownloadActivity with V set to 2 and writes no DataManager marker.
				alarmPlayLogicImpl.stop();
				Intent intent = new Intent();

				intent.setClass(getApplicationContext(),
						DownloadActivity.class);
				Bundle bundle01 = new Bundle();
				bundle01.putInt("V", 2);
				intent.putExtras(bundle01);
				startActivity(intent);
				alarmAlertWakeLock.enableKeyguard();
				finish();
			}
		});

	}

	

	// 规范时间格式
	public String formatTime(int h, int m) {
		// Each part below 10 gets a leading zero. For example, (7, 5) gives "07:05", (9, 45) gives
		// "09:45" and (12, 30) gives "12:30". The inputs are not range-checked.
		if (m < 10 || h < 10) {
			String x = m + "";
			String j = h + "";
			if (m < 10) {
				x = "0" + m;
			}
			if (h < 10) {
				j = "0" + h;
			}
			return j + ":" + x;
		} else return h + ":" + m;
	}

	
	// 实现按返回键操作
	@Override
	public void onBackPressed() {
		// Playback stops on every back press; the snooze is attempted only while isBackLater is
		// true, and its exceptions are only printed.
		alarmPlayLogicImpl.stop();
		if (isBackLater) {
			try {
				clockLogicImpl.delayByUser(clock);
			} catch (ClockCannotDelayException e) {

				e.printStackTrace();
			} catch (InvalidLoopGapValueListException e) {

				e.printStackTrace();
			} catch (DelayCountOutMaxException e) {

				e.printStackTrace();
			}
		}
		alarmAlertWakeLock.enableKeyguard();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		getApplicationContext().unregisterReceiver(timeTickReceiver);
		super.onDestroy();
	}

	@Override
	protected void onStop() {

		super.onStop();
		// onStop runs whenever the screen leaves view, for example on a switch to another app.
		// Playback then stops and the activity finishes, so the alarm does not keep ringing behind
		// other screens.
		alarmPlayLogicImpl.stop();
		alarmAlertWakeLock.enableKeyguard();
		finish();
	}

	// 系统广播接收器，用于闹钟页面的时钟显示
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// This inner receiver writes to the outer textView_now with the current hour and
			// minute on each tick.
			Time time = new Time();
			time.setToNow();
			int h = time.hour;
			int m = time.minute;
			textView_now.setText(formatTime(h, m));
		}

	}

}
