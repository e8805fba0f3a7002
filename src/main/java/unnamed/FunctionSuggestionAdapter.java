/*
 * Offers the suggestions whose text starts with the typed prefix, ignoring case. The full list
 * stays in a field while the adapter shows a separate copy; each filter pass scans the full list,
 * and publishing replaces the shown copy with the matches. Rows are the adapter's text views,
 * capped at the width last set.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.moffice.R;

/** The functions and defined names whose names begin with the typed prefix, in any case. */
public final class FunctionSuggestionAdapter extends ArrayAdapter<FunctionSuggestion> {
    private final List<FunctionSuggestion> all;
    private int maxWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    public FunctionSuggestionAdapter(Context context, List<FunctionSuggestion> all) {
        // The adapter gets its own copy, so clearing it on each filter pass leaves the full list
        // whole for the next scan.
        super(context, R.layout.phone_ss_simple_dropdown_hint, new ArrayList<FunctionSuggestion>(all));
        this.all = all;
    }

    public FunctionSuggestion getSuggestion(int position) {
        return getItem(position);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setMaxWidth(maxWidth);
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                List<FunctionSuggestion> found = new ArrayList<FunctionSuggestion>();
                for (FunctionSuggestion s : all) {
                    // A null prefix matches nothing; otherwise both sides are upper-cased, so "su"
                    // matches "SUM".
                    if (prefix != null && s.text.toUpperCase().startsWith(prefix.toString().toUpperCase())) {
                        found.add(s);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence prefix, FilterResults results) {
                // Notification is turned off so the clear and the add do not each refresh the
                // list; one refresh follows at the end.
                setNotifyOnChange(false);
                clear();
                addAll((List<FunctionSuggestion>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
