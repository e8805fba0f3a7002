/*
 * Holds a list of TypedValue2 items with a root colour source and a head node; clone copies each
 * item through copy, shares the same root reference and leaves the clone's headItem null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemList {
    public ItemNode headItem = null;
    /** The colour the items modify, in list order. */
    public ColorSource root;
    public List<TypedValue2> items = new ArrayList<>();

    public ItemList() {}

    // 添加单个TypedValue2实例到项集合中
    public final void addItem(TypedValue2 value) {
        items.add(value);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        ItemList cloned = new ItemList();
        cloned.root = root;
        for (TypedValue2 item : items) {
            // 对每个项进行拷贝并添加到克隆容器中
            cloned.addItem(item.copy());
        }
        return cloned;
    }
}
