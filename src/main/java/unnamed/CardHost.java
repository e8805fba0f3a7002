/*
 * Shows the items of data first and the endless pages after them as one list, caching one card for
 * each Params. A page load starts only from the CONTENT state. The sources are read on a
 * background thread, and the result is posted back through BackgroundExecutor2, which appends it
 * and sets CONTENT again, or MESSAGE for an empty page; from MESSAGE no further page loads.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.norvavio.moffice.common.infoflow.base.InfiniteParams;
import cn.norvavio.moffice.common.infoflow.base.Params;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list adapter of an info flow: one card view per shown card, made by CardViewFactory. Below
 * the cards come the news of the endless cards, a page more each time the list reaches its end,
 * until a page comes back empty.
 */
public final class CardHost extends BaseAdapter {
    private final Activity activity;
    private final ConfirmPolicy confirmPolicy;
    /**
     * Keeps a null entry for a card type that CardViewFactory makes no view for, so the factory is
     * asked only once per Params.
     */
    private final Map<Params, CardBase> cards = new HashMap<Params, CardBase>();
    private final List<Params> moreParams = new ArrayList<Params>();
    private List<Params> data = new ArrayList<Params>();
    private List<InfiniteParams> infiniteParams;
    final LoadingStateHolder loadingState = new LoadingStateHolder();

    public CardHost(Activity activity, ConfirmPolicy confirmPolicy) {
        this.activity = activity;
        this.confirmPolicy = confirmPolicy;
    }

    public void setData(List<Params> data) {
        this.data = data;
    }

    /** The endless cards come once all other cards are shown; their first page loads at once. */
    public void setInfiniteParams(List<InfiniteParams> infiniteParams) {
        // Passing the same list again does nothing, so a repeated call starts no extra load.
        if (this.infiniteParams == infiniteParams) {
            return;
        }
        this.infiniteParams = infiniteParams;
        loadMore();
    }

    private void loadMore() {
        if (infiniteParams == null || infiniteParams.isEmpty() || loadingState.getState() != LoadingStateHolder.State.CONTENT) {
            return;
        }
        loadingState.setState(LoadingStateHolder.State.PROGRESS);
        // A copy, so later changes to the caller's list do not reach the background loop.
        final List<InfiniteParams> sources = new ArrayList<InfiniteParams>(infiniteParams);
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<Params> page = new ArrayList<Params>();
                for (InfiniteParams source : sources) {
                    page.addAll(source.borrowCotent());
                }
                BackgroundExecutor2.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is appended and the adapter notified only in the posted
                        // runnable, never on the worker thread.
                        moreParams.addAll(page);
                        notifyDataSetChanged();
                        loadingState.setState(page.isEmpty() ? LoadingStateHolder.State.MESSAGE : LoadingStateHolder.State.CONTENT);
                    }
                });
            }
        });
    }

    @Override
    public int getCount() {
        return data.size() + moreParams.size();
    }

    @Override
    public Params getItem(int position) {
        // For example, with 5 items in data, position 7 maps to item 2 of moreParams.
        return position < data.size() ? data.get(position) : moreParams.get(position - data.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Params params = getItem(position);
        // containsKey rather than get, so a cached null for a viewless type is not built again.
        if (!cards.containsKey(params)) {
            CardBase card = CardViewFactory.create(activity, confirmPolicy, CardBase.CardType.valueOf(params.cardType));
            if (card != null) {
                params.load().into(card);
                card.setParams(params);
            }
            cards.put(params, card);
        }
        // Binding the last row asks for another page. loadMore returns at once unless the state is
        // CONTENT, so repeated binds of that row start only one load.
        if (position == getCount() - 1) {
            loadMore();
        }
        // A card type without a view (empty) takes no room.
        CardBase card = cards.get(params);
        return card == null ? new View(activity) : card.createView(parent);
    }
}
