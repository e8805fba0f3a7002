package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The language choices: the three follow modes (system, region, locale), and the languages whose
 * pack is installed (files/language/&lt;code&gt;.txt, read by ExternalResourceHelper).
 */
public final class LanguageList {
    public static String[] getNames(Context context) {
        return context.getResources().getStringArray(cn.norvavio.moffice.R.array.public_language_follow_names);
    }

    public static List<LanguageItem> getLanguages(Context context, String[] codes) {
        List<LanguageItem> items = new ArrayList<>();
        File packs = new File(context.getFilesDir(), "language");
        for (String code : codes) {
            if (new File(packs, code + ".txt").exists()) {
                String[] parts = code.split("_");
                Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
                items.add(new LanguageItem(code, locale.getDisplayName(locale)));
            }
        }
        return items;
    }
}
