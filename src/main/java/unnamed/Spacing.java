package unnamed;

/**
 * The look of a laid-out run: its text colour (-2 unset, 0xff000000 automatic), its shading and
 * its flags.
 */
public class Spacing {
    public int color = -2;
    public Image image;
    public int flags;
}
