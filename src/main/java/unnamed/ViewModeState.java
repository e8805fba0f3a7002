package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * The writer's view modes that are on (numbered modes, such as 12).
 */
public final class ViewModeState {
    private final Set<Integer> modes = new HashSet<>();

    public boolean isMode(int mode) {
        return modes.contains(mode);
    }

    public boolean isAnyMode(int... any) {
        for (int mode : any) {
            if (modes.contains(mode)) {
                return true;
            }
        }
        return false;
    }
}
