/*
 * Keeps one shared store that is made on first use. It hands out typefaces by family and weight,
 * and fills a store folder with copies of the font files from the given folders.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's font store.
 */
public final class FontManager {
    private static FontManager instance;

    public static synchronized FontManager instance() {
        // Synchronized, so threads calling this at the same time still share one instance.
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    /** The family's regular or bold face. */
    public FontInfo getFont(String family, boolean bold) {
        return new FontInfo(Typeface.create(family, bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    /** Copies the font files of each folder into the store, skipping those already there. */
    public static void copyFonts(String[] fontPaths, String fontStorePath) {
        File store = new File(fontStorePath);
        store.mkdirs();
        for (String path : fontPaths) {
            File[] fonts = new File(path).listFiles();
            // listFiles gives null for a path that is not a readable folder; that path is skipped.
            if (fonts == null) {
                continue;
            }
            for (File font : fonts) {
                File target = new File(store, font.getName());
                // Subfolders are not searched, and only the name decides. If two folders hold
                // fonts with the same name, the first one copied stays.
                if (font.isFile() && !target.exists()) {
                    copy(font, target);
                }
            }
        }
    }

    private static void copy(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            FileMimeTypes.copy(in, out);
        } catch (IOException e) {
            // Removes a partly written file so that a later copyFonts call does not take it as
            // already present.
            to.delete();
        }
    }
}
