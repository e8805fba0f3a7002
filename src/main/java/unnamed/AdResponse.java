/*
 * Gson model for the ad-fetch reply: a message plus a bid response whose seat bids each list bids
 * carrying impression URLs, a landing URL and an image holder. Each field is bound to its JSON key
 * through @SerializedName.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AdResponse {
    @SerializedName("message")
    @Expose
    public String message;

    @SerializedName("bidResponse")
    @Expose
    public BidResponse bidResponse;

    public final class ImageInfo {
        @SerializedName("imgurl")
        @Expose
        public String imgUrl;
    }

    public final class BidAd {
        /**
         * Impression tracking URLs; XiaomiAdProvider hands the first bid's array to AdTracker when
         * the ad is shown.
         */
        @SerializedName("impurl")
        @Expose
        public String[] impUrls;

        @SerializedName("landingurl")
        @Expose
        public String landingUrl;

        @SerializedName("adm")
        @Expose
        public ImageInfo adm;
    }

    public final class SeatBid {
        @SerializedName("bid")
        @Expose
        public List<BidAd> bids;
    }

    public final class BidResponse {
        @SerializedName("id")
        @Expose
        public String id;

        @SerializedName("seatbid")
        @Expose
        public List<SeatBid> seatBids;
    }
}
