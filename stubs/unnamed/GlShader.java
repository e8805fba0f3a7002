// Stand-in for one GL shader program (the GPU is a device, not rebuilt): it hands out a location
// for each uniform or attribute name it is asked for.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class GlShader {
    final int index;
    private final List<String> names = new ArrayList<>();

    GlShader(int index) {
        this.index = index;
    }

    public int locate(String name) {
        if (!names.contains(name)) names.add(name);
        return names.indexOf(name);
    }
}
