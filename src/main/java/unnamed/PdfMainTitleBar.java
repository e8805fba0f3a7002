/*
 * Binds the title bar row's close, file tabs and read later buttons to a TitleBarListener, and
 * themes the row by app id. The row does nothing until setOtherListener is called; that call also
 * replaces the app id with the listener's and repaints the row. Play and preview hide the file
 * tabs and darken the row. Leaving play brings back the tabs and the app's colour. update copies
 * the listener's title into the title view.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The normal row of the PDF title bar: close, file tabs with the count of open documents, the
 * file's title and read later. In play and preview the row turns dark and the file tabs go.
 */
public final class PdfMainTitleBar {
    private final View content;
    private final View fileTabsWrap;
    private final Button fileTabsButton;
    private final TextView titleView;
    /**
     * Not final: setOtherListener replaces it, and later repaints after play use the new value.
     */
    private AppConfig.AppId appId;
    private TitleBarListener otherListener;

    public PdfMainTitleBar(Context context, View content, AppConfig.AppId appId) {
        this.content = content;
        this.appId = appId;
        this.fileTabsWrap = content.findViewById(R.id.btn_multi_wrap);
        this.fileTabsButton = (Button) content.findViewById(R.id.btn_multi);
        this.titleView = (TextView) content.findViewById(R.id.title);
        content.setBackgroundResource(ThemeHelper.getTitleBarBackground(appId));
        content.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are dropped. Each of the three buttons checks
                // for this.
                if (PdfMainTitleBar.this.otherListener != null) {
                    PdfMainTitleBar.this.otherListener.onCloseClick();
                }
            }
        });
        this.fileTabsWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PdfMainTitleBar.this.otherListener != null) {
                    PdfMainTitleBar.this.otherListener.onFileTabsClick();
                }
            }
        });
        content.findViewById(R.id.pdf_image_readlater).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PdfMainTitleBar.this.otherListener != null) {
                    PdfMainTitleBar.this.otherListener.onReadLaterClick();
                }
            }
        });
    }

    /**
     * Leaves the view alone when it already shows this exact text, so repeated update calls do not
     * set the same title again.
     */
    public static void setTitle(TextView titleView, String title) {
        if (!titleView.getText().toString().equals(title)) {
            titleView.setText(title);
        }
    }

    /**
     * The listener must not be null, because its app id is read straight away. Setting a listener
     * also repaints the row in that app's colours.
     */
    public void setOtherListener(TitleBarListener listener) {
        this.otherListener = listener;
        this.appId = listener.getAppId();
        this.content.setBackgroundResource(ThemeHelper.getTitleBarBackground(this.appId));
    }

    public TitleBarListener getOtherListener() {
        return this.otherListener;
    }

    /** The file tabs button, under which the list of open documents drops. */
    public Button getPlayButton() {
        return this.fileTabsButton;
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public void setContentClickListener(View.OnClickListener listener) {
        this.content.setOnClickListener(listener);
    }

    public void enterPlayMode() {
        setPlaying(true);
    }

    /**
     * Preview looks the same as play here: the tabs are hidden and the row is dark.
     */
    public void enterPreviewMode() {
        setPlaying(true);
    }

    public void exitPlay() {
        setPlaying(false);
    }

    /**
     * GONE removes the file tabs from the layout, so the title can take their space. The
     * non-playing background comes from the current appId, so a listener set in the meantime
     * decides the colour.
     */
    private void setPlaying(boolean playing) {
        this.fileTabsWrap.setVisibility(playing ? View.GONE : View.VISIBLE);
        this.content.setBackgroundResource(playing ? R.color.phone_public_rom_read_bg : ThemeHelper.getTitleBarBackground(this.appId));
    }

    public void setMutliDocumentCount(int count) {
        // The count is shown as plain decimal text; for example, 3 becomes "3".
        this.fileTabsButton.setText(String.valueOf(count));
    }

    public void update() {
        // Without a listener the title view keeps whatever it showed before.
        if (this.otherListener != null) {
            setTitle(this.titleView, this.otherListener.getTitle());
        }
    }
}
