/*
 * Broadcast receiver that ends its activity's process when the broadcast's kill_activity_pid extra
 * matches the pid in the activity's record. It runs the exit hooks around a finish that keeps the
 * record, then exits the app.
 */
package cn.norvavio.moffice.common.multi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StopReceiver extends BroadcastReceiver {
	
	final MultiDocumentActivity activity;
	
	StopReceiver(MultiDocumentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		// A broadcast without the extra reads as pid 0.
		int pid = intent.getIntExtra("kill_activity_pid", 0);
		if (activity.getOrCreateRecord().getPid() == pid) {
			activity.onBeforeExit();
			activity.superFinish();
			activity.onAfterExit();
            activity.exitApp();
		}
	}

}
