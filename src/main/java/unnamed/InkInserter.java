/*
 * Inserts an ink rectangle as a shape group into the editor's document while holding the document
 * write lock, placing it by hit-testing the rectangle's centre relative to a line. A successful
 * hit's index and point are cached in PlacementState and reused by later calls until markDirty
 * sets dirty again. After inserting, it collapses the selection just past the insertion index and
 * returns the recorder's current id.
 */
package unnamed;

public final class InkInserter {
    private static final String TAG = null;
    HitResult2 hitResult = new HitResult2();
    /**
     * Shared across calls; dirty starts true so the first insertInk always runs the hit test.
     */
    PlacementState state = new PlacementState();
    EditorContext editor;

    static final class PlacementState {
        public boolean dirty = true;
        public int snapY;
        public int snapX;
        public int hitIndex;
        public float offsetX;
        public float offsetY;

        private PlacementState() {
        }
    }

    public InkInserter(EditorContext editor) {
        this.editor = editor;
    }

    public final int insertInk(Line line, Extra extra, float offsetX, float offsetY, float innerWidth, float innerHeight, String inkLabel, LineStyle lineStyle) {
        // Stays null if writeLock throws, so the finally block unlocks only a lock that was
        // actually taken.
        DocumentLock docWriteLock = null;
        try {
            docWriteLock = this.editor.getDocument().getLocks().writeLock();
            int columnIndex = line.getColumnIndex();
            int hitIndex = line.getIndex();
            // The target point is the line's origin plus the caller's offset plus per-column
            // offsets from LineOffsets.
            float targetX = line.getLeft() + offsetX + LineOffsets.leftOffset(line, columnIndex);
            float targetY = line.getTop() + offsetY + LineOffsets.topOffset(line, columnIndex);
            BoundsRect ink = new BoundsRect(offsetX, offsetY, innerWidth + offsetX, innerHeight + offsetY);
            PlacementState state = this.state;
            // The hit test runs again only after markDirty. Otherwise the hit index and offsets
            // cached from the last successful hit are reused.
            if (state.dirty) {
                HitResult2 tap = this.hitResult;
                HitTestable ht = this.editor.getViewController().getHitTester();
                int selectionStart = this.editor.getSelection().getStart();
                int hitMethod = line.getModel().getType();
                // Try snap alignment 3 on both axes at the ink centre first, then fall back to 1.
                state.snapX = 3;
                state.snapY = 3;
                // The hit point is the ink centre in document space: if ink.width() is 40 and
                // targetX is 100, cx is 120.
                float cx = (ink.width() / 2.0f) + targetX;
                float cy = (ink.height() / 2.0f) + targetY;
                boolean hit = ht.hitTestPoint(cx, cy, state.snapX, state.snapY, hitMethod, selectionStart, false, false, tap, null);
                if (!hit) {
                    state.snapX = 1;
                    state.snapY = 1;
                    hit = ht.hitTestPoint(cx, cy, state.snapX, state.snapY, hitMethod, selectionStart, false, false, tap, null);
                }
                // If both tests fail, dirty stays true and the next call retries. This call then
                // keeps the line's own index, the unmoved rectangle and snap alignment 1.
                if (hit) {
                    state.hitIndex = tap.hitIndex;
                    state.offsetX = tap.point.x;
                    state.offsetY = tap.point.y;
                    state.dirty = false;
                }
            }
            // Also true when the hit test was skipped, so cached hits from earlier calls
            // reposition this ink too.
            if (!state.dirty) {
                hitIndex = state.hitIndex;
                // Places the ink so the cached hit point lines up with the target, e.g. targetX
                // 100 and cached offsetX 30 give x 70.
                ink.offsetTo(targetX - state.offsetX, targetY - state.offsetY);
            }
            Selection2 s = this.editor.getSelection();
            ShapeController shape = s.getShapeManager();
            // On a cached call snapX and snapY keep the alignment (3 or 1) from the last
            // successful hit test.
            Element grp = shape.createGroup(0, ink, ShapeController.gridLayout(state.snapX, state.snapY, ink));
            grp.setLineStyle(lineStyle);
            grp.setExtra(extra);
            shape.insertGroup(hitIndex, grp, "insert ink");
            new ShapeRecord(grp);
            // Read after insertGroup and before the selection change.
            int recordId = this.editor.getRecorder().getCurrentId();
            // Start and end are both hitIndex + 1, a collapsed caret right after the inserted
            // group.
            s.setSelection(s.getRange(), hitIndex + 1, hitIndex + 1, false, true);
            return recordId;
        } finally {
            if (docWriteLock != null) {
                docWriteLock.unlock();
            }
        }
    }

    /**
     * Forces the next insertInk to hit-test again instead of reusing the cached index and offsets.
     */
    public final void markDirty() {
        this.state.dirty = true;
    }
}
