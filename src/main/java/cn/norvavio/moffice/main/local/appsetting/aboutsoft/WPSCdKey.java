package cn.norvavio.moffice.main.local.appsetting.aboutsoft;

import java.io.Serializable;

/**
 * An enterprise licence key as the account server last confirmed it: when it was asked (in
 * seconds) and for how many seconds the answer holds.
 */
public class WPSCdKey implements Serializable {
    private static final long serialVersionUID = 1L;
    public String cdKey;
    public long lastReqTime;
    public long remainingTime;
}
