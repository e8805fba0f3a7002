package unnamed;

/**
 * Names shared by the push web pages: the intent extras that open them, the device values of a
 * pushed item and the prefix of text shared from them.
 */
public final class PushExtras {
    public static final String EXTRA_URL = "netUrl";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_BUTTON_NAME = "buttonName";
    public static final String DEVICE_PAD = "pad";
    public static final String DEVICE_PHONE = "phone";
    public static final String SHARE_PREFIX = "Office";
}
