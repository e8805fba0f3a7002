package unnamed;

/**
 * How far a group's margins may be pulled in: the least left and right margins, and the room
 * beside the group on each side.
 */
public class MarginParams {
    public boolean enabled;
    public float minLeft;
    public float minRight;
    public float extraLeft;
    public float extraRight;
}
