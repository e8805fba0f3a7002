/*
 * A pooled text range made of a start and a length; start -1 means unset. The pool's reset and
 * onRecycle both restore start -1 and length 0.
 */
package unnamed;

public final class Span extends PendingEntry {
    public int length;

    public int start = -1;

    protected Span() {
    }

    @Override
    public final String toString() {
        // Shows the end as start plus length: start 3 with length 4 gives "[3, 7]".
        String s = "[" + start + ", " + (start + length) + "]";

        return s;
    }

    public static final class SpanPool extends PendingEntryPool {
        private void resetSpan(Span span) {
            super.reset(span);

            span.start = -1;
            span.length = 0;
        }

        @Override
        public final void reset(PendingEntry item) {
            resetSpan((Span) item);
        }

        @Override
        public final ListEntry create() {
            return new Span();
        }

        @Override
        public final void onRecycle(ListEntry item) {
            resetSpan((Span) item);
        }
    }
}
