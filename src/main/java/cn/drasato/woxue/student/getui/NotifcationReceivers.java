package cn.drasato.woxue.student.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.drasato.woxue.student.activity.MainActivity;

/**
 * 点击通知: a tap on a push notification (GeTuiPushReceiver) opens the app at its message list.
 */
public class NotifcationReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent main = new Intent(context, MainActivity.class);
        // Starting an activity from a receiver's context requires NEW_TASK. The broadcast's extras
        // are not passed on.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(main);
    }
}
