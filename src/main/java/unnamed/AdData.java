/*
 * Gson model for one ad entry returned by AdRequester: @SerializedName maps each JSON key to its
 * field and @Expose includes that field in Gson binding.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * AdRequester keeps only entries whose adtype is 5, and CmAdProvider sends impressionTrackingUrls
 * and clickTrackingUrls to AdTracker.
 */
public final class AdData {
    /**
     * 背景图地址
     */
    @SerializedName("background")
    @Expose
    public String background;

    /**
     * 点击跳转地址
     */
    @SerializedName("click_url")
    @Expose
    public String clickUrl;

    /**
     * 广告类型
     */
    @SerializedName("adtype")
    @Expose
    public int adtype;

    /**
     * 广告点击的上报地址
     */
    @SerializedName("click_tracking_url")
    @Expose
    public String[] clickTrackingUrls;
    /**
     * 广告展示的上报地址
     */
    @SerializedName("impr_tracking_url")
    @Expose
    public String[] impressionTrackingUrls;
    /**
     * 下载上报地址
     */
    @SerializedName("download_tracking_url")
    @Expose
    public String[] downloadTrackingUrls;
    /**
     * 安装上报地址
     */
    @SerializedName("install_tracking_url")
    @Expose
    public String[] installTrackingUrls;

    /**
     * 要安装的包名
     */
    @SerializedName("pkg")
    @Expose
    public String pkg;
}
