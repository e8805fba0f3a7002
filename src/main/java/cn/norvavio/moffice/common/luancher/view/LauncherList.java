/*
 * Builds a launcher list view: it inflates a phone or pad layout into itself, fills that layout's
 * ListView through a LauncherAdapter over the given items, and passes each row tap to the caller's
 * ItemClickListener along with the tapped row view and the item at that position.
 */
package cn.norvavio.moffice.common.luancher.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.norvavio.moffice.R;

import java.util.List;

import unnamed.DeviceUtil2;
import unnamed.LauncherAdapter;
import unnamed.LauncherItem;

public class LauncherList extends LinearLayout {
    public Context context = null;
    private ListView listView = null;
    private LauncherAdapter adapter = null;
    private View view;
    private List<LauncherItem> items = null;

    public LauncherList(Context context, List<LauncherItem> items, final ItemClickListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        if (DeviceUtil2.isPhone(this.context)) {
            // Inflating with attachToRoot true adds the layout as a child of this LinearLayout and
            // returns this root, so view is this list itself.
            this.view = LayoutInflater.from(this.context).inflate(R.layout.phone_documents_filebrowser_launcher, this, true);
        } else {
            this.view = LayoutInflater.from(this.context).inflate(R.layout.pad_home_filebrowser_launcher, this, true);
        }
        this.listView = (ListView) view.findViewById(R.id.applauncher_list);
        // Zero is a fully transparent ARGB color, so no solid cache color is drawn behind the rows
        // while scrolling.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list that is handed to the adapter, so position must match the
                // adapter's row order; the listener is called without a null check, so it must not
                // be null.
                listener.onLauncherItemClick(view, LauncherList.this.items.get(position));
            }
        });
        this.adapter = new LauncherAdapter(this.context);
        this.adapter.setData(this.items);
        listView.setAdapter(adapter);
    }

    public interface ItemClickListener {
        void onLauncherItemClick(View view, LauncherItem item);
    }
}
