/*
 * Forwards each broadcast it receives to the helper of the roaming service it was built with;
 * createIntentFilter gives the filter that matches connectivity changes.
 */
package cn.norvavio.moffice.main.cloud.roaming.service.bc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.norvavio.moffice.main.cloud.roaming.service.WPSQingService;

/**
 * Tells the roaming service of network changes while it runs.
 */
public final class WPSQingServiceBroadcastReceiver extends BroadcastReceiver {
    private final WPSQingService service;

    public WPSQingServiceBroadcastReceiver(WPSQingService service) {
        this.service = service;
    }

    public static IntentFilter createIntentFilter() {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read: any broadcast delivered here counts as a network change.
        service.getServiceHelper().onNetworkChanged();
    }
}
