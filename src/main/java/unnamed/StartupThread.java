/*
 * Thread that copies fonts from Platform's font paths into its font store, doing nothing if either
 * is null.
 */
package unnamed;

import cn.norvavio.core.runtime.Platform;

final class StartupThread extends Thread {
    @Override
    public final void run() {
        final String[] fontPath = Platform.getFontPaths();
        final String fontStorePath = Platform.getFontStorePath();
        if (fontPath != null && fontStorePath != null) {
            FontManager.copyFonts(fontPath, fontStorePath);
        }
    }
}
