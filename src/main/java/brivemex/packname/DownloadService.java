package brivemex.packname;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zd.upload.UploadSetting;

/**
 * Runs the background downloads: SERVICE_ADD_DOWNLOAD_URL starts one, and the outcomes that
 * NotificationDownload reports are broadcast as "FunclockBroadcast" with the url and its
 * UploadSetting.URL_* state.
 */
public class DownloadService extends Service {

	/** Each download gets its own notification. */
	private static int nextLabel = 1000;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it works only through started intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent carries no type or url, so there is nothing to do.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String url = intent.getStringExtra("url");
		switch (intent.getIntExtra("type", UploadSetting.SERVICE_DEFAULT_VALUE)) {
		case UploadSetting.SERVICE_ADD_DOWNLOAD_URL:
			new NotificationDownload(this, url, intent.getStringExtra("downloadDir"),
					intent.getStringExtra("apkName"), nextLabel++);
			break;
		case UploadSetting.SERVICE_FAIL_DOWNLOAD_URL:
			broadcastState(url, UploadSetting.URL_FAIL_DOWNLOAD);
			break;
		case UploadSetting.SERVICE_FINISH_DOWNLOAD_URL:
			broadcastState(url, UploadSetting.URL_FINISH_DOWNLOAD);
			break;
		case UploadSetting.SERVICE_FAIL_OF_SDCARD:
			broadcastState(url, UploadSetting.URL_PLEASE_DOWNLOAD);
			break;
		default:
			break;
		}
		// Not sticky: a killed process is not restarted to redeliver this intent.
		return START_NOT_STICKY;
	}

	private void broadcastState(String url, int state) {
		// Receivers match on this action; "state" holds one of UploadSetting.URL_*.
		Intent intent = new Intent("FunclockBroadcast");
		intent.putExtra("url", url);
		intent.putExtra("state", state);
		sendBroadcast(intent);
	}
}
