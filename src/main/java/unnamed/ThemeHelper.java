package unnamed;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.multi.bean.LabelRecord;

/**
 * The colours that mark each kind of document window.
 */
public final class ThemeHelper {
    /** Title-bar background of an editor in edit mode, one colour per document kind. */
    public static int getTitleBarBackground(AppConfig.AppId appId) {
        switch (appId) {
            case appID_spreadsheet:
                return R.color.phone_titlebar_bg_spreadsheet;
            case appID_presentation:
                return R.color.ppt_titbebar_toolbar_bg;
            case appID_pdf:
                return R.color.phone_titlebar_bg_pdf;
            default:
                return R.color.phone_titlebar_bg_writer;
        }
    }

    /** The screen theme of a document kind; writer's for any other kind. */
    public static int getTheme(LabelRecord.ActivityType type) {
        if (type == LabelRecord.ActivityType.ET) {
            return R.style.Theme_Spreadsheet;
        }
        if (type == LabelRecord.ActivityType.PPT) {
            return R.style.Theme_Presentation;
        }
        return type == LabelRecord.ActivityType.PDF ? R.style.Theme_Pdf : R.style.Theme_Writer;
    }
}
