/*
 * Holds the feed's shared executor and the opt-out interface for removable cards.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ExecutorHolder {
    ExecutorService executor;

    /**
     * 是否可以从卡片列表中移除
     */
    public static interface RemovableRunnable extends Runnable {
        boolean isRemovable();
    }
}
