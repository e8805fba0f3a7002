package unnamed;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cn.norvavio.moffice.common.infoflow.InfoFlowListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The info flow of one screen: loads its cards once through CardFeedManager and shows them in the
 * info-flow lists attached to it. It is enabled once cards have come; then its listeners are told.
 */
public final class InfoFlowPolicy {
    public interface UpdateListener {
        void update();
    }

    public final Activity mContext;
    private final CardHost adapter;
    private final CardFeedManager feedManager;
    private final List<UpdateListener> listeners = new ArrayList<UpdateListener>();
    private boolean enabled;

    public InfoFlowPolicy(Activity context, ConfirmPolicy confirmPolicy) {
        mContext = context;
        FunctionRegistry.getInstance().setHandler(FunctionRegistry.FunctionType.roaming, new RoamingFunction());
        FunctionRegistry.getInstance().setHandler(FunctionRegistry.FunctionType.desktop, new SendToDesktopFunction(context));
        adapter = new CardHost(context, confirmPolicy);
        feedManager = new CardFeedManager(adapter);
        feedManager.loadCards(new UpdateListener() {
            @Override
            public void update() {
                enabled = true;
                for (UpdateListener listener : new ArrayList<UpdateListener>(listeners)) {
                    listener.update();
                }
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addUpdateListener(UpdateListener listener) {
        listeners.add(listener);
    }

    /** Shows the cards in list; the footer of the list that was attached last shows the loading state. */
    public void attach(InfoFlowListView list) {
        ListAdapter current = list.getAdapter();
        if (current instanceof HeaderViewListAdapter) {
            current = ((HeaderViewListAdapter) current).getWrappedAdapter();
        }
        if (current != adapter) {
            list.setAdapter(adapter);
        }
        adapter.loadingState.setListener(list);
    }

    public void onDestroy() {
        feedManager.onDestroy();
        listeners.clear();
    }
}
