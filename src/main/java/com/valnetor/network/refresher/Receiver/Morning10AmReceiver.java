/*
 * Delegates to Morning9AmReceiver.ShowReminder. Id 10 keeps its notification and pending intent
 * apart from the id 9 ones, so both reminders can show at once.
 */
package com.valnetor.network.refresher.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * StartActivity's evening alarm: the same reminder as Morning9AmReceiver, with its own id and text.
 */
public class Morning10AmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Morning9AmReceiver.ShowReminder(context, 10, "Check your signal and refresh your network.");
    }
}
