/*
 * Types that expose a byte priority and can be compared with one another.
 */
package unnamed;

public interface Prioritized extends Comparable<Prioritized>{
    public byte getPriority();
}
