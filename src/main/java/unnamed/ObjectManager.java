package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** The spreadsheet window's events: parts register for an event and hear each dispatch of it. */
public final class ObjectManager {
    public enum ObjectEvent {
        Edit_mode_start,
        Edit_mode_end,
        /** A picture is put on the active sheet: its type (0) and the path of its file. */
        Object_adding,
        /** The tab bar's events: the parts that hide it or lock it while they work. */
        Chart_quicklayout_end,
        Chart_quicklayout_start,
        Dismiss_cellselect_mode,
        Drag_fill_end,
        Edit_end,
        Edit_start,
        Fontsize_editing,
        Fontsize_exit_editing,
        FullScreen_dismiss,
        FullScreen_show,
        Global_uil_notify,
        Hide_sheets_btn_click,
        Modify_in_protbook,
        Note_editing,
        Note_editting_interupt,
        Note_exit_editing,
        Paste_special_end,
        Paste_special_start,
        Print_dismiss,
        Print_show,
        Search_Dismiss,
        Search_Show,
        Shape_editing,
        Shape_editing_interupt,
        Shape_exit_editing,
        Sheet_mode_change,
        Sheet_rename_end,
        Sheet_rename_start,
        Show_cellselect_mode,
        TV_FullScreen_Show,
        /** The TV (share play) events of the spreadsheet's projection. */
        TV_Land_Confirm,
        TV_ReloadSheetHost,
        TV_FullScreen_Dismiss,
        TV_Drag_GridSurface,
        TV_Dissmiss_Sheethost,
        TV_Dissmiss_Sheetsop,
        TV_Exit_Play,
        TV_Resume_Draw,
        TV_Start_Host,
        TV_Start_meeting,
        TV_Exit_meeting,
        TV_Update_RedIcon,
        TV_Screen_Initcalculate,
        TV_Dissmiss_InputView,
        TV_Dissmiss_Chart_Source,
        TV_Dissmiss_Printer,
        TV_Dissmiss_PivotTabler,
        TV_Dissmiss_Phone_Extract,
        TV_Dissmiss_Phone_Toolbar,
        TV_Screen_Recalculate_Zoom,
        Exit_edit_mode,
        Set_gridsurfaceview_margin,
        Table_style_pad_end,
        Table_style_pad_start,
        Tabshost_focued,
        Virgin_draw
    }

    public interface Listener {
        void onEvent(Object[] args);
    }

    private static final ObjectManager INSTANCE = new ObjectManager();
    private final Map<ObjectEvent, List<Listener>> listeners = new EnumMap<ObjectEvent, List<Listener>>(ObjectEvent.class);

    public static ObjectManager getInstance() {
        return INSTANCE;
    }

    public void register(ObjectEvent event, Listener listener) {
        List<Listener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<Listener>();
            listeners.put(event, list);
        }
        list.add(listener);
    }

    public void unregister(ObjectEvent event, Listener listener) {
        List<Listener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The listener hears no event any more. */
    public void unregister(Listener listener) {
        for (List<Listener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** The window that the parts belonged to is gone: they hear nothing more. */
    public void clear() {
        listeners.clear();
    }

    public void dispatch(ObjectEvent event, Object... args) {
        List<Listener> list = listeners.get(event);
        if (list != null) {
            for (Listener l : new ArrayList<Listener>(list)) {
                l.onEvent(args);
            }
        }
    }
}
