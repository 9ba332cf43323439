/*
 * Maps the "state" extra of a download broadcast to a short toast for three cases: failure,
 * finish, and URL_PLEASE_DOWNLOAD, which shows the test_sd text.
 */
package brivemex.packname;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zd.upload.UploadSetting;

/**
 * Tells the user how a background download ended.
 */
public class DownloadBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int message;
		switch (intent.getIntExtra("state", UploadSetting.URL_DEFAULT_VALUE)) {
		case UploadSetting.URL_FAIL_DOWNLOAD:
			message = R.string.download_fail_text;
			break;
		case UploadSetting.URL_FINISH_DOWNLOAD:
			message = R.string.download_finish_text;
			break;
		case UploadSetting.URL_PLEASE_DOWNLOAD:
			message = R.string.test_sd;
			break;
		// A missing extra reads as URL_DEFAULT_VALUE. Any state outside the three cases returns
		// without a toast.
		default:
			return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
