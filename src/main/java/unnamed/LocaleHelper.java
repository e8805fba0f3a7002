package unnamed;

import java.util.Locale;

import cn.norvavio.moffice.OfficeApp;

/**
 * The locale the app shows: the language chosen in the app, or the system's.
 */
public final class LocaleHelper {
    public static Locale getDefault() {
        OfficeApp app = OfficeApp.getInstance();
        if (app != null && !PathUtil.isEmpty(app.languageSetting)) {
            return Locale.forLanguageTag(app.languageSetting.replace('_', '-'));
        }
        return Locale.getDefault();
    }
}
