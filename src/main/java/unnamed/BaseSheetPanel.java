package unnamed;

import android.view.View;
import android.view.ViewStub;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.spreadsheet.baseframe.AutoDestroy;
import cn.norvavio.moffice.spreadsheet.multiactivity.MultiSpreadSheet;

/**
 * The parts of a spreadsheet window built around its views: create runs init, setup and
 * buildPanels in that order; destroy lets go of every part added, the last first.
 */
public abstract class BaseSheetPanel {
    protected final MultiSpreadSheet sheet;
    protected final SheetPanelContext panelContext;
    protected boolean panelsBuilt;
    /** The root of the panel's views, once setupBase has put them in the window. */
    protected View extraPanelHolder;
    private final List<AutoDestroy.Destroyable> destroyables = new ArrayList<AutoDestroy.Destroyable>();

    protected BaseSheetPanel(MultiSpreadSheet sheet, SheetBook book) {
        this.sheet = sheet;
        this.panelContext = sheet.getPanelContext();
    }

    public final void create() {
        init();
        setup();
        buildPanels();
    }

    protected void init() {
    }

    protected abstract void setup();

    protected abstract void buildPanels();

    /** Puts the panel's views into the window. */
    protected final void setupBase() {
        ViewStub stub = (ViewStub) findViewById(R.id.ss_panel_stub);
        extraPanelHolder = stub != null ? stub.inflate() : findViewById(R.id.et_root_viewgroup);
    }

    protected final View findViewById(int id) {
        return sheet.findViewById(id);
    }

    protected final void addPanel(AutoDestroy.Destroyable part) {
        if (part != null) {
            destroyables.add(part);
        }
    }

    /** A part that lets go only when destroyWithPanel says so. */
    protected final void addPanel(AutoDestroy.Destroyable part, boolean destroyWithPanel) {
        if (destroyWithPanel) {
            addPanel(part);
        }
    }

    protected final void addPanel(PanelListener listener) {
        panelContext.registerListener(listener);
    }

    public final void destroy() {
        for (int i = destroyables.size() - 1; i >= 0; i--) {
            destroyables.get(i).onDestroy();
        }
        destroyables.clear();
    }
}
