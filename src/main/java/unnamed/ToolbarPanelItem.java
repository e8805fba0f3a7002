/*
 * Base toolbar item that may build several views of itself, keeps each in mRootList, and applies
 * enabled, selected, icon, text and red-icon changes to all of them. Clicks pass a 300 ms filter,
 * unless it is turned off, before reaching the subclass's onClick. With newToolbarStyle the
 * created view is itself a TextImageView; otherwise the setters look up a TextImageView child by
 * id. After onDestroy the setters do nothing until createView runs again.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.TextImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ToolbarPanelItem extends BaseToolbarItem {
    /**
     * One time is shared by all views of this item, so the click filter spans them, not each view.
     * The starting -1 lets the first click through.
     */
    long lastClickTime;
    public List<View> mRootList = null;

    boolean allowRapidClick = false;

    @Override
    public void update(int pos) {
    }

    public ToolbarPanelItem(int drawId, int textId) {
        super(drawId, textId);
        this.lastClickTime = -1L;
    }

    /**
     * When rapidClicksAllowed is true, the 300 ms click filter in createView is switched off.
     */
    public ToolbarPanelItem(int drawId, int textId, boolean rapidClicksAllowed) {
        super(drawId, textId);
        this.lastClickTime = -1L;
        allowRapidClick = rapidClicksAllowed;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        // The list is created lazily and each new view is appended, so views from earlier calls
        // keep receiving updates.
        if (mRootList == null) {
            mRootList = new ArrayList();
        }
        View view;
        if (ShareConfig.newToolbarStyle) {
            view = ToolbarItemViews.createItem(viewGroup, ToolbarItemViews.Type.NORMAL_ITEM, getItemStyle(), mDrawableId, mTextId);
        } else {
            view = ToolbarItemViews.createItem(viewGroup, ToolbarItemViews.Type.NORMAL_ITEM,
                    mDrawableId, mTextId);
        }
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View clickedView) {
                // Unless rapid clicks are allowed, a click within 300 ms of the previous one is ignored
                if (!allowRapidClick) {
                    long previousClickTime = lastClickTime;
                    // The time is updated even for ignored clicks. With clicks at 1000, 1200 and
                    // 1400 ms, the first passes (1000 - (-1) = 1001) and the other two are
                    // dropped, since each gap is 200.
                    lastClickTime = System.currentTimeMillis();
                    if (lastClickTime - previousClickTime < 300L) {
                        return;
                    }
                }
                ToolbarPanelItem.this.onClick(clickedView);
            }
        });
        // A new view starts from isItemEnabled, not from any earlier setEnabled call.
        view.setEnabled(isItemEnabled());
        mRootList.add(view);
        return view;
    }

    @Override
    public final boolean isAllInvisible() {
        // Returns true as soon as one view has visibility 0 (View.VISIBLE), and false if none does
        // or the list is empty.
        if (!isRootListEmpty()) {
            Iterator iterator = this.mRootList.iterator();
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (((View) iterator.next()).getVisibility() != 0);
            return true;
        }
        return false;
    }

    public void onDestroy() {
        if (mRootList != null) {
            this.mRootList.clear();
        }
        // Dropping the list makes isRootListEmpty true, so the setters below skip all work.
        mRootList = null;
    }

    public final void setEnabled(boolean enabled) {
        if (!this.isRootListEmpty()) {
            Iterator i = this.mRootList.iterator();
            while (i.hasNext()) {
                ((View) i.next()).setEnabled(enabled);
            }
        }
    }

    public final void setHasRedIcon(boolean hasRedIcon, TextImageView.RedIconType mode) {
        if (!this.isRootListEmpty()) {
            Iterator iterator = this.mRootList.iterator();
            while (iterator.hasNext()) {
                View rootView = (View) iterator.next();
                // In the new style the root view itself is cast, while in the old one the child
                // with ppt_main_toolbar_item_root is.
                if (ShareConfig.newToolbarStyle) {
                    ((TextImageView) rootView).setHasRedIcon(hasRedIcon, mode);
                } else {
                    ((TextImageView) rootView.findViewById(R.id.ppt_main_toolbar_item_root)).setHasRedIcon(hasRedIcon, mode);
                }
            }
        }
    }

    public final void setImageResource(int resId) {
        if (!this.isRootListEmpty()) {
            Iterator iterator = this.mRootList.iterator();
            while (iterator.hasNext()) {
                View rootView = (View) iterator.next();
                if (ShareConfig.newToolbarStyle) {
                    ((TextImageView) rootView).setIconResource(resId);
                } else {
                    ((TextImageView) rootView.findViewById(R.id.ppt_main_toolbar_item_root)).setIconResource(resId);
                }
            }
        }
    }

    public void setSelected(boolean selected) {
        if (isRootListEmpty()) {
            return;
        }
        Iterator iterator = this.mRootList.iterator();
        while (iterator.hasNext()) {
            View rootView = (View) iterator.next();
            rootView.setSelected(selected);
        }
    }

    public final void setText(int resId) {
        if (!this.isRootListEmpty()) {
            Iterator iterator = this.mRootList.iterator();
            while (iterator.hasNext()) {
                View rootView = (View) iterator.next();
                if (ShareConfig.newToolbarStyle) {
                    ((TextImageView) rootView).setText(resId);
                } else {
                    ((TextImageView) rootView.findViewById(R.id.ppt_main_toolbar_item_root)).setText(resId);
                }
            }
        }
    }

    /**
     * Used only when newToolbarStyle is set.
     */
    public ToolbarItemViews.Style getItemStyle() {
        return ToolbarItemViews.Style.PANEL_NORMAL_ITEM;
    }

    public boolean isRootListEmpty() {
        return this.mRootList == null || this.mRootList.size() == 0;
    }

    protected boolean isItemEnabled() {
        return true;
    }
}
