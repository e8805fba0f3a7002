package unnamed;

import android.content.Context;

/**
 * Finds the app's resources by name (layouts, ids, dimens, colours, drawables, styles) and reads
 * their values. A name that does not exist gives id 0.
 */
public class ResourceLookup {
    private final Context context;

    public ResourceLookup(Context context) {
        this.context = context;
    }

    public int getLayoutId(String name) {
        return lookup(name, "layout");
    }

    public int getId(String name) {
        return lookup(name, "id");
    }

    public int getDimenId(String name) {
        return lookup(name, "dimen");
    }

    public int getColorId(String name) {
        return lookup(name, "color");
    }

    public int getDrawableId(String name) {
        return lookup(name, "drawable");
    }

    public int getStyleId(String name) {
        return lookup(name, "style");
    }

    /** The text of the string resource of that name. */
    public String getString(String name) {
        return this.context.getString(lookup(name, "string"));
    }

    public float getDimension(int id) {
        return this.context.getResources().getDimension(id);
    }

    public int getDimensionPixelSize(int id) {
        return this.context.getResources().getDimensionPixelSize(id);
    }

    public int getColor(int id) {
        return this.context.getResources().getColor(id);
    }

    private int lookup(String name, String type) {
        return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
    }
}
