/*
 * Starts an APK download from an http or https URL and mirrors its progress in an ongoing
 * notification posted under the id label. The constructor reduces the name to a plain file name,
 * prepares the download directory, posts the first notification and hands the transfer to
 * DownloadManager together with an inner listener. If the directory cannot be prepared, it instead
 * starts DownloadService with a failure type. The listener shares the single Notification object
 * and the context, URL and name fields with the outer class. It rewrites the content view at
 * start, on every hundredth progress call, on failure and on finish, and reports failure or finish
 * back to DownloadService.
 */
package brivemex.packname;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brivemex.propelling.FileUtils;
import com.torvonix.android.zdclock.util.DownloadManager;
import com.torvonix.android.zdclock.util.SDCardUtils;
import com.zd.upload.UploadSetting;

import java.io.File;
import java.io.FileNotFoundException;

public class NotificationDownload {

    private static final String TAG = "tracy";
    private static final String ATV = "NotificationDownload\t\t";
    private Context mContext;
    private String mApkName;
    /**
     * Notification id used by every notify call, so each update replaces the same entry. Two
     * downloads given the same label would overwrite each other's entry.
     */
    private int label;
    /**
     * Counts onDownloading calls. The notification is redrawn only when the value before
     * incrementing is a multiple of 100, i.e. on calls 1, 101, 201 and so on.
     */
    private int refreshNotificationRate = 0;
    private Notification notification;
    private String murl;
    private String mDirpath;

    public NotificationDownload(Context context, String url, String downloadDir,
            String apkName, int label) {
        // Reduces the name to its last path segment. When no usable file name was given, mApkName
        // becomes the app name.
        apkName = toFileName(apkName);
        if (apkName == null) {
            apkName = context.getString(R.string.app_name);
        }
        mContext = context;
        mApkName = apkName;
        murl = url;
        this.label = label;
        notification = new Notification();
        notification.icon = R.drawable.icon;
        notification.tickerText = mApkName;
        // Placeholder content intent built on an empty Intent. Only onDownloadFinish replaces it
        // with the install prompt.
        notification.contentIntent = PendingIntent.getActivity(mContext, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // NO_CLEAR plus ONGOING keeps the entry from being dismissed while the download runs. The
        // failure and finish paths replace these flags with AUTO_CANCEL.
        notification.flags = Notification.FLAG_NO_CLEAR
                | Notification.FLAG_ONGOING_EVENT;

        if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
            // isSdcardReady also assigns mDirpath, which the download call below passes as the
            // target directory, so it must run first.
            if (isSdcardReady(downloadDir)) {
                Toast.makeText(context, context.getString(R.string.download_begin),
                        Toast.LENGTH_SHORT).show();
                RemoteViews remoteViews = new RemoteViews(mContext
                        .getPackageName(), R.layout.download_notifybar_layout);
                remoteViews.setViewVisibility(
                        R.id.download_notifybar_progress_id, View.VISIBLE);
                remoteViews.setTextViewText(R.id.download_notifybar_title_id,
                        mApkName);
                notification.contentView = remoteViews;
                NotificationManager notificationManager = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(label, notification);
                DownloadManager.getInstance().download(url, mDirpath, apkName,
                        new BackgroundDownloadListenner());
            } else {
                Log.i(TAG,ATV+"Without sdcard");
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.putExtra("type", UploadSetting.SERVICE_FAIL_OF_SDCARD);
                intent.putExtra("url", murl);
                intent.putExtra("apkName", mApkName);
                mContext.startService(intent);
            }
        }
    }

    /**
     * Keeps only the last path segment, so "a/b/app.apk" becomes "app.apk" and "../x.apk" becomes
     * "x.apk". Empty, "." and ".." give null so that the caller falls back to the app name.
     */
    private static String toFileName(String name) {
        if (name == null) {
            return null;
        }
        String fileName = new File(name).getName();
        if (fileName.length() == 0 || ".".equals(fileName) || "..".equals(fileName)) {
            return null;
        }
        return fileName;
    }

