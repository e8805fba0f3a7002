package unnamed;

import cn.norvavio.moffice.OfficeApp;

/** Counts each play of a deck, with the deck's kind and size. */
public final class PlayRecorder {
    public static void record(String typeInfo, String sizeInfo) {
        OfficeApp.getInstance().getStatistics().logEvent("ppt_play", typeInfo + "_" + sizeInfo);
    }
}
