package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import cn.norvavio.moffice.OfficeApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Strings from a language pack: files/language/&lt;language&gt;.txt with one "resource_name=text"
 * a line; an array's items are separated by '|'. A string the pack lacks throws NotFoundException,
 * so that callers fall back to the packaged resources.
 */
public final class ExternalResourceHelper {
    private static String packLanguage;
    private static Map<String, String> pack = new HashMap<>();

    /** Loads the pack of the language chosen in the app, once per language. */
    public static synchronized void init(Activity activity, Context baseContext) {
        String language = OfficeApp.getInstance().languageSetting;
        if (language == null || language.equals(packLanguage)) {
            return;
        }
        Map<String, String> strings = new HashMap<>();
        File file = new File(new File(baseContext.getFilesDir(), "language"), language + ".txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).replace("\\n", "\n"));
                }
            }
        } catch (IOException e) {
            strings.clear();
        }
        pack = strings;
        packLanguage = language;
    }

    public static String getString(Context context, int id) {
        String name = context.getResources().getResourceEntryName(id);
        String text = pack.get(name);
        if (text == null) {
            throw new Resources.NotFoundException(name);
        }
        return text;
    }

    public static String[] getStringArray(Context context, int id) {
        return getString(context, id).split("\\|");
    }
}