    /**
     * Resolves the directory, creates it, and deletes any earlier file with the same name so the
     * download starts fresh. It relies on mApkName having been assigned in the constructor. Any
     * exception from these steps shows a toast and yields false.
     */
    private boolean isSdcardReady(String downloadDir) {
        boolean result = false;
        mDirpath = SDCardUtils.getPath(downloadDir);
        try {
            SDCardUtils.makeSureDirExist(mDirpath);
            String filePath = mDirpath + File.separatorChar + mApkName;
            FileUtils.delete(filePath);
            result = true;
        } catch (Exception e) {
            Toast.makeText(mContext, R.string.test_sd, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    private class BackgroundDownloadListenner implements DownloadManager.DownloadListener {
        /**
         * Total size stored by onStartDownload. onDownloading divides by it, so its percent
         * depends on start having been reported first.
         */
        private long total;

        public void onCanceled() {
        }

        public void onDownloadFailed(Exception e) {
            // Reports the failure to DownloadService with the original URL and name. It then turns
            // the ongoing entry into a dismissible one showing the failure text, with the progress
            // bar hidden.
            Intent intent = new Intent(mContext, DownloadService.class);
            intent.putExtra("type", UploadSetting.SERVICE_FAIL_DOWNLOAD_URL);
            intent.putExtra("url", murl);
            intent.putExtra("apkName", mApkName);
            mContext.startService(intent);
            RemoteViews remoteViews = new RemoteViews(mContext
                    .getPackageName(), R.layout.download_notifybar_layout);
            remoteViews.setTextViewText(R.id.download_notifybar_title_id,
                    mApkName);
            remoteViews.setViewVisibility(R.id.download_notifybar_progress_id,
                    View.INVISIBLE);
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.setLatestEventInfo(mContext, mApkName,
                    mContext.getString(R.string.download_fail_text),
                    PendingIntent.getActivity(mContext, 0, new Intent(),
                            PendingIntent.FLAG_UPDATE_CURRENT));
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(label, notification);
        }

        public void onDownloading(long downloadedByteSize) {
            // onDownloading方法被犯为太频繁,通知栏被异常关闭
            if (refreshNotificationRate++ % 100 == 0) {
                // This is long integer arithmetic. For example, 2,500,000 of 10,000,000 bytes
                // gives 250,000,000 / 10,000,000 = 25 before the conversion to double, so the
                // percent never has a fraction.
                double percent = downloadedByteSize * 100 / total;
                RemoteViews remoteViews = new RemoteViews(mContext
                        .getPackageName(), R.layout.download_notifybar_layout);
                remoteViews.setTextViewText(
                        R.id.download_notifybar_progress_text_id,
                        (int) percent + "%");
                remoteViews.setTextViewText(R.id.download_notifybar_title_id,
                        mApkName);
                // Both sizes go to the bar as int, with total as the maximum, so the bar fills in
                // proportion to the bytes received.
                remoteViews.setProgressBar(R.id.download_notifybar_progress_id,
                        (int) total, (int) downloadedByteSize, false);
                notification.contentView = remoteViews;
                NotificationManager notificationManager = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(label, notification);
            }
        }

        public void onDownloadFinish(String filePath) {
            // A reported finish with no file on disk is treated as a failure, reusing
            // onDownloadFailed's service report and notification.
            if (!FileUtils.isExist(filePath)) {
                onDownloadFailed(new FileNotFoundException());
            } else {
                Intent intent = new Intent(mContext, DownloadService.class);
                intent.putExtra("type", UploadSetting.SERVICE_FINISH_DOWNLOAD_URL);
                intent.putExtra("url", murl);
                intent.putExtra("apkName", mApkName);
                mContext.startService(intent);
                RemoteViews remoteViews = new RemoteViews(mContext
                        .getPackageName(), R.layout.download_notifybar_layout);
                remoteViews.setViewVisibility(
                        R.id.download_notifybar_progress_id, View.INVISIBLE);
                remoteViews.setTextViewText(
                        R.id.download_notifybar_progress_text_id, "100%");
                remoteViews.setTextViewText(R.id.download_notifybar_title_id,
                        mApkName);
                notification.contentView = remoteViews;
                // Builds an install prompt that opens the file as an APK. It is both attached to
                // the notification and started at once. NEW_TASK is needed because mContext need
                // not be an Activity.
                Intent promptInstall = new Intent(Intent.ACTION_VIEW).setDataAndType(
                        Uri.parse("file://" + filePath), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        mContext, 0, promptInstall, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.setLatestEventInfo(mContext, mApkName,
                        mContext.getString(R.string.download_finish_text),
                        pendingIntent);
                NotificationManager notificationManager = (NotificationManager) mContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(label, notification);
                mContext.startActivity(promptInstall);
            }
        }

        /**
         * Posts the progress layout with the bar visible and stores the total that onDownloading
         * divides by.
         */
        public void onStartDownload(long totalByteSize) {
            RemoteViews remoteViews = new RemoteViews(mContext
                    .getPackageName(), R.layout.download_notifybar_layout);
            remoteViews.setViewVisibility(R.id.download_notifybar_progress_id,
                    View.VISIBLE);
            remoteViews.setTextViewText(R.id.download_notifybar_title_id,
                    mApkName);
            notification.contentView = remoteViews;
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(label, notification);
            total = totalByteSize;
        }
    }
}
