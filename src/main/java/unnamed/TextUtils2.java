package unnamed;

/** Text rules of the selection: where a position may stand in a story's text. */
final class TextUtils2 {
    /** Whether position splits a character made of two chars (a surrogate pair). */
    static boolean isInsideCluster(ShapeGroup2 story, int position) {
        return position > 0 && position < story.getLength()
                && Character.isHighSurrogate(story.charAt(position - 1))
                && Character.isLowSurrogate(story.charAt(position));
    }
}
