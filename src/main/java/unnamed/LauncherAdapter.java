/*
 * Shows LauncherItems as rows, each with the item's icon and text resources. setData replaces the
 * whole list and refreshes the views. Each row is inflated once and reused afterwards.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of launcher items: the item's icon and text. Taps are left to the list.
 */
public final class LauncherAdapter extends BaseAdapter {
    private final Context context;
    private final List<LauncherItem> items = new ArrayList<>();

    public LauncherAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<LauncherItem> data) {
        items.clear();
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // do not show until setData is called again.
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public LauncherItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the item's icon resource, so two items with the same icon get the same id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout, and only its image and text are set again
        // below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.phone_home_filebrowser_launcher_item, parent, false);
        LauncherItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.documents_filebrowser_launcher_image)).setImageResource(item.getIconRes());
        ((TextView) view.findViewById(R.id.documents_filebrowser_launcher_text)).setText(item.getTextRes());
        return view;
    }
}
