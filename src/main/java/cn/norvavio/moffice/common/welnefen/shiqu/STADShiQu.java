/*
 * Wraps an ad SDK as an IShiQuAd native-ad source. The constructor fills the SDK parameters,
 * including the activity, app ids and an ad space id, and initialises the SDK. getInfo later
 * fetches a native ad for the same ad space id and copies its fields into the caller's array.
 */
package cn.norvavio.moffice.common.welnefen.shiqu;

import android.app.Activity;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.extlibs.shiqu.IShiQuAd;

import com.welnefen.ads.core.STFactory;
import com.welnefen.ads.core.STObject;
import com.welnefen.ads.core.STParams;
import com.welnefen.ads.interfaces.IAdEventListener;

/**
 * Native ad source backed by the WelneFen SDK. The SDK is initialised once in the constructor,
 * and getInfo reads ads from it by ad space id.
 */
public class STADShiQu implements IShiQuAd {

    private static final String TAG = null;
    /**
     * Serves as the SDK context, as the source of the package name in getAdSpaceId, and as the
     * context passed when an ad is clicked.
     */
    Activity mActivity;
    private String wbAppId;
    private String wxAppId;
    /**
     * A null value is treated as false in getAdSpaceId.
     */
    private Boolean testMode;

    public STADShiQu(Activity activity, String wxAppId,String wbAppId, Boolean testMode) {
        mActivity = activity;
        this.wxAppId = wxAppId;
        this.wbAppId = wbAppId;
        this.testMode = testMode;
        STParams params = new STParams();
        params.context = mActivity;
        params.adspaceid = getAdSpaceId();
        // Each callback only writes a trace log; no state changes on ad events.
        params.adEventListener = new IAdEventListener() {
            @Override
            public void onAdviewDismissedLandpage() {
                Log.trace();

            }

            @Override
            public void onAdviewGotAdSucceed() {
                Log.trace();
            }

            @Override
            public void onAdviewGotAdFail() {
                Log.trace();
            }

            @Override
            public void onAdviewIntoLandpage() {
                Log.trace();

            }

            @Override
            public void onContentShare() {
                Log.trace();
            }

            @Override
            public void onFailedIntoLandingpage() {
                Log.trace();

            }

        };
        params.WXAppid = this.wxAppId;
        params.WBAppid = this.wbAppId;
        params.isTest = false;
        // An init failure is logged and swallowed, so the object is still built.
        try {
            STFactory.init(params);
        } catch (Exception e) {
            Log.error();
        }
    }

    // The ad space depends on the package flavour and the mode flag
    private  String getAdSpaceId() {
        // Four ids come from two flags: the package name picks the first or second id of a pair,
        // and testMode picks the pair, e.g. the _eng package with testMode true gives the first id
        // of the first pair.
        boolean isEng = "cn.norvavio.moffice_eng".equals(mActivity.getPackageName());
        boolean isTestMode = testMode != null && testMode.booleanValue();
        return isTestMode ? (isEng ? "1000010" : "1000022") : (isEng ? "1000009" : "1000021");
    }

    @Override
    public void getInfo(Object[] infos) {
        final STObject shiQu = STFactory.getNativeAds(getAdSpaceId());
        if (shiQu != null) {
            infos[0] = shiQu.content_img_url;
            infos[1] = shiQu.title;
            infos[2] = shiQu.description;
            infos[3] = new Runnable() {
                @Override
                public void run() {
                    shiQu.adClicked(mActivity);
                }
            };
        }
    }

}
