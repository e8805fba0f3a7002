package cn.norvavio.moffice.presentation.control.welnefen;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.norvavio.moffice.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdShareHost;
import unnamed.FileShareDialog;
import unnamed.LauncherItem;
import unnamed.OnFilePathChangedListener;
import unnamed.ShareAppCatalog;
import unnamed.ShareEntry;
import unnamed.ShareItemProvider;

/**
 * The share items of the presentation's social ad (loaded by name by SocialAdFactory): the share
 * apps of the ad's catalog (ShareAppCatalog: mail and the known apps that take the deck's file, as
 * its host gives it). Past four, the grid's last cell is "more": the file's whole share list.
 */
public class STAdShareAppProviderPPT implements ShareItemProvider {
    private final List<LauncherItem> items = new ArrayList<LauncherItem>();
    private final LauncherItem moreItem;

    public STAdShareAppProviderPPT(final AdShareHost host) {
        final String path = host.getFilePath();
        for (final ShareEntry<String> entry : new ShareAppCatalog(host.getContext()).queryShareTargets(path)) {
            items.add(new LauncherItem(-1, 0, new LauncherItem.ItemClickListener() {
                @Override
                public void onItemClick(View view, LauncherItem item) {
                    entry.onClick(path);
                }
            }) {
                @Override
                public Drawable getIcon() {
                    return entry.getIcon();
                }

                @Override
                public String getText() {
                    return entry.getText();
                }
            });
        }
        moreItem = new LauncherItem(R.string.public_title_bar_more, 0, new LauncherItem.ItemClickListener() {
            @Override
            public void onItemClick(View view, LauncherItem item) {
                new FileShareDialog(host.getContext(), path).show();
            }
        });
    }

    @Override
    public int getShareCount() {
        return items.size();
    }

    @Override
    public LauncherItem getShareItem(int index) {
        return items.get(index);
    }

    @Override
    public LauncherItem getMoreItem() {
        return moreItem;
    }

    /** The deck keeps its path while the ad shows. */
    @Override
    public void setFilePathListener(OnFilePathChangedListener listener) {
    }
}
