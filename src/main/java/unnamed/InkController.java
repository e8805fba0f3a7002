package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;

/**
 * The ink button of play: it turns the ink on (the ink bar to pick pen, highlighter or eraser,
 * and the page buttons, since touches now draw) and off again.
 */
public final class InkController implements ToolbarClickListener {
    private final PageButtons pageButtons;
    private final View inkBar;
    private final PenViews penViews;

    public InkController(PageButtons pageButtons, View inkBar, PenViews penViews) {
        this.pageButtons = pageButtons;
        this.inkBar = inkBar;
        this.penViews = penViews;
        bindTool(R.id.ppt_play_ink_pen, "TIP_PEN");
        bindTool(R.id.ppt_play_ink_highlighter, "TIP_HIGHLIGHTER");
        bindTool(R.id.ppt_play_ink_eraser, "TIP_ERASER");
    }

    private void bindTool(int buttonId, final String toolName) {
        this.inkBar.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                penViews.inkView.getPenSettings().setToolName(toolName);
            }
        });
    }

    @Override
    public void onClick(View view) {
        setInkOn(this.penViews.getMode() != PenViews.MODE_INK);
    }

    private void setInkOn(boolean on) {
        this.penViews.setMode(on ? PenViews.MODE_INK : PenViews.MODE_NONE);
        this.inkBar.setVisibility(on ? View.VISIBLE : View.GONE);
        this.pageButtons.setButtonsVisible(on);
    }

    @Override
    public void onExitPlay() {
        if (this.penViews.getMode() == PenViews.MODE_INK) {
            setInkOn(false);
        }
    }
}
