/*
 * A widget provider that draws the clock layout, makes a tap on it open BrivemexActivity, and
 * drives a periodic data upload. Enabling the first widget schedules a repeating broadcast with
 * UPLOAD_ACTION. onReceive catches that action and runs ClockDataUploader unless DataManager
 * reports the data as already uploaded. Disabling the last widget cancels the alarm, which works
 * because both paths build an identical PendingIntent.
 */
package brivemex.packname;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.zd.upload.ClockDataUploader;
import com.zd.upload.DataManager;

import java.io.UnsupportedEncodingException;

public class MyAppWidget extends AppWidgetProvider {
    
    // 广播a
    private static final String UPLOAD_ACTION = "com.android.widget.timeclick.UplaodData";
    // 上传时间间隔 现为4小时（单位：毫秒）
    private static final int UPLOAD_TIME = 4 * 60 * 60 * 1000;
    // 广播时间的触发语句标识
    private static final int ALARM_BROADCAST = 0;
    
    public void onDisabled(Context context) {
        super.onDisabled(context);
        setAlarmManager(context, false);
    }
    
    public void onEnabled(Context context) {
        super.onEnabled(context);
        setAlarmManager(context, true);
    }
    
    /**
     * 点击一次Widget提交到Alarm后 不会在Enable，知道用户手动把widget删除才会disable，所以只有在
     * enbale的时候执行设置广播。在disable的时候，取消广播
     * @param context
     * @param isEnable
     *            是否是onEnable 如果是即为true,如果是onDisable即为false
     */
    
    private void setAlarmManager(Context context, boolean isEnable) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        Intent iCastIntent = new Intent();
        iCastIntent.setAction(UPLOAD_ACTION);
        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with the same action and request
        // code, so the cancel in the else branch matches the alarm set earlier.
        PendingIntent piCastPendingIntent = PendingIntent.getBroadcast(context,
                ALARM_BROADCAST, iCastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (isEnable) {
            // An RTC trigger time of 10,000 ms after the epoch is already in the past, so the
            // first broadcast is delivered at once and then every four hours. RTC alarms do not
            // wake a sleeping device.
            am.setRepeating(AlarmManager.RTC, 10 * 1000,
                    UPLOAD_TIME, piCastPendingIntent);
        } else {
            am.cancel(piCastPendingIntent);
        }
    }
    
    public void onReceive(Context context, Intent intent) {
        // Only the upload alarm gets special handling here. Every intent, this one included, still
        // reaches super.onReceive, which dispatches the standard widget callbacks.
        if (intent.getAction().equals(UPLOAD_ACTION)) {
            if(!DataManager.getInstance().readIsUploaded(context)){
                try {
                    new ClockDataUploader(context).uploadData();
                } catch (UnsupportedEncodingException e) {
                    // An encoding failure while building the upload is only printed, and nothing
                    // runs again until the next alarm.
                    e.printStackTrace();
                }                
            }
        }else{
            Log.i("Testuri", intent.getAction()+"ACTION");
        }
        super.onReceive(context, intent);
    }
    
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.clockwidget);
        Intent intent = new Intent();
        intent.setClass(context, BrivemexActivity.class);
        // Request code 0 with flags 0 yields the same PendingIntent for every widget instance, so
        // all of them open the same activity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, 0);
        remoteViews.setOnClickPendingIntent(R.id.relativeLayout, pendingIntent);
        
        appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
    
}
