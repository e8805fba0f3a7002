/*
 * Reacts to broadcasts whose action is exactly "unmute" by calling MuteHelper.unmute and logging
 * one statistics event; any other action, including a null one, is ignored.
 */
package cn.norvavio.moffice.main.shortcut.fastaccess.mute;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.moffice.OfficeApp;

import unnamed.MuteHelper;

public class MuteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("unmute".equals(intent.getAction())) {
            MuteHelper.unmute(context);
            OfficeApp.getInstance().getStatistics().logEvent("public_desktoptool_unmute_2h");
        }
    }
}
