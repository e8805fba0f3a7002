/*
 * Turns hovers and taps on the balloon sidebar into actions on comments and tracked changes. onTap
 * and onHover first check whether the hit item is the one already held in the shared ShapeSettings
 * edit state. Only then does hitTestRevision measure the point against the balloon's button
 * strips, so a tap on a balloon not yet in the edit state selects it through activateRevision
 * instead of acting on it. activateRevision fills the edit state, scrolls the sidebar or editor
 * into line, moves the editor selection and ends in refresh. rememberClick and restoreScroll work
 * as a pair that realigns the sidebar with the editor after a click.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.writer.view.balloon_sidebar.BalloonPageView;
import cn.norvavio.moffice.writer.view.balloon_sidebar.BalloonView;

/**
 * The only work sent off the calling path is the accept/reject task started in onTap; everything
 * else runs inline.
 */
public final class BalloonTouchHandler {
    public BalloonView balloonView;
    EditorContext2 editorContext;
    /**
     * Shared singleton from ShapeSettings.getInstance(). It records the selected balloon item, its
     * range and type, and whether it may be edited or deleted, and the hit tests and tap actions
     * read it.
     */
    private ShapeSettings editState;
    public LayoutDocument layoutDoc;
    /**
     * Set by rememberClick and consumed by restoreScroll; null when there is nothing to realign.
     */
    private ClickRecord lastClick = null;
    /**
     * Created on first use in onTap and reused after that.
     */
    CommentPopup commentPopup;
    /**
     * Tooltip labels are looked up once, when the class loads, from the platform resource manager.
     */
    private static final String ACCEPT_REVISION_LABEL = Platform.getResourceManager().getString("reader_writer_accept_revision");
    private static final String REJECT_REVISION_LABEL = Platform.getResourceManager().getString("reader_writer_reject_revision");
    private static final String DELETE_COMMENT_LABEL = Platform.getResourceManager().getString("reader_writer_delete_comment");

    public BalloonTouchHandler(BalloonView balloonView, EditorContext2 editorContext) {
        this.balloonView = balloonView;
        this.editorContext = editorContext;
        this.layoutDoc = editorContext.layoutDoc;
        this.editState = ShapeSettings.getInstance();
    }

    /**
     * True only for a one-character range whose character is '\b'; activateRevision treats such a
     * range as a shape position and looks the shape up with findShape. A null group gives false.
     */
    public static boolean isBackspaceAt(ShapeGroup2 group, int start, int end) {
        return group != null
                && end - start == 1
                && '\b' == group.getText().getChar(start);
    }

    /**
     * Types 6 and 10 pass regardless of locks. Any other type passes only when the document is
     * neither edit-locked nor review-locked, because && binds tighter than ||.
     */
    private boolean isRevisionAllowed(int shapeType) {
        return 6 == shapeType
                || 10 == shapeType
                || !this.editorContext.documentHolder.getDocument().isEditLocked()
                && !this.editorContext.documentHolder.getDocument().isReviewLocked();
    }

    /**
     * Returns 1 or 2 when the point falls in one of two button strips along the balloon's bottom,
     * 3 when it is elsewhere inside bounds, and 0 otherwise; callers read 1 as reject or delete
     * and 2 as accept. The strips are tested before bounds and reach past it sideways, so a point
     * just outside the balloon can still hit a button.
     */
    private int hitTestBalloonArea(int x, int y, LayoutRect bounds) {
        SectionSource section = this.editorContext.sectionSource;
        float scale = section.getZoom();

        // The wide case applies when the balloon is more than two unclamped button widths across.
        // In that case the two strips sit side by side on the bottom row, one at each edge;
        // otherwise they are stacked at the bottom right.
        float balloonWidth = section.getZoom() * Units.toDisplaySize(RenderUtil.maxCount);
        boolean singleButton = bounds.width() > balloonWidth * 2.0f;

        float btnW = Units.toDisplaySize(RenderUtil.maxCount) * scale;
        float btnH = Units.toDisplaySize(RenderUtil.maxCount) * scale;

        // Keeps each strip at least 50 px on each side at any zoom.
        if (btnW < 50.0f) {
            btnW = 50.0f;
        }
        if (btnH < 50.0f) {
            btnH = 50.0f;
        }

        // Example with bounds right 300, bottom 200 and 50 px buttons: in the stacked case strip 1
        // becomes (200,150)-(350,200) and strip 2 (200,100)-(350,150); in the wide case strip 1 is
        // (250,150)-(350,200) and strip 2 runs from left-50 to left+50 on the same bottom row.
        Rect topRect = new Rect(
                (int) (bounds.right - btnW),
                (int) (bounds.bottom - btnH),
                (int) bounds.right,
                (int) bounds.bottom);
        if (singleButton) {
            topRect.right = (int) (topRect.right + btnW);
        } else {
            topRect.left = (int) (topRect.left - btnW);
            topRect.right = (int) (topRect.right + btnW);
        }
        if (topRect.contains(x, y)) {
            return 1;
        }

        Rect bottomRect;
        if (singleButton) {
            bottomRect = new Rect(
                    (int) bounds.left,
                    (int) (bounds.bottom - btnH),
                    (int) (bounds.left + btnW),
                    (int) bounds.bottom);
            bottomRect.left = (int) (bottomRect.left - btnW);
        } else {
            bottomRect = new Rect(
                    (int) (bounds.right - btnW),
                    (int) (bounds.bottom - btnH * 2.0f),
                    (int) bounds.right,
                    (int) (bounds.bottom - btnH));
            bottomRect.left = (int) (bottomRect.left - btnW);
            bottomRect.right = (int) (bottomRect.right + btnW);
        }
        if (bottomRect.contains(x, y)) {
            return 2;
        }

        if (bounds.contains(x, y)) {
            return 3;
        }
        return 0;
    }

