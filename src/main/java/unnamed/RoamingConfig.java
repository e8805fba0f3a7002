package unnamed;

/**
 * Paging figures of the roaming lists.
 */
public final class RoamingConfig {
    /** Records asked for per page. */
    public static final int PAGE_SIZE = 20;
    /** The record list's first page starts from the newest record (no span held yet). */
    public static final long RECORD_START_TIME = 0;
    /** The star list's pages are counted from the newest starred file. */
    public static final long STAR_START_TIME = 0;
    /** The names of the roaming plans (string resources), by plan type. */
    public static final java.util.Map<Integer, Integer> plans = new java.util.HashMap<>();

    static {
        plans.put(0, cn.norvavio.moffice.R.string.roaming_plan_free);
        plans.put(1, cn.norvavio.moffice.R.string.roaming_plan_member);
    }
}
