/*
 * Inflates the roaming settings layout once and keeps its account, space and auto-sync views,
 * while the progress bar, plan and tips views are looked up each time they change. A check change
 * on the switch both stores the setting and toggles the tips, and sign-out is passed on to the
 * host. The account name is filled in by reload at the end of construction.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The roaming part of the settings: the signed-in account, its plan and used space, the
 * auto-sync switch with its tips, a busy bar, and sign-out.
 */
public final class RoamingView implements RoamingPanel {
    public final View contentView;
    private final Activity activity;
    private final TextView account;
    private final TextView space;
    private final CompoundButton autoSync;

    public RoamingView(Activity activity, final RoamingBase host) {
        this.activity = activity;
        // Inflated with a null parent, so whoever owns this view must add contentView to its own
        // container.
        contentView = LayoutInflater.from(activity).inflate(R.layout.home_settings_roaming, null);
        account = (TextView) contentView.findViewById(R.id.settings_roaming_account);
        space = (TextView) contentView.findViewById(R.id.settings_roaming_space);
        autoSync = (CompoundButton) contentView.findViewById(R.id.settings_roaming_autosync);
        // The listener runs on any change of the checked state, so setAutoSync also writes the
        // preference and shows or hides the tips.
        autoSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                RoamingPrefs.setRoamingEnabled(checked);
                setShowTips(checked);
            }
        });
        contentView.findViewById(R.id.settings_roaming_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.logout();
            }
        });
        reload();
    }

    /** Shows the signed-in account again. */
    @Override
    public void reload() {
        UserInfoParser user = AccountManager.getAccount(activity);
        // With no signed-in account the name is set to an empty text rather than left as it was.
        account.setText(user == null ? "" : user.getUsername());
    }

    @Override
    public void setBusy(boolean busy) {
        contentView.findViewById(R.id.settings_roaming_progress).setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    public void showProgressBar() {
        setBusy(true);
    }

    /** Used space in MB. */
    public void setUsedSpace(int usedMb) {
        // usedMb fills the format argument of the resource string, so the unit and wording come
        // from the resource.
        space.setText(activity.getString(R.string.home_settings_roaming_used_space, usedMb));
    }

    /**
     * planName is a string resource id, not text; TextView.setText(int) looks the string up.
     */
    public void setPlanInfo(int planName) {
        ((TextView) contentView.findViewById(R.id.settings_roaming_plan)).setText(planName);
    }

    public void setSyncEnabled(boolean enabled) {
        autoSync.setEnabled(enabled);
    }

    public void setAutoSync(boolean on) {
        autoSync.setChecked(on);
    }

    public void setShowTips(boolean show) {
        contentView.findViewById(R.id.settings_roaming_tips).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
