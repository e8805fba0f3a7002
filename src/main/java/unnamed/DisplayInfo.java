package unnamed;

import android.util.DisplayMetrics;

/** The size and density of the app's display. */
public class DisplayInfo extends DisplayMetrics {
}
