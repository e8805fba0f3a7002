/*
 * Gson model of one ad: tracking URL arrays for impressions and clicks, the click target and how
 * to open it, plus a background value.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdItem {
    @Expose
    @SerializedName("background")
    public String background;

    /**
     * Gson calls this no-arg constructor, so jump stays BROWSER when the reply has no jump key.
     */
    public AdItem() {
        jump = "BROWSER";
    }

    /**
     * 表示发生了一次点击
     */
    @Expose
    @SerializedName("click_tracking_url")
    public String[] clickTrackingUrls;

    /**
     * 用来标识广告从哪个模块打开的
     */
    @Expose
    @SerializedName("adfrom")
    public String adFrom;

    /**
     * 用来表示广告用哪种浏览器打开
     */
    @Expose
    @SerializedName("jump")
    public String jump;

    /**
     * click_url"用来表示点击对应的广告要跳转到的URL链接
     */
    @Expose
    @SerializedName("click_url")
    public String clickUrl;

    /**
     * 表示发生了一次显示
     */
    @Expose
    @SerializedName("impr_tracking_url")
    public String[] impressionUrls;

}
