package unnamed;

import android.app.Activity;
import android.view.View;

import cn.norvavio.moffice.R;

/**
 * The title bar of the PDF reader's play: it takes the top from the title bar, and its exit leaves
 * play.
 */
public final class PdfPlayTitleBar extends PdfPanel {
    public PdfPlayTitleBar(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_play_titlebar;
    }

    @Override
    protected void initViews() {
        this.rootView.findViewById(R.id.pdf_play_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayController.getInstance().exitPlay();
            }
        });
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public int getPanelId() {
        return PanelIds.PLAY_TITLEBAR;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }
}
