/*
 * Holds two AppMarket subclasses that adjust the details intent for particular stores: one appends
 * a back=true query parameter to the URI, the other adds a ReturnTarget extra to the intent.
 * MarketManager registers them under specific channel ids.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

public final class MarketVariants {

    public static final class XiaomiMarket extends AppMarket {
        public XiaomiMarket() {
            super("com.xiaomi.market");
        }

        @Override
        protected final Uri buildUri(String appId) {
            return super.buildUri(appId).buildUpon().appendQueryParameter("back", "true").build();
        }
    }

    public static final class ReturnTargetMarket extends AppMarket {
        public ReturnTargetMarket(String packageName) {
            super(packageName);
        }

        @Override
        public final Intent buildIntent(String appId) {
            Intent intent = super.buildIntent(appId);
            intent.putExtra("ReturnTarget", "back");
            return intent;
        }
    }
}
