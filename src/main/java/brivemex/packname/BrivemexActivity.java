/*
 * Builds the home screen and routes its taps: the five background entries open turnBackground with
 * their index, the chime checkbox switches StrikeLogicImpl on or off, and the other buttons start
 * their activities. applyThemeBackground runs in onCreate and runs again when turnBackground
 * returns RESULT_OK.
 */
package brivemex.packname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.torvonix.android.zdclock.logic.IStrikeLogic;
import com.torvonix.android.zdclock.logic.impl.StrikeLogicImpl;

/**
 * The main screen: shows the chosen background and opens each part of the app.
 */
public class BrivemexActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Order matters here, because an entry's index is sent as the "BZ" extra: bj1 sends 0 and bj5
	 * sends 4.
	 */
	private static final int[] BACKGROUND_ENTRIES = { R.id.bj1, R.id.bj2, R.id.bj3, R.id.bj4, R.id.bj5 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		applyThemeBackground();
		for (int id : BACKGROUND_ENTRIES) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.zdc).setOnClickListener(this);
		CheckBox chime = (CheckBox) findViewById(R.id.checkBox1);
		// The box starts from isEnabled() instead of its layout default.
		chime.setChecked(StrikeLogicImpl.getInstance(this).isEnabled());
		chime.setOnClickListener(this);
		findViewById(R.id.ftell_time).setOnClickListener(this);
		findViewById(R.id.fad).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zdc:
			startActivity(new Intent(this, ClockSettingActivity.class));
			return;
		case R.id.checkBox1:
			IStrikeLogic strike = StrikeLogicImpl.getInstance(this);
			if (((CheckBox) v).isChecked()) {
				// Turning the strike back on passes in the hour states the logic already holds.
				strike.enabled(strike.getHourOfDayStates());
			} else {
				strike.disabled();
			}
			return;
		case R.id.ftell_time:
			startActivity(new Intent(this, tell_time_activity.class));
			return;
		case R.id.fad:
			startActivity(new Intent(this, WebViewActivity.class));
			return;
		}
		// Only ids not handled by the switch reach this loop. The matching entry's index goes to
		// turnBackground, and the reply comes back through onActivityResult.
		for (int i = 0; i < BACKGROUND_ENTRIES.length; i++) {
			if (v.getId() == BACKGROUND_ENTRIES[i]) {
				Intent intent = new Intent(this, turnBackground.class);
				intent.putExtra("BZ", i);
				startActivityForResult(intent, 0);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted. Only a RESULT_OK reply applies the background again; any
		// other reply skips the call.
		if (resultCode == RESULT_OK) {
			applyThemeBackground();
		}
	}
}
