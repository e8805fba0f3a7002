package unnamed;

/**
 * The memory that the app's heap may grow to, in bytes (capped to int range).
 */
public final class MemoryInfo {
    public static int maxHeapSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory());

    private MemoryInfo() {
    }
}
