/*
 * Shows a guide screen that is skipped on later launches once its check box is ticked, and can
 * fetch and install a package with progress feedback. onCreate reads the "idea" preferences and
 * either forwards to BrivemexActivity or shows the layout. The check box writes the "tf" flag that
 * drives the skip. startDownload shows a toast, a notification and a progress dialog, then drives
 * a static DownloadManager through a listener. Because that manager is static, a download can
 * outlive this activity, and onResume attaches a fresh dialog and listener to a download that is
 * still running.
 */
package brivemex.packname;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.torvonix.android.zdclock.util.DownloadManager;
import com.torvonix.android.zdclock.util.SDCardUtils;

import java.io.File;
import java.util.List;

public class guidepage extends BaseActivity implements View.OnClickListener {
	
	Notification notification;
	NotificationManager notificationManager;
	/**
	 * Static, so it is shared by every instance of this screen; a non-null, unfinished manager
	 * means a download is in flight and should be reattached rather than restarted.
	 */
	private static DownloadManager instDownloadManager;
	CheckBox show_or_not;
	boolean mainOrNot;
	boolean skipGuide;
    SharedPreferences setting;
	private boolean appInstalled = false;
	
	/**
	 * Kept static so a reattached dialog can be scaled before the running download reports its
	 * size again; it is 0 until the first onStartDownload.
	 */
	private static long totalSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setting = getSharedPreferences("idea", MODE_PRIVATE);
		// When the keys are absent, mainOrNot defaults to true and the skip flag defaults to
		// false, so a first launch always shows the guide.
		mainOrNot = setting.getBoolean("mainOrNot", true);
		skipGuide = setting.getBoolean("tf", false);
		System.out.println("skipGuide" + skipGuide);
		System.out.println("mainOrNot" + mainOrNot);
		// the guide is skipped once the user has ticked the check box
		if (skipGuide && mainOrNot) {
			Intent intent = new Intent();
			intent.setClass(this, BrivemexActivity.class);
			startActivity(intent);
			finish();
		}
		// A stored false holds off the skip for this launch only, because it is written back to
		// true here and the next launch can skip again.
		if (!mainOrNot) {

			SharedPreferences.Editor editor = setting.edit();
			editor.putBoolean("mainOrNot", true);
			editor.commit();
		}
		setContentView(R.layout.guidepage);
		
		show_or_not = (CheckBox) findViewById(R.id.show_or_not);
		findViewById(R.id.gdownload).setOnClickListener(this);
		findViewById(R.id.gmore).setOnClickListener(this);
		// The check box starts out matching the stored "tf" flag, so unticking it later turns the
		// skip off.
		if (skipGuide) {
			show_or_not.setChecked(true);
		} else {
			show_or_not.setChecked(false);
		}

