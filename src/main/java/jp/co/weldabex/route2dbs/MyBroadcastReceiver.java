package jp.co.weldabex.route2dbs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

/**
 * Shows the "message" of each MESSAGE_UPDATE broadcast from MyTimerService on the main screen that
 * registered this receiver.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TextView tv = (TextView) ((Activity) context).findViewById(R.id.Message);
        tv.setText(intent.getStringExtra("message"));
    }
}
