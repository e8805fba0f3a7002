package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.moffice.spreadsheet.control.toolbar.ToolbarItem;

/** The bottom panel's groups of one mode (reading or editing): each group's items in order. */
public final class PanelGroups {
    public ShapeEditController shapeEditController;
    public PanelController panelController;
    private final Map<String, List<ToolbarItem>> groups = new LinkedHashMap<String, List<ToolbarItem>>();

    public void add(ToolbarItem item, String group) {
        List<ToolbarItem> items = groups.get(group);
        if (items == null) {
            items = new ArrayList<ToolbarItem>();
            groups.put(group, items);
        }
        items.add(item);
    }

    /** The group's items; none for a group that has none. */
    public List<ToolbarItem> getItems(String group) {
        List<ToolbarItem> items = groups.get(group);
        return items != null ? items : new ArrayList<ToolbarItem>();
    }
}
