/*
 * Shows a share dialog listing two targets, WeChat friend and WeChat Moments. Each is a
 * LauncherItem with a label, an icon and one shared click listener. LauncherItemAdapter draws the
 * items in the dialog's list. A tap dismisses the dialog and then, based on the item's label
 * resource, calls the matching shareTo method, which forwards to the ShareActionListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

public class ShareLauncherDialog extends CustomDialog {

    /**
     * Draws each LauncherItem as a new row with its icon and label and makes the item itself the
     * row's click listener; convertView is not reused.
     */
    static final class LauncherItemAdapter extends BaseAdapter {
        Context mContext;
        List<LauncherItem> items;

        public LauncherItemAdapter(Context context, List<LauncherItem> list) {
            this.mContext = context;
            this.items = list;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            LauncherItem item = this.items.get(position);
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.phone_home_filebrowser_launcher_item, parent, false);
            ((ImageView) view.findViewById(R.id.documents_filebrowser_launcher_image)).setImageResource(item.getIconRes());
            ((TextView) view.findViewById(R.id.documents_filebrowser_launcher_text)).setText(item.getTextRes());
            view.setOnClickListener(item);
            return view;
        }
    }

    protected ShareActionListener listener;

    public ShareLauncherDialog(Context context, ShareActionListener listener) {
        super(context);
        this.listener = listener;
        LauncherItem.ItemClickListener itemClickListener = new LauncherItem.ItemClickListener() {
            @Override
            public final void onItemClick(View view, LauncherItem item) {
                ShareLauncherDialog.this.dismiss();
                // Items are told apart by their label resource IDs; any other label only dismisses
                // the dialog.
                switch (item.getTextRes()) {
                    case R.string.documentmanager_phone_more_recommend_wechatfriend:
                        ShareLauncherDialog.this.shareToWechatFriend();
                        return;
                    case R.string.documentmanager_phone_more_recommend_wechat_moments:
                        ShareLauncherDialog.this.shareToWechatMoments();
                        return;
                    default:
                        return;
                }
            }
        };
        List<LauncherItem> list = new ArrayList<>();
        list.add(new LauncherItem(R.string.documentmanager_phone_more_recommend_wechatfriend, R.drawable.phone_public_send_wechat_friend, itemClickListener));
        list.add(new LauncherItem(R.string.documentmanager_phone_more_recommend_wechat_moments, R.drawable.phone_public_send_wechat_moments, itemClickListener));
        View root = LayoutInflater.from(context).inflate(R.layout.phone_documents_filebrowser_launcher, null);
        ListView listView = (ListView) root.findViewById(R.id.applauncher_list);
        // 2 is View.OVER_SCROLL_NEVER, and a cache color hint of 0 is transparent.
        listView.setOverScrollMode(2);
        listView.setVerticalScrollBarEnabled(false);
        listView.setCacheColorHint(0);
        listView.setAdapter(new LauncherItemAdapter(context, list));
        clearPanelPadding();
        setView(root);
        setTitleRes(R.string.public_share);
    }

    /**
     * listener must be non-null by the time an item is tapped; only the two WeChat callbacks of
     * ShareActionListener are called from this class.
     */
    protected void shareToWechatFriend() {
        this.listener.onWechatFriendClick();
        dismiss();
    }

    protected void shareToWechatMoments() {
        this.listener.onWechatMomentsClick();
        dismiss();
    }
}
