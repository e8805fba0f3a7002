/*
 * Wraps the ROM read row of the title bar, visible at creation only in ROM read mode, and ties it
 * to mode 4 transitions. A mode listener shows the row with the PDF background and title on
 * entering mode 4 and hides it on leaving. Close clicks go to otherListener, set by the owner;
 * edit clicks force mode 1 and then exit ROM mode.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.R;

public final class PdfRomLayout {
    /**
     * Assigned by PdfTitleBarController.setOtherListener after construction; a close click before
     * that does nothing.
     */
    TitleBarListener otherListener;
    RomReadHolder romViews;
    View romLayout;
    private Context mContext;
    private View rootView;

    public PdfRomLayout(Context context, View cardTab, AppConfig.AppId appId) {
        this.mContext = context;
        this.rootView = cardTab;
        this.romLayout = this.rootView.findViewById(R.id.rom_layout);
        // Made clickable so taps on the row are consumed by it.
        this.romLayout.setClickable(true);
        this.romViews = new RomReadHolder(this.romLayout);
        this.romLayout.setVisibility(IntentHelper.isRomReadMode() ? View.VISIBLE : View.GONE);
        this.romLayout.setBackgroundResource(ThemeHelper.getTitleBarBackground(appId));
        PdfModeManager.getInstance().addListener(new ModeSwitchListener() {
            @Override
            public final void onModeSwitched(int fromMode, int toMode) {
                // Entering mode 4 shows the row again with the PDF title background and the
                // ROM title.
                if (4 == toMode) {
                    PdfRomLayout.this.romLayout.setVisibility(View.VISIBLE);
                    PdfRomLayout.this.romLayout.setBackgroundResource(ThemeHelper.getTitleBarBackground(AppConfig.AppId.appID_pdf));
                    PdfRomLayout.this.romViews.titleText.setText(IntentHelper.getRomReadTitle());
                }
                // When mode 4 is left the row is hidden, with bars updated before and after the
                // hide.
                if (4 == fromMode) {
                    PdfController.getInstance().updateBars(false, false, true);
                    PdfController.getInstance().updateBars(true, true, true);
                    PdfRomLayout.this.romLayout.setVisibility(View.GONE);
                    PdfController.getInstance().updateBars(false, true, true);
                }
            }
        });
        this.romViews.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (PdfRomLayout.this.otherListener != null) {
                    PdfRomLayout.this.otherListener.onCloseClick();
                }
            }
        });
        this.romViews.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The mode is forced to 1 before ROM mode is exited.
                PdfModeManager.getInstance().forceMode(1);
                IntentHelper.exitRomMode();
            }
        });
    }
}