    /**
     * Returns 0 without testing geometry in any of these cases: the app or document is read-only,
     * the edit state is not editable, the balloon type fails isRevisionAllowed, or the layout has
     * no handle for the selected item. Otherwise it forwards to hitTestBalloonArea with the
     * handle's balloon bounds.
     */
    private int hitTestRevision(int x, int y) {
        if (VersionManager.isReadOnly()
                || this.editorContext.documentHolder.getDocument().isReadOnly()) {
            return 0;
        }
        if (!this.editState.isEditable()) {
            return 0;
        }
        if (!isRevisionAllowed(this.editState.balloonType)) {
            return 0;
        }
        ShapeGroup2 group = this.layoutDoc.getTextDocument().getGroup(this.editState.documentType);

        int shapeIndex = this.editState.itemIndex;
        int subIndex = this.editState.subIndex;
        BalloonHandle handleInfo = this.editorContext.layoutDoc.findHandle(
                group, this.editState.balloonType, shapeIndex, this.editState.layoutIndex, subIndex);
        if (handleInfo == null) {
            return 0;
        }
        // In paged mode each child is cast to BalloonPageView. The point is moved into the
        // coordinates of the page under it by subtracting the page's hit-rect origin, adding its
        // scroll and removing its content top. A point outside every page gives 0.
        if (this.balloonView.isPaged()) {
            int childCount = this.balloonView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = this.balloonView.getChildAt(i);
                BalloonPageView page = (BalloonPageView) child;
                Rect hitRect = new Rect();
                child.getHitRect(hitRect);
                if (hitRect.contains(x, y)) {
                    int localX = x - hitRect.left;
                    int localY = y - hitRect.top + (page.getScrollY() - page.getContentTop());
                    return hitTestBalloonArea(localX, localY, handleInfo.getBalloonBounds());
                }
            }
            return 0;
        }
        return hitTestBalloonArea(x, y, handleInfo.getBalloonBounds());
    }

    /**
     * Repaints both the sidebar and the editor. The balloons are rebuilt, the selection highlight
     * is marked dirty, and the renderer's page cache is cleared before the editor view is
     * invalidated.
     */
    private void refresh() {
        this.balloonView.updateBalloons();
        this.balloonView.invalidate();
        SelectionState selectionState = this.editorContext.layoutDoc.getSelectionState();
        if (selectionState.highlight != null) {
            selectionState.highlight.dirty = true;
        }
        this.editorContext.renderer.pageCache.clearCache();
        this.editorContext.editorView.invalidate();
    }

    /**
     * Clears the shared edit state; pass true to also repaint through refresh.
     */
    private void resetEditState(boolean invalidate) {
        this.editState.reset();
        if (invalidate) {
            refresh();
        }
    }

    public final ItemCursor getLayoutItem(int range) {
        return this.layoutDoc.getLayout().items.getItem(range);
    }

    /**
     * Selects a balloon item into the edit state, aligns the views and moves the editor selection
     * to its text. editable is forced false when the app or document is read-only or the type is
     * locked. balloonIndex picks the sidebar page in page layout, and scrollOnly controls whether
     * the sidebar itself scrolls to the item. refresh runs on every path, even when the edit state
     * ends up invalid.
     */
    protected final void activateRevision(LayerRef revision, int cursorHint, boolean editable, int balloonIndex, boolean scrollOnly) {
        if (VersionManager.isReadOnly()
                || this.editorContext.documentHolder.getDocument().isReadOnly()
                || !isRevisionAllowed(revision.getType())) {
            editable = false;
        }
        this.editState.select(this.layoutDoc.getTextDocument(), revision, cursorHint, editable, balloonIndex);
        if (this.editState.isValid()) {
            if (revision.getFrame() != null) {
                SectionSource section = this.editorContext.sectionSource;
                float zoom = section.getZoom();

                // targetRect comes from a pool and is handed back with recycle once the scroll
                // math is done.
                PoolRect targetRect = PoolRect.obtain();
                // In page layout the bounds are scaled first and then moved down by the page's
                // content top. Outside page layout they are moved by the owning page's top and
                // then scaled.
                if (LayoutModes.isPageLayout(section.getLayoutMode())) {
                    BalloonPageView page = (BalloonPageView) this.balloonView.getChildAt(balloonIndex);
                    if (page != null) {
                        revision.getBounds(targetRect);
                        RectScaler.scaleInPlace(targetRect, zoom);
                        targetRect.offset(0.0f, page.getContentTop());
                        if (scrollOnly) {
                            Rect drawingRect = new Rect();
                            page.getDrawingRect(drawingRect);
                            int[] delta = ScrollDelta.computeScrollDelta(targetRect, drawingRect);
                            page.scrollBy(delta[0], delta[1]);
                        }
                        targetRect.recycle();
                    }
                } else {
                    revision.getBounds(targetRect);
                    targetRect.offset(0.0f, revision.getPage().getTop());
                    RectScaler.scaleInPlace(targetRect, zoom);
                    if (scrollOnly) {
                        Rect drawingRect = new Rect();
                        this.balloonView.getScrollView().getDrawingRect(drawingRect);
                        int[] delta = ScrollDelta.computeScrollDelta(targetRect, drawingRect);
                        this.balloonView.getScrollView().scrollBy(delta[0], delta[1]);
                    }
                    // Item top adjusted by the sidebar's scroll offset and top offset, then
                    // compared with the frame's top in editor pixels minus the editor scroll.
                    // Example: scaledTop 900, topInBalloon 200 and editor scrollY 500 give 200,
                    // which is past the 100 px threshold, so the editor scrolls down 200; a
                    // difference of 80 leaves it alone.
                    float topInBalloon = targetRect.top - this.balloonView.getScrollOffset()
                            + this.balloonView.getTopOffset();

                    PoolRect frameRect = PoolRect.obtain();
                    revision.getFrame().getBounds(frameRect);
                    float scaledTop = section.getPixelScale() * Units.toDisplayY(frameRect.getTop());
                    frameRect.recycle();

                    int scrollDelta = (int) (scaledTop - topInBalloon - this.editorContext.editorView.getScrollY());
                    if (Math.abs(scrollDelta) > 100) {
                        // Sidebar follow-scrolling is turned off while the editor scrolls and back
                        // on right after.
                        this.balloonView.setScrollWithEditor(false);
                        this.editorContext.editorView.scrollBy(0, scrollDelta);
                        this.balloonView.setScrollWithEditor(true);
                    }
                    targetRect.recycle();
                }
            }
            if (this.editState.isEditable()) {
                // getRange packs the start into the high 32 bits and the end into the low 32, so
                // (5L << 32) | 9 gives begin 5 and end 9. The selection moves only when 0 <= begin
                // <= end <= group length.
                long pos = this.editState.getRange();
                int type = revision.getType();
                ShapeGroup2 group = this.layoutDoc.getTextDocument().getGroup(this.editState.documentType);
                int begin = (int) (pos >>> 32);
                int end = (int) pos;
                if (end >= begin && begin >= 0 && end <= group.getLength()) {
                    Selection2 selection = this.editorContext.selection;
                    int groupType = this.editState.documentType;
                    // For group types 2 and 6 in page layout, the edit state's page becomes the
                    // active page before the selection is set.
                    boolean needsAttach = LayoutModes.isPageLayout(this.editorContext.sectionSource.getLayoutMode())
                            && (groupType == 2 || groupType == 6);
                    if (needsAttach) {
                        this.editorContext.layoutDoc.setActivePage(this.editState.pageIndex);
                    }
                    // Type 2 puts a caret at the end and type 5 selects table rows. A single '\b'
                    // selects the shape found there, or nothing if none is found, and any other
                    // range becomes a plain text selection.
                    if (type == 2) {
                        selection.setCaret(group, end, false, false);
                    } else if (type == 5) {
                        selection.selectRange(group, begin, end, ElementType.TABLEROW);
                    } else if (isBackspaceAt(group, begin, end)) {
                        ShapeItem shape = this.layoutDoc.findShape(group, begin);

                        if (shape != null) {
                            selection.selectShape(ElementType.SHAPE, group, shape, begin, end, true);
                        }
                    } else {
                        selection.select(group, begin, end);
                    }
                }
            } else {
                // A non-editable item is marked not deletable, and a short toast tells the user.
                this.editState.deletable = false;
                String unsupported = Platform.getResourceManager()
                        .getString("writer_revision_unsupportedRevisionSubDocument");
                ToastUtil.show(this.editorContext.editorView.getContext(), unsupported, 0);
            }
        }
        refresh();
    }

    /**
     * Button hit testing happens only when the hovered item is the one already in the edit state,
     * so hovering a different balloon shows no tooltip. Revision tooltips need an editable state,
     * and the delete tooltip needs a deletable comment.
     */
    public final void onHover(HitResult result, int x, int y) {
        LayerRef revision = result.layer;
        int action = 0;
        if (this.editState.isValid()
                && this.editState.matches(revision, result.story, result.cp, result.pageIndex)) {
            action = hitTestRevision(x, y);
        }
        if (revision.isRevision()) {
            if (this.editState.isEditable()) {
                if (action == 2) {
                    TooltipHelper.show(this.balloonView, ACCEPT_REVISION_LABEL);
                } else if (action == 1) {
                    TooltipHelper.show(this.balloonView, REJECT_REVISION_LABEL);
                }
            }
        } else if (revision.isComment()
                && action == 1
                && this.editState.deletable) {
            TooltipHelper.show(this.balloonView, DELETE_COMMENT_LABEL);
        }
    }

    /**
     * A tap that is null, out of range or on anything but a SHAPE clears the edit state and
     * repaints. Otherwise the action code is computed as in onHover and drives the comment or
     * revision branch.
     */
    public final void onTap(HitResult result, boolean scrollOnly, int x, int y) {
        int action;
        if (result == null
                || result.outOfRange
                || result.kind != ElementType.SHAPE) {
            resetEditState(true);
            return;
        }
        LayerRef revision = result.layer;
        ShapeGroup2 group = this.editorContext.textDocument.getGroup(result.story);
        if (this.editState.isValid()
                && this.editState.matches(revision, result.story, result.cp, result.pageIndex)) {
            action = hitTestRevision(x, y);
        } else {
            action = 0;
        }
        this.balloonView.invalidate();
        if (revision.isComment()) {
            LayerRef commentRef = result.layer;
            // For comments, scrollOnly skips every button check and just selects the comment as
            // editable.
            if (scrollOnly) {
                activateRevision(commentRef, 0, true, result.pageIndex, false);
            } else if (action == 1
                    && this.editState.deletable) {
                if (this.editState.balloonType == 10) {
                    Analytics2.logEvent(131107, "writer_comment_ink_delete", null);
                } else {
                    Analytics2.logEvent(131107, "writer_comment_delete", null);
                }
                long range = this.editState.getRange();
                int layerCp = group.getParent().getText().toPosition(this.editState.itemIndex);
                this.editorContext.selection.deleteComment(
                        (int) (range >>> 32), (int) range, layerCp);
                resetEditState(false);
            } else if (action != 0
                    && !commentRef.isCollapsed()) {
                if (action != 0) {
                    int layerCp = group.getParent().getText().toPosition(this.editState.itemIndex);
                    if (this.commentPopup == null) {
                        this.commentPopup = CommentPopup.create(
                                this.editorContext.editorView.getContext(), this.editorContext);
                    }
                    CommentPopup popup = this.commentPopup;
                    int itemIndex = this.editState.itemIndex;
                    long range = this.editState.getRange();
                    popup.show(
                            itemIndex, layerCp,
                            (int) (range >>> 32),
                            (int) range);
                }
            } else {
                // Remaining cases are action 0 or a collapsed comment. A collapsed comment is
                // expanded and the sidebar is laid out again, page by page when paged, before
                // selection; editable is true only when the tap hit the balloon and the comment is
                // deletable.
                if (commentRef.isCollapsed()) {
                    this.editorContext.layoutDoc.expand(commentRef);
                    if (this.balloonView.isPaged()) {
                        int childCount = this.balloonView.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            BalloonPageView page = (BalloonPageView) this.balloonView.getChildAt(i);
                            page.relayout();
                        }
                    } else {
                        this.balloonView.requestLayout();
                    }
                }
                activateRevision(commentRef, 0,
                        action != 0 && this.editState.deletable, result.pageIndex, false);
            }
        } else if (revision.isRevision()) {
            // Accept or reject needs a button hit, an editable state, and an editor selection in
            // the same group type as the tapped story.
            if ((action == 2 || action == 1)
                    && this.editState.isEditable()
                    && this.editorContext.selection.getDocumentType() == group.getType()) {
                long packed = this.editState.getRevisionRange(this.layoutDoc.getTextDocument());
                int start = (int) (packed >>> 32);
                int end = (int) packed;
                RevisionChange.Scope blockType = this.editState.getScope();
                // Action 1 maps to REJECT and 2 to ACCEPT, matching the tooltips shown in onHover.
                RevisionChange.Decision decision = action == 1 ? RevisionChange.Decision.REJECT : RevisionChange.Decision.ACCEPT;
                Runnable task = new Runnable() {
                    @Override
                    public final void run() {
                        BalloonTouchHandler.this.editorContext.selection.applyRevision(
                                group, start, end, blockType, decision);
                    }
                };
                // applyRevision runs inside doInBackground. onPreExecute raises the busy
                // indicator, and onPostExecute lowers it if the context and indicator are still
                // present.
                new BitmapLoadTask() {
                    @Override
                    protected final Object doInBackground(Object[] params) {
                        task.run();
                        return null;
                    }

                    @Override
                    protected final void onPostExecute(Object result) {
                        if (BalloonTouchHandler.this.editorContext != null
                                && BalloonTouchHandler.this.editorContext.busyIndicator != null) {
                            BalloonTouchHandler.this.editorContext.busyIndicator.busy = false;
                            BalloonTouchHandler.this.editorContext.busyIndicator.setBusy(false);
                        }
                    }

                    @Override
                    protected final void onPreExecute() {
                        BalloonTouchHandler.this.editorContext.busyIndicator.busy = true;
                        BalloonTouchHandler.this.editorContext.busyIndicator.setBusy(true);
                    }
                }.execute(new Void[0]);
                // Logging and the state reset happen right after execute, without waiting for the
                // task to finish.
                Analytics2.logEvent(131073, null, null);
                resetEditState(false);
            } else {
                // Any other tap on a revision selects it, passing the group type as the cursor
                // hint.
                activateRevision(result.layer, group.getType(), true, result.pageIndex, false);
            }
        }
    }

    /**
     * Stores the clicked group and offset with the current time for restoreScroll.
     */
    public final void rememberClick(ShapeGroup2 range, int offset) {
        this.lastClick = new ClickRecord();
        this.lastClick.createTime = System.currentTimeMillis();
        this.lastClick.range = range;
        this.lastClick.position = offset;
    }

    protected final TextDocument getTextDoc() {
        return this.layoutDoc.getTextDocument();
    }

    public final ShapeSettings getEditState() {
        return this.editState;
    }

    /**
     * Aligns the sidebar once after a click recorded within the last 10 seconds; older records are
     * dropped. Paged mode syncs to the editor scroll. Otherwise the balloon is scrolled so its top
     * sits as far below the sidebar's top as the handle sits below the editor's top: balloon top
     * 800, handle Y 600 and editor scrollY 400 give delta 200 and scrollTo(0, 600). When no
     * balloon rect is found, the record is kept for a later call.
     */
    public final void restoreScroll() {
        if (this.lastClick != null) {
            if (this.lastClick.createTime < System.currentTimeMillis() - 10000) {
                this.lastClick = null;
                return;
            }
            if (this.balloonView.isPaged()) {
                this.balloonView.syncScroll(this.editorContext.editorView.getScrollY(), -1);
            } else {
                LayoutRect rect = this.editorContext.layoutDoc.getBalloonRect(this.lastClick.range, this.lastClick.position);
                if (rect == null) {
                    return;
                }
                rect.offset(0.0f, this.balloonView.getTopOffset());
                BalloonHandle handle = this.editorContext.layoutDoc.getHandle(this.lastClick.range, this.lastClick.position);
                if (handle != null) {
                    float delta = handle.getY() - this.editorContext.editorView.getScrollY();
                    this.balloonView.getScrollView().scrollTo(0, (int) (rect.top - delta));
                }
            }
            this.lastClick = null;
        }
    }

    /**
     * Inner, non-static class, so each record holds a reference to its handler.
     */
    final class ClickRecord {
        long createTime;
        ShapeGroup2 range;
        int position;
    }
}
