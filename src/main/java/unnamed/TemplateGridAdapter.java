/*
 * Fills a grid with template cells: getView inflates or reuses a cell and shows the item's
 * downloaded thumbnail and name, while setItemSize lets the page size every thumbnail and redraws
 * the grid.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The templates in a grid: each one's thumbnail (when downloaded) over its name, at the size that
 * the page gives.
 */
public final class TemplateGridAdapter extends ArrayAdapter<TemplateItem> {
    private int itemWidth;
    private int itemHeight;

    public TemplateGridAdapter(Context context, boolean isPhone) {
        super(context, 0);
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        // Redraws the visible cells so they pick up the new size.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.home_template_grid_item, parent, false);
        }
        TemplateItem item = getItem(position);
        ImageView thumb = (ImageView) view.findViewById(R.id.template_thumb);
        // Until a positive width is set, thumbnails keep the size the layout file gives them.
        if (itemWidth > 0) {
            thumb.getLayoutParams().width = itemWidth;
            thumb.getLayoutParams().height = itemHeight;
        }
        // A null path clears the image, so a reused cell does not keep another item's thumbnail.
        thumb.setImageBitmap(item.prePath == null ? null : BitmapFactory.decodeFile(item.prePath));
        ((TextView) view.findViewById(R.id.template_name)).setText(item.subject);
        return view;
    }
}
