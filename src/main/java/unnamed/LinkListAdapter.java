/*
 * Adapts a list of LinkItem objects to rows showing each item's name, and filters them by
 * case-insensitive prefix. The first filter run snapshots the initial list into originalItems;
 * every later run filters that snapshot, and publishResults replaces the displayed list. Row
 * layout comes from the constructor's ids: a text id of 0 means the inflated row itself is the
 * TextView, and a nonzero button id shows a button whose clicks refresh the list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class LinkListAdapter
  extends BaseAdapter
  implements Filterable
{
  private ItemFilter filter;
  private int itemLayoutId;
  private LayoutInflater inflater;
  private ClickListener clickListener;
  /**
   * Caps the number of filtered matches; a value of 0 or less means no cap.
   */
  private int maxResults = 10;
  /**
   * The list currently shown; replaced by each filter result.
   */
  private List<LinkItem> items;
  /**
   * Null until the first filter run, then a fixed copy of the list given to the constructor.
   */
  private List<LinkItem> originalItems;
  /**
   * Held while the snapshot and full-list copies are made.
   */
  private final Object mLock = new Object();
  private int textViewId;
  private int buttonId;
  /**
   * When set, its prefix replaces the typed text for matching; the typed text then only decides
   * empty versus non-empty.
   */
  private PrefixProvider prefixProvider;

  /**
   * Without ids, each inflated row must itself be a TextView.
   */
  public LinkListAdapter(Context context, int layoutId, List<LinkItem> items)
  {
    this.inflater = LayoutInflater.from(context);
    setResourceIds(layoutId, 0, 0);
    this.items = items;
  }

  public LinkListAdapter(Context context, int layoutId, int textId, List<LinkItem> items)
  {
    this.inflater = LayoutInflater.from(context);
    setResourceIds(layoutId, textId, 0);
    this.items = items;
  }

  public LinkListAdapter(Context context, int layoutId, int textId, int buttonId, List<LinkItem> items)
  {
    this.inflater = LayoutInflater.from(context);
    setResourceIds(layoutId, textId, buttonId);
    this.items = items;
  }

  private void setResourceIds(int layoutId, int textId, int buttonId)
  {
    this.itemLayoutId = layoutId;
    this.textViewId = textId;
    this.buttonId = buttonId;
  }

  public final LinkItem getEntry(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Filter getFilter()
  {
    if (this.filter == null)
      this.filter = new ItemFilter();
    return this.filter;
  }

  @Override
  public final Object getItem(int position)
  {
    return getEntry(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // Positions double as ids, so ids shift whenever filtering changes the list.
    return position;
  }

  @Override
  public final View getView(final int position, View convertView, ViewGroup parent)
  {
    View itemView;
    // Recycled rows are reused; only the text and the button listener are set again below.
    if (convertView == null)
      itemView = this.inflater.inflate(this.itemLayoutId, parent, false);
    else
      itemView = convertView;
    TextView textView;
    try
    {
      if (this.textViewId == 0)
      {
        textView = (TextView)itemView;
      }
      else
      {
        textView = (TextView)itemView.findViewById(this.textViewId);
        if (this.buttonId != 0)
        {
          View button = itemView.findViewById(this.buttonId);
          // A new listener is set on every bind, so a recycled row never keeps
          // an older position.
          button.setVisibility(View.VISIBLE);
          button.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public final void onClick(View view)
            {
              // ClickListener declares no callback, so only the list is refreshed.
              if (LinkListAdapter.this.clickListener != null)
              {
                LinkListAdapter.ClickListener listener = LinkListAdapter.this.clickListener;
                List sourceList = LinkListAdapter.this.originalItems;
                List currentList = LinkListAdapter.this.items;
                int index = position;
              }
              LinkListAdapter.this.notifyDataSetChanged();
            }
          });
        }
      }
    }
    catch (ClassCastException e)
    {
      // Wraps the cast failure so a wrong layout or text id fails with a clear message.
      throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
    }
    // Shows the name field, while filtering matches against toString, so the two can differ.
    textView.setText(getEntry(position).name);
    return itemView;
  }

  public static abstract interface PrefixProvider
  {
    public abstract String getPrefix();
  }

  final class ItemFilter extends Filter
  {
    private ItemFilter()
    {
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint)
    {
      // Runs on the Filter's worker thread; publishResults then applies the result on the UI
      // thread.
      Filter.FilterResults results = new Filter.FilterResults();
      // First run only: later runs keep filtering this snapshot even if items has changed since.
      if (LinkListAdapter.this.originalItems == null)
        synchronized (LinkListAdapter.this.mLock)
        {
          LinkListAdapter.this.originalItems = new ArrayList<>(LinkListAdapter.this.items);
        }
      // Null or empty text returns a fresh copy of every original item, ignoring maxResults.
      if ((constraint == null) || (constraint.length() == 0))
      {
        synchronized (LinkListAdapter.this.mLock)
        {
          ArrayList<LinkItem> allItems = new ArrayList<>(LinkListAdapter.this.originalItems);
          results.values = allItems;
          results.count = allItems.size();
        }
        return results;
      }
      String lowerConstraint = constraint.toString().toLowerCase();
      String prefix;
      if (LinkListAdapter.this.prefixProvider != null)
        prefix = LinkListAdapter.this.prefixProvider.getPrefix();
      else
        prefix = lowerConstraint;
      int count = LinkListAdapter.this.originalItems.size();
      ArrayList<LinkItem> matches = new ArrayList<>(count);
      // Example: 25 originals, 14 starting with "ab", maxResults 10: the loop stops right after
      // the tenth match, so 10 are returned.
      for (int i = 0; i < count; i++)
      {
        LinkItem item = LinkListAdapter.this.originalItems.get(i);
        if (item.toString().toLowerCase().startsWith(prefix))
          matches.add(item);
        // size > maxResults - 1 means size has reached maxResults, so the cap is exact.
        if ((LinkListAdapter.this.maxResults > 0) && (matches.size() > LinkListAdapter.this.maxResults - 1))
          break;
      }
      results.values = matches;
      results.count = matches.size();
      return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results)
    {
      // An empty result still replaces the list, but notifies with invalidated instead of changed.
      LinkListAdapter.this.items = (List)results.values;
      if (results.count > 0)
        LinkListAdapter.this.notifyDataSetChanged();
      else
        LinkListAdapter.this.notifyDataSetInvalidated();
    }
  }

  static abstract interface ClickListener
  {
  }
}
