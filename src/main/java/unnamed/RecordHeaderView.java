package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The head of the roaming record list: the signed-in account, a sync indicator, a hint while
 * there are no records, and the entry to the starred files, shown while there are any.
 */
public final class RecordHeaderView {
    public final View contentView;
    private final View body;
    private final TextView accountText;
    private final TextView hintText;
    private final TextView starEntry;
    private final View progress;
    private final TabView tabView = new TabView();
    private boolean hasStars;

    /** The tab of the starred files in the header. */
    public final class TabView {
        /** Shows the starred tab as it stands: open to tap only while there are starred files. */
        public void refreshTab() {
            starEntry.setEnabled(hasStars);
            starEntry.setText(hasStars ? R.string.roaming_starred : R.string.roaming_no_starred);
        }
    }

    public RecordHeaderView(final Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.phone_home_roaming_record_header, null);
        body = contentView.findViewById(R.id.roaming_header_body);
        accountText = (TextView) contentView.findViewById(R.id.roaming_header_account);
        hintText = (TextView) contentView.findViewById(R.id.roaming_header_hint);
        starEntry = (TextView) contentView.findViewById(R.id.roaming_header_star);
        progress = contentView.findViewById(R.id.roaming_header_progress);
        starEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RoamingStarActivity.class));
            }
        });
    }

    public void setHeaderVisible(boolean visible) {
        body.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** hasStars shows the starred entry; noRecords shows the hint that there are no records yet. */
    public void setEmptyState(boolean hasStars, boolean noRecords) {
        this.hasStars = hasStars;
        starEntry.setVisibility(hasStars ? View.VISIBLE : View.GONE);
        hintText.setVisibility(noRecords ? View.VISIBLE : View.GONE);
    }

    public boolean hasStars() {
        return hasStars;
    }

    public TabView getTabView() {
        return tabView;
    }

    /** Shows the sync indicator while loading, when asked to. */
    public void setLoadingState(boolean loading, boolean showProgress) {
        progress.setVisibility(loading && showProgress ? View.VISIBLE : View.GONE);
    }

    public void onStop() {
        setLoadingState(false, false);
    }

    /** Shows who is signed in. */
    public void refresh() {
        UserInfoParser account = AccountManager.getAccount(contentView.getContext());
        if (account == null) {
            accountText.setText(R.string.roaming_not_signed_in);
        } else {
            accountText.setText(contentView.getContext().getString(R.string.roaming_signed_in_as, account.getUsername()));
        }
    }
}
