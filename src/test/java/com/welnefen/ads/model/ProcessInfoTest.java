/*
 * Checks the JSON written by ProcessInfo and AppInfo. ProcessInfo is compared as a whole string,
 * which fixes its key names, their order uid, pid, pn, pkg and the array form of the package
 * names. AppInfo is read back key by key, so only its key names and values are pinned.
 */
package com.welnefen.ads.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProcessInfoTest {
    @Test
    public void processAndAppInfoAreSentAsJson() throws Exception {
        ProcessInfo process = new ProcessInfo();
        process.uid = 10042;
        process.pid = 7;
        process.processName = "com.example.adapp:remote";
        process.packageNames = new String[] {"com.example.adapp", "com.example.shared"};
        JSONObject json = process.toJson();
        // A full-string comparison also fails if a key is renamed or the order changes.
        assertEquals("{\"uid\":10042,\"pid\":7,\"pn\":\"com.example.adapp:remote\",\"pkg\":[\"com.example.adapp\",\"com.example.shared\"]}", json.toString());

        AppInfo app = new AppInfo();
        app.name = "Ad App";
        app.packageName = "com.example.adapp";
        app.versionName = "2.1";
        app.versionCode = 21;
        app.installTime = 1000L;
        app.updateTime = 2000L;
        json = app.toJson();
        // Six fields joined with "|" let one assertion cover every AppInfo key and its type.
        assertEquals("2.1|com.example.adapp|21|1000|2000|Ad App", json.getString("vname") + "|" + json.getString("pkg") + "|"
                + json.getInt("vcode") + "|" + json.getLong("insttime") + "|" + json.getLong("updatetime") + "|" + json.getString("name"));
    }
}
