package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Statistics of the info-flow cards: each event is named "operation_" + prefix + card type + "_"
 * + action and carries the card's label (its title, action or channel) as its extra.
 */
public final class ClickStats {
    /** Pad events are told apart from phone events by the prefix "p_". */
    public static String getPrefix() {
        return DeviceUtil2.isPad(OfficeApp.getInstance()) ? "p_" : "";
    }

    /** The card was shown. */
    public static void report(String cardType, String label) {
        report(cardType, label, "show");
    }

    public static void report(String cardType, String label, String action) {
        Stats.Event event = new Stats.Event("operation_" + getPrefix() + cardType + "_" + action);
        event.extra = label;
        OfficeApp.getInstance().getStatistics().logRecord(event);
    }
}
