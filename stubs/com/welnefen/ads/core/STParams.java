// Stand-in for the WelneFen ad SDK: the settings that STFactory.init takes.
package com.welnefen.ads.core;

import android.content.Context;

import com.welnefen.ads.interfaces.IAdEventListener;

public final class STParams {
    public Context context;
    public String adspaceid;
    public IAdEventListener adEventListener;
    public String WXAppid;
    public String WBAppid;
    public boolean isTest;
}
