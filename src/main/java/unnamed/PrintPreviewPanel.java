/*
 * Shows print pages either as a multi-page view or as a single page with previous and next
 * buttons, and serves both views their bitmaps through PreviewBridge. When shown, it loads
 * PreviewCache on a background thread, then posts to the UI thread to reset currentPage to -1,
 * reset the multi-page view with the page count and switch to multi-page mode. currentPage is the
 * shared cursor moved by the bridge methods and setPreviewMode and read by updateNavButtons. Valid
 * pages lie in the cache's range from getFirstPage up to, but not including, getEndPage. destroy
 * nulls the cache, and the posted step checks for that.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.control.print.MultiPagePreview;
import cn.norvavio.moffice.spreadsheet.control.print.SinglePagePreview;

public final class PrintPreviewPanel extends BasePanel2 implements PreviewBridge {

    SinglePagePreview singlePagePreview;
    MultiPagePreview multiPagePreview;
    private View marginView;
    Button prevPageButton;
    Button nextPageButton;
    private Button printButton;
    private LinearLayout buttonGroup;
    int currentPage;
    PreviewCache pageCache = new PreviewCache();

    public PrintPreviewPanel(View view) {
        super(view);
    }

    /**
     * With first page 0, end page 3 and currentPage -1, the previous button is disabled and the
     * next button enabled, since 0 < 3.
     */
    private void updateNavButtons() {
        prevPageButton.setEnabled(currentPage - 1 >= pageCache.getFirstPage());
        nextPageButton.setEnabled((currentPage > -2) && ((currentPage + 1) < pageCache.getEndPage()));
    }

    /**
     * Valid pages satisfy firstPage <= page < endPage.
     */
    private boolean isOutOfRange(int currentPage) {
        boolean isOutOfRange = (currentPage < pageCache.getFirstPage())
                        || (currentPage >= pageCache.getEndPage());

        return isOutOfRange;
    }

    @Override
    protected void initViews(View view) {
        singlePagePreview = (SinglePagePreview) view.findViewById(R.id.et_print_single_preview);
        multiPagePreview = (MultiPagePreview) view.findViewById(R.id.et_print_multi_preview);

        multiPagePreview.setPreviewBridge(this);
        singlePagePreview.setPreviewBridge(this);

        marginView = view
                .findViewById(R.id.et_page_preview_margin);
        prevPageButton = (Button) view.findViewById(R.id.et_preview_pre_page_btn);
        nextPageButton = (Button) view.findViewById(R.id.et_preview_next_page_btn);
        printButton = (Button) view.findViewById(R.id.et_preview_print_btn);
        buttonGroup = (LinearLayout) view.findViewById(R.id.et_preview_btn_group);

        NavClickListener listener = new NavClickListener(this);
        prevPageButton.setOnClickListener(listener);
        nextPageButton.setOnClickListener(listener);

        bindPrintButton(printButton);
    }

    /**
     * The false flag selects multi-page mode, where the -1 offPage is not read.
     */
    protected final void refreshPreview() {
        setPreviewMode(false, -1);
        updateNavButtons();
    }

    @Override
    public void onPanelShown() {
        // The cache loads off the main thread, then the views are reset on the main thread.
        // super.onPanelShown runs straight after starting, before loading finishes.
        final PreviewCache cache = pageCache;
        final SheetBook book = sheetList;
        new Thread(new Runnable() {
            @Override
            public void run() {
                cache.load(DeviceFlags.filePath, book, applyScope, (short) 0);
                singlePagePreview.post(new Runnable() {
                    @Override
                    public void run() {
                        // destroy may have nulled pageCache before this posted step runs, so it
                        // stops here.
                        if (pageCache == null) {
                            return;
                        }
                        currentPage = -1;
                        singlePagePreview.setReady(false);
                        multiPagePreview.reset(pageCache.getPageCount());
                        refreshPreview();
                        if (pageCache.getPageCount() == 0) {
                            showNoDataToast(R.string.public_no_print_data);
                        }

                        singlePagePreview.invalidate();
                        multiPagePreview.invalidate();
                    }
                });

            }
        }).start();
        super.onPanelShown();
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Steps back one page; when that leaves the cache range, the step is undone and null is
     * returned.
     */
    @Override
    public Bitmap getPreviousPreview() {
        --currentPage;

        Bitmap bitmap = null;
        if (isOutOfRange(currentPage)) {
            ++currentPage;
            updateNavButtons();
        } else {
            updateNavButtons();
            bitmap = pageCache.getPageBitmap(sheetList, currentPage);
        }

        return bitmap;
    }

    /**
     * Steps forward, then skips pages whose bitmap is null, up to firstPage plus pageCount. For
     * example, with first page 0, 3 pages and currentPage 0, a null page 1 leads on to page 2. If
     * every remaining page is null, the result is null.
     */
    @Override
    public Bitmap getNextPreview() {
        Bitmap bitmap = null;

        ++currentPage;
        if (isOutOfRange(currentPage)) {
            --currentPage;
            updateNavButtons();
        } else {
            // Skip pages that yield no bitmap
            while (currentPage < pageCache.getPageCount() + pageCache.getFirstPage()) {
                bitmap = pageCache.getPageBitmap(sheetList, currentPage);
                if (null != bitmap)
                    break;
                ++currentPage;
            }
            updateNavButtons();
        }
        return bitmap;
    }

    @Override
    public void destroy() {
        pageCache.destroy();
        pageCache = null;
        super.destroy();
    }

    /**
     * Single-page mode is entered only when the cache has pages. An offPage of zero or more is
     * mapped into cache numbering: with startPage 5, offPage 2 becomes 6. currentPage is then
     * stepped back one before turnPage(true).
     */
    @Override
    public void setPreviewMode(boolean isSinglePage, int offPage) {
        if (isSinglePage) {
            if (pageCache.getPageCount() > 0) {
                multiPagePreview.setVisibility(View.GONE);
                marginView.setVisibility(View.GONE);
                singlePagePreview.setVisibility(View.VISIBLE);
                buttonGroup.setVisibility(View.VISIBLE);
                if (offPage >= 0) {
                    currentPage = applyScope.startPage > 0 ? offPage + applyScope.startPage - 1 : offPage;
                }
                --currentPage;
                singlePagePreview.turnPage(true);
            }
        } else {
            multiPagePreview.setVisibility(View.VISIBLE);
            marginView.setVisibility(View.VISIBLE);
            singlePagePreview.setVisibility(View.GONE);
            buttonGroup.setVisibility(View.GONE);
        }
    }

    @Override
    public void restore() {
    }

    /**
     * Releases both preview views' content.
     */
    @Override
    public void save() {
        singlePagePreview.clear();
        multiPagePreview.clear();
    }

    /**
     * Applies the same startPage offset as setPreviewMode; currentPage moves only when the mapped
     * index is in range, otherwise null is returned.
     */
    @Override
    public Bitmap getPreviewBitmap(int pageIndex) {
        Bitmap result = null;

        if (applyScope.startPage > 0) {
            pageIndex = pageIndex + applyScope.startPage - 1;
        }

        if (!isOutOfRange(pageIndex)) {
            currentPage = pageIndex;
            result = pageCache.getPageBitmap(sheetList, currentPage);
        }

        return result;
    }

    @Override
    public void showNoDataToast(int messageId) {
        Toast.makeText(mContext, messageId, Toast.LENGTH_SHORT).show();
    }

}
