// Stand-in for the WelneFen ad SDK's process tracker: lists the running processes that the
// system reports, with their packages.
package com.welnefen.ads.collect;

import android.app.ActivityManager;
import android.content.Context;

import com.welnefen.ads.model.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies each running process that ActivityManager reports into a ProcessInfo; a null list or
 * package list gives an empty one.
 */
public final class ProcessCycleTracker {
    public static List<ProcessInfo> getRunningProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ProcessInfo> list = new ArrayList<>();
        List<ActivityManager.RunningAppProcessInfo> running = am.getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                ProcessInfo info = new ProcessInfo();
                info.uid = process.uid;
                info.pid = process.pid;
                info.processName = process.processName;
                info.packageNames = process.pkgList == null ? new String[0] : process.pkgList;
                list.add(info);
            }
        }
        return list;
    }
}
