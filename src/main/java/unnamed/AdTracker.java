package unnamed;

/**
 * Sends an ad's tracking URLs (impression or click): a GET to each, off the main thread.
 */
public final class AdTracker {
    public static void track(final String[] urls) {
        if (urls == null) {
            return;
        }
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    try {
                        NetworkUtil.get(url, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
