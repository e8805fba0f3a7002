package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Which edition of the app runs: the domestic one (package cn.norvavio.moffice) or the
 * international one (package cn.norvavio.moffice_eng).
 */
public final class Edition {
    public static boolean isDomestic() {
        return !OfficeApp.getInstance().getPackageName().endsWith("_eng");
    }
}
