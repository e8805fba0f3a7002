package cn.norvavio.moffice.main.shortcut.fastaccess.mute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.Analytics;
import unnamed.MuteHelper;

public class MuteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("unmute".equals(intent.getAction())) {
            MuteHelper.unmute(context);
            Analytics.sendEvent("public_desktoptool_unmute_2h");
        }
    }
}
