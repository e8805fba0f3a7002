/*
 * Shows share entries as list rows, each with the entry's icon and text. setItems replaces the
 * adapter's own copy of the entries and tells the view to refresh. getView then fills a newly
 * inflated or recycled row from the entry at that position. It finds the row's two views through a
 * ViewHolder kept in the row's tag, so it does not look them up again.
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

public class ShareAdapter<T> extends BaseAdapter {
    
    private final ArrayList<ShareEntry<T>> items = new ArrayList<ShareEntry<T>>();
    public final Context mContext;

    public ShareAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no row to reuse, so a row is inflated and its views
        // are looked up once and stored in the tag. A reused row must come from this adapter so
        // that its tag is a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.phone_home_share_launcher_item, parent, false);
            final ImageView icon = (ImageView)convertView.findViewById(R.id.documents_filebrowser_launcher_image);
            final TextView label = (TextView)convertView.findViewById(R.id.documents_filebrowser_launcher_text);
            viewHolder = new ViewHolder(icon, label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        final ShareEntry<T> item = items.get(position);
        viewHolder.icon.setImageDrawable(item.getIcon());
        viewHolder.label.setText(item.getText());
        return convertView;
    }
    
    /**
     * The entries are copied into the adapter's own list, so later adds or removes on the passed
     * list do not show. A null list leaves the adapter empty.
     */
    public final void setItems(ArrayList<ShareEntry<T>> list) {
        items.clear();
        if(list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }
    
    public final class ViewHolder {
        public final ImageView icon;
        public final TextView label;
        
        public ViewHolder(ImageView icon, TextView label) {
            this.icon = icon;
            this.label = label;
        }
    }
    
}
