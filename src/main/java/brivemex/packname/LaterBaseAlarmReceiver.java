/*
 * When the base receiver reports an alarm, this receiver opens ClockAlarmActivity in a new task
 * with the first clock in the list as an extra. Its strike callback only writes a short marker
 * string through DataManager.
 */
package brivemex.packname;

import android.content.Context;
import android.content.Intent;

import com.zd.upload.DataManager;
import com.torvonix.android.zdclock.model.Clock;
import com.torvonix.android.zdclock.receiver.BaseAlarmReceiver;

import java.util.List;

/**
 * 主要是闹钟响起来后，弹出一个全屏的Activity
 */
public class LaterBaseAlarmReceiver extends BaseAlarmReceiver {

    @Override
    protected void onClockAlarmed(Context context, long currAlarmTime, List<Clock> clock_list) {
        // The base handling runs before the activity is launched. get(0) below throws
        // IndexOutOfBoundsException if the list of clocks is empty.
        super.onClockAlarmed(context, currAlarmTime, clock_list);
        Intent intent = new Intent();
        intent.putExtra("extra_key_clock", clock_list.get(0));
        // A receiver's Context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, ClockAlarmActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onStrikePlay(Context context) {
        DataManager.getInstance().writeToFile(context, "ef");
    }
    
}
