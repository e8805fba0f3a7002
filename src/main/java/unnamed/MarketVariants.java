package unnamed;

import android.content.Intent;
import android.net.Uri;

public final class MarketVariants {

    public static final class XiaomiMarket extends AppMarket {
        public XiaomiMarket() {
            super("com.xiaomi.market");
        }

        @Override
        protected final Uri buildUri(String str) {
            return super.buildUri(str).buildUpon().appendQueryParameter("back", "true").build();
        }
    }

    public static final class ReturnTargetMarket extends AppMarket {
        public ReturnTargetMarket(String str) {
            super(str);
        }

        @Override
        public final Intent buildIntent(String str) {
            Intent buildIntent = super.buildIntent(str);
            buildIntent.putExtra("ReturnTarget", "back");
            return buildIntent;
        }
    }
}
