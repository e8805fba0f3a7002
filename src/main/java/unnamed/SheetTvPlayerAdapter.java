package unnamed;

import android.util.DisplayMetrics;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.GridSurfaceView;

/**
 * Applies what the other side of a spreadsheet share play sends to this window's grid: its active
 * sheet and selection (which the player then does not send back), the scale that fits the other
 * screen's cells on this one, and its client data; pause, resume and exit go to the player's
 * countdown and end of play.
 */
public final class SheetTvPlayerAdapter implements SpreadsheetEventHandler.SpreadsheetPlayer {
    private final SheetTvPlayerBase player;
    private final Spreadsheet sheet;
    private ClientData clientData = new ClientData();
    private float scale = 1f;

    public SheetTvPlayerAdapter(SheetTvPlayerBase player, Spreadsheet sheet) {
        this.player = player;
        this.sheet = sheet;
    }

    @Override
    public int getSheetIndex() {
        return sheet.getBook().getActiveIndex();
    }

    @Override
    public void setClientData(ClientData clientData) {
        this.clientData = clientData;
    }

    @Override
    public ClientData getClientData() {
        return clientData;
    }

    @Override
    public float getScale() {
        return scale;
    }

    /** The grid zooms by the ratio of this screen to the other one, so both show the same cells. */
    @Override
    public void setViewport(int screenWidth, int screenHeight, float scaledDensity, float ydpi) {
        DisplayMetrics metrics = sheet.getResources().getDisplayMetrics();
        final float previous = scale;
        scale = Math.min((float) metrics.widthPixels / screenWidth, (float) metrics.heightPixels / screenHeight);
        final float next = scale;
        sheet.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GridSurfaceView grid = player.getGridView();
                grid.setZoomWithoutToast(Math.round(grid.getZoom() / previous * next));
            }
        });
    }

    @Override
    public void clear() {
        clientData = new ClientData();
        scale = 1f;
    }

    @Override
    public void selectRange(final int left, final int top, final int right, final int bottom, final int activeCol, final int activeRow) {
        sheet.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player.skipSelectionEvent = true;
                new SelectionManager2(sheet.getBook()).select(new CellRange(top, left, bottom, right), activeRow, activeCol);
                sheet.onRefresh();
            }
        });
    }

    @Override
    public void selectSheet(final int sheetIndex) {
        sheet.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                player.skipSheetEvent = true;
                sheet.getBook().setActiveIndex(sheetIndex);
            }
        });
    }

    @Override
    public void pausePlay() {
        player.showCountdown();
    }

    @Override
    public void resumePlay() {
        player.showCountdownEnded();
    }

    @Override
    public void exitPlay() {
        player.stopPlay(true);
    }
}
