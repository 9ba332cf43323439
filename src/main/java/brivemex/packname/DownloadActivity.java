/*
 * Shows one of eight recommendation texts, picked by the "V" extra. On the try button it checks
 * whether the full app's package is installed. If it is, a toast says so; otherwise
 * DownloadService is started to fetch the APK into UploadSetting.SOFTWARE_NAME as zdclock.apk. The
 * cancel button just closes the screen.
 */
package brivemex.packname;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zd.upload.UploadSetting;

/**
 * Recommends the full clock app with the words that the "V" extra picks, and downloads it.
 */
public class DownloadActivity extends BaseActivity implements View.OnClickListener {

	private static final String FULL_APP_PACKAGE = "com.torvonix.android.zdclock";
	private static final String FULL_APP_URL = "https://download.example/zdclock/zdclock_latest_transform_home.apk";
	/**
	 * This array is indexed by the "V" extra, so V must lie in 0..7. Any other value throws
	 * ArrayIndexOutOfBoundsException in onCreate.
	 */
	private static final int[] AD_WORDS = { R.string.ad_words_ad, R.string.ad_words_chime,
			R.string.ad_words_repeat, R.string.ad_words_ringt, R.string.ad_words_ringtone,
			R.string.ad_words_ringtones, R.string.ad_words_snooze, R.string.ad_words_volume };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_layout);
		applyThemeBackground();
		Bundle extras = getIntent().getExtras();
		// Missing extras and extras without "V" both give 0, which selects the first entry.
		int v = extras == null ? 0 : extras.getInt("V");
		((TextView) findViewById(R.id.ad_words)).setText(AD_WORDS[v]);
		findViewById(R.id.try_btn).setOnClickListener(this);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.cancel_btn) {
			finish();
		} else if (isFullAppInstalled()) {
			Toast.makeText(getApplicationContext(), R.string.aleady, Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, DownloadService.class);
			intent.putExtra("type", UploadSetting.SERVICE_ADD_DOWNLOAD_URL);
			intent.putExtra("url", FULL_APP_URL);
			intent.putExtra("downloadDir", UploadSetting.SOFTWARE_NAME);
			intent.putExtra("apkName", "zdclock.apk");
			startService(intent);
		}
	}

	private boolean isFullAppInstalled() {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// path gives false.
			getPackageManager().getPackageInfo(FULL_APP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
