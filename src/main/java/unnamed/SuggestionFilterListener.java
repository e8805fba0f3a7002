/*
 * Shows the function-name suggestion popup after filtering finishes. The popup is sized to the
 * results and placed just above the caret in the editor. On first use it lazily builds the popup
 * and wires item clicks to SuggestionItemClickListener. For each result it computes a height from
 * the row count, clamped to the space above the editor. It computes a width from the widest item
 * and aligns the popup's left edge with the start of the typed prefix. Then it shows or updates
 * the popup. A result with no rows, or one for a caret inside a reference, dismisses the popup
 * instead.
 */
package unnamed;

import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Filter;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.RecordPopWindow;

final class SuggestionFilterListener implements Filter.FilterListener {
    final CellEditor owner;
    /**
     * The caret position when filtering started. If the caret has moved since, the result is stale
     * and is not shown.
     */
    private final int caretPosition;
    /**
     * The text typed so far. Its width moves the popup left so the suggestion text lines up under
     * it.
     */
    private final String prefix;

    SuggestionFilterListener(CellEditor owner, int caretPosition, String prefix) {
        this.owner = owner;
        this.caretPosition = caretPosition;
        this.prefix = prefix;
    }

    @Override
    public final void onFilterComplete(int count) {
        // The popup and list setup are created only once. Later results reuse them.
        if (this.owner.popup == null) {
            this.owner.popup = new RecordPopWindow(this.owner.popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.owner.popup.setBackgroundDrawable(this.owner.mContext.getResources().getDrawable(R.drawable.phone_public_pop_track));
            this.owner.popup.setTouchable(true);
            this.owner.popup.setAnimationStyle(0);
            // Stacking from the bottom keeps the last suggestion next to the editor, which sits
            // below the popup.
            this.owner.suggestList.setStackFromBottom(true);
            this.owner.suggestList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            this.owner.suggestList.setOnItemClickListener(new SuggestionItemClickListener(this));
        }
        if (count > 0) {
            this.owner.suggestList.setSelection(count - 1);
            this.owner.suggestList.measure(0, 0);
            int itemHeight = this.owner.suggestList.getItemHeight();
            int maxHeight;
            // At most five rows are shown
            if (count > 5) {
                maxHeight = 5 * (this.owner.suggestList.getDividerHeight() + itemHeight);
            } else {
                maxHeight = count * (this.owner.suggestList.getDividerHeight() + itemHeight);
            }
            // Adds 20 pixels of width beyond the widest item.
            int imageWidth = this.owner.suggestList.getMaxWidth() + 20;
            Layout layout = this.owner.editText.getLayout();
            if (layout != null && this.caretPosition == this.owner.editText.getSelectionStart()) {
                // A caret inside a reference span means a reference is being edited rather than a
                // function name, so suggestions are dismissed.
                if (this.owner.editText.getText().getSpans(this.caretPosition, this.caretPosition, ReferenceSpan.class).length != 0) {
                    this.owner.dismissSuggestions();
                } else {
                    int[] location = new int[2];
                    if (DisplayUtil.useLocationInWindow()) {
                        this.owner.editText.getLocationInWindow(location);
                    } else {
                        this.owner.editText.getLocationOnScreen(location);
                    }
                    int[] rootlocation = new int[2];
                    if (DisplayUtil.useLocationInWindow()) {
                        this.owner.anchorRoot.getRootView().getLocationInWindow(rootlocation);
                    } else {
                        this.owner.anchorRoot.getRootView().getLocationOnScreen(rootlocation);
                    }
                    // Only the vertical part of the root location is replaced, by the owner's top
                    // offset. The measured horizontal part is kept.
                    rootlocation[1] = this.owner.getTopOffset();
                    int hpHeight;
                    if (this.owner.popupHost != null && this.owner.popupHost.isShowing()) {
                        hpHeight = this.owner.popupHostView.getMeasuredHeight();
                    } else {
                        hpHeight = 0;
                    }
                    // The space above the editor, measured from the top offset, that the popup can
                    // fill.
                    int top = location[1] - rootlocation[1];
                    TextPaint tp = this.owner.editText.getPaint();
                    // The caret's x position minus the prefix width and both left paddings. This
                    // puts the suggestion text right under what was typed.
                    float xOffset = layout.getPrimaryHorizontal(this.owner.editText.getSelectionEnd()) - tp.measureText(this.prefix)
                            - this.owner.mContext.getResources().getDimensionPixelOffset(R.dimen.et_func_suggestion_text_paddingleft)
                            - this.owner.mContext.getResources().getDimensionPixelOffset(R.dimen.phone_ss_func_suggestion_image_paddingleft);
                    // Shrinks the popup to the free space above the editor, less any host popup.
                    // If fewer than 1.5 rows would fit, nothing is shown. For example, top 100 and
                    // itemHeight 40 gives 2.5 rows and it shows; top 50 gives 1.25 rows and it
                    // returns.
                    if (maxHeight > top - hpHeight && top > 0) {
                        maxHeight = top - hpHeight;
                        if ((float) maxHeight / itemHeight < 1.5) {
                            return;
                        }
                    }
                    // On phone screens the popup is at least half the screen wide.
                    if (!DeviceFlags.isPadScreen && DeviceUtil2.getScreenWidth(this.owner.mContext) / 2 > imageWidth) {
                        imageWidth = DeviceUtil2.getScreenWidth(this.owner.mContext) / 2;
                    }
                    if (!this.owner.popup.isShowing()) {
                        this.owner.popup.setHeight(this.owner.popupContent.getPaddingBottom() + maxHeight + this.owner.popupContent.getPaddingTop());
                        this.owner.popup.setWidth(imageWidth);
                        // The adapter and content width are capped at the screen width. The popup
                        // width set just above is not capped.
                        this.owner.suggestAdapter.setMaxWidth(imageWidth > DeviceUtil2.getScreenWidth(this.owner.mContext)
                                ? DeviceUtil2.getScreenWidth(this.owner.mContext) : imageWidth);
                        this.owner.popupContent.setLayoutParams(new WindowManager.LayoutParams(imageWidth > DeviceUtil2.getScreenWidth(this.owner.mContext)
                                ? DeviceUtil2.getScreenWidth(this.owner.mContext) : imageWidth, WindowManager.LayoutParams.WRAP_CONTENT));
                        // The y position puts the popup's bottom edge at the editor's top, above
                        // any host popup, with the paddings counted.
                        this.owner.popup.showAtLocation(this.owner.editText, Gravity.NO_GRAVITY, (int) xOffset + location[0],
                                location[1] - maxHeight - hpHeight - this.owner.popupContent.getPaddingBottom() - this.owner.popupContent.getPaddingTop());
                    } else {
                        // An already showing popup is moved and resized in place with the same
                        // geometry, rather than shown again.
                        this.owner.popup.update(location[0] + (int) xOffset,
                                location[1] - maxHeight - hpHeight - this.owner.popupContent.getPaddingBottom() - this.owner.popupContent.getPaddingTop(),
                                imageWidth, this.owner.popupContent.getPaddingBottom() + maxHeight + this.owner.popupContent.getPaddingTop());
                    }
                }
            }
        } else {
            this.owner.dismissSuggestions();
        }
    }
}
