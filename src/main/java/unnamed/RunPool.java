package unnamed;

import java.util.ArrayDeque;

/** Paragraphs handed back by cleared text bodies, reused by the next layout. */
public final class RunPool {
    private final ArrayDeque<TextParagraph> free = new ArrayDeque<>();

    /** A blank paragraph: a released one, cleared, or a new one. */
    public synchronized TextParagraph acquire() {
        TextParagraph paragraph = free.poll();
        if (paragraph == null) return new TextParagraph();
        paragraph.copyFrom(new TextParagraph());
        return paragraph;
    }

    public synchronized void release(TextParagraph paragraph) {
        free.push(paragraph);
    }
}
