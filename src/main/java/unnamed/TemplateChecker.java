package unnamed;

import java.io.File;

/**
 * Whether a template can be opened: the blank one always, another once its file is there.
 */
public final class TemplateChecker {
    public static boolean canOpen(TemplateItem item) {
        return item != null && (item.isNavigationRequired() || (item.filePath != null && new File(item.filePath).exists()));
    }
}
