/*
 * Builds one toolbar item whose click looks up the roaming service and passes the sheet's file
 * path and file name to its uploadFile. Success or failure is reported with a toast. onDestroy has
 * nothing to do.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;

import java.io.File;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/**
 * The file group's cloud roaming item: uploads the window's file to the user's roaming space
 * through the roaming service; without one (nobody signed in) it opens the sign-in screen.
 */
public final class FileTabController implements AutoDestroy.Destroyable {
    public final ToolbarItem tabPanel;

    public FileTabController(final MultiSpreadSheet sheet, SheetPanelContext panelContext) {
        tabPanel = new ToolbarItem(0, R.string.ss_panel_tab_panel) {
            @Override
            public void onClick(View v) {
                IWPSQingService service = RoamingServiceUtil.getService();
                // No service means no signed-in account, so the user is sent to sign in and
                // nothing is uploaded.
                if (service == null) {
                    AccountManager.login(sheet);
                    return;
                }
                try {
                    // The name is the last part of the path, such as Book1.xlsx for
                    // /sdcard/Book1.xlsx; the other arguments are passed as they stand.
                    service.uploadFile(sheet.getFilePath(), new File(sheet.getFilePath()).getName(), "0", null, true, new RoamingCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            toast(R.string.ss_panel_roamed);
                        }

                        @Override
                        public void onError(int code, String message) {
                            toast(R.string.home_cloudfile_cannot_uploaded);
                        }

                        private void toast(final int text) {
                            // The callback may arrive off the main thread, so the toast is posted
                            // to the main thread.
                            MainThread.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(sheet, text, 0);
                                }
                            });
                        }
                    });
                } catch (RemoteException e) {
                    // A failed call into the remote service is reported the same way as an upload
                    // error.
                    ToastUtil.show(sheet, R.string.home_cloudfile_cannot_uploaded, 0);
                }
            }
        };
    }

    @Override
    public void onDestroy() {
    }
}
