/*
 * Plain holder pairing a market with an icon and label text for display.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class MarketItem {
    public Drawable icon;
    public AppMarket market;
    public String text;
}
