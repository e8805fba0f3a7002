package unnamed;

import java.util.ArrayList;

/**
 * The hyperlinks of a story: each covers the text from its position to its end.
 */
public class LinkTable {
    public static final class Link {
        private final int position;
        private final Position end = new Position();

        public Link(int position, int end) {
            this.position = position;
            this.end.setPosition(end);
        }

        public int getPosition() {
            return position;
        }

        public Position getEnd() {
            return end;
        }
    }

    final ArrayList<Link> links = new ArrayList<Link>();

    public final void add(Link link) {
        links.add(link);
    }

    /** The link whose text holds the position, or null. */
    public final Link findLink(int position) {
        for (Link link : links) {
            if (link.position <= position && position < link.end.getPosition()) {
                return link;
            }
        }
        return null;
    }
}