		show_or_not.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(show_or_not.isChecked());
				// Each click stores the box's new state under "tf", and onCreate reads it on the
				// next launch.
				SharedPreferences.Editor editor = setting.edit();
				editor.putBoolean("tf", show_or_not.isChecked());
				editor.commit();
			}

		});

	}
	private void startDownload() 
	{
		final Toast toast = Toast
				.makeText(
						this.getApplicationContext(),
						this.getResources().getString(
								R.string.downloading),
						Toast.LENGTH_SHORT);
		toast.show();
		final ProgressDialog progressDialog = new ProgressDialog(this);
		// With no SD card the toast is withdrawn and the method returns before any notification,
		// dialog or download is created.
		if (!SDCardUtils.isSdcardExist()) 
		{
			toast.cancel();
			toastShow(getResources().getString(R.string.test_sd));
			return;

		} 
		
		notificationAdd();
		CharSequence title = this.getResources().getString(
				R.string.downloading);

		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		// The negative button stops the shared download through the static manager, not just this
		// dialog.
		progressDialog.setButton(this.getResources().getString(R.string.no), new DialogInterface.OnClickListener()
		{
					public void onClick(DialogInterface dialog, int which)
					{
						instDownloadManager.cancel();
					}
		});
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{

			@Override
			public void onCancel(DialogInterface dialog) 
			{
				toastShow(getResources().getString(R.string.download_back));
			}
		});
		
		progressDialog.show();

		// On a reattach this uses the total from the earlier run; on a first run it is 0 until
		// onStartDownload sets the real size.
		progressDialog.setMax((int) totalSize);
		
		
		DownloadManager.DownloadListener listener = new DownloadManager.DownloadListener()
		{
			@Override
			public void onStartDownload(long totalByteSize) {
				totalSize = totalByteSize;
				progressDialog.setMax((int) totalByteSize);
			}

			@Override
			public void onDownloadFailed(Exception e) 
			{
				progressDialog.dismiss();
				toast.cancel();
				toastShow(getResources().getString(R.string.download_f));
				// Clearing the static reference makes the next startDownload begin a new download
				// instead of reattaching to the failed one.
				instDownloadManager = null;
				notificationManager.cancelAll();
			}

			@Override
			public void onDownloadFinish(String filePath) {
				notificationManager.cancelAll();
				progressDialog.dismiss();
				// The dialog is dismissed first, and then the finished file is handed to the
				// system installer.
				install(filePath);
			}

			@Override
			public void onDownloading(long downloadedByteSize) {
				progressDialog.setProgress((int) downloadedByteSize);
			}

			@Override
			public void onCanceled() {
				instDownloadManager = null;
				notificationManager.cancelAll();
			}};
	
			// a download still running from before only gets the new listener
			if(instDownloadManager != null && !instDownloadManager.isFinished()) 
			{
			instDownloadManager.setDownloadListener(listener);
			} 
			else 
			{
				// Otherwise a fresh manager downloads the file into the SD card root under a fixed
				// file name.
				instDownloadManager = DownloadManager.getInstance();
				String filePath = "/sdcard/";
				instDownloadManager.download("https://download.example/zdclock/zdclock_latest_transform_home.apk", filePath, "zdclock.apk",listener);
			}
			
		}

	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.gdownload:
			finish();
			break;
		case R.id.gmore:
			Intent intent = new Intent(this, BrivemexActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	protected void onResume() 
	{
		
		// Returning to the screen during a download reopens the progress UI; startDownload then
		// takes the reattach branch because the manager is unfinished.
		if(instDownloadManager != null && !instDownloadManager.isFinished())
			startDownload();

		super.onResume();
		
	}

	private void install(String filePath) 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type lets the system package installer handle this view intent.
		intent.setDataAndType(Uri.fromFile(new File(filePath)),"application/vnd.android.package-archive");
		startActivity(intent);
	}
	private void toastShow(String s)
	{
		Toast.makeText(this.getApplicationContext(), s, Toast.LENGTH_SHORT)
		.show();
	}
	private void notificationAdd() 
	{
		// The notification uses R.string.app_name as its id, and the listener's cancelAll calls
		// remove it; tapping it reopens this screen.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.download_icon, "",System.currentTimeMillis());
		Intent intent = new Intent();
		intent.setClass(this, guidepage.class);

		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		notification.setLatestEventInfo(this, this.getResources().getString(R.string.downloading), "",contentIntent);
		notificationManager.notify(R.string.app_name, notification);
	}

	/**
	 * Compares each installed app's visible label with this app's own app_name string and stops at
	 * the first match; the result is false when no label matches, and the local variable shadows
	 * the field.
	 */
	public boolean checkApp() {
		boolean appInstalled = false;

		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			String s = packageInfo.applicationInfo
					.loadLabel(getPackageManager()).toString();
			if (s.equals(getResources().getString(R.string.app_name))) {
				appInstalled = true;

				break;
			}

		}

		return appInstalled;

	}
	/**
	 * Matches by package name rather than by label and sets the appInstalled field; unlike
	 * checkApp it does not stop early, so it shows one toast for every match.
	 */
	private void changeCheck() {
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals("com.torvonix.android.zdclock")) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.aleady),
						Toast.LENGTH_LONG).show();
				appInstalled = true;

			}

		}

	}

}
