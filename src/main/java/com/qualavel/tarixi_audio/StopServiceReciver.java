/*
 * On any broadcast it receives, stops BackgroundService; the intent's action and extras are
 * ignored.
 */
package com.qualavel.tarixi_audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StopServiceReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context,BackgroundService.class));
    }
}
