/*
 * Builds and drives the home settings screen. getMainView inflates the layout once, makes this
 * panel the click handler and decides which optional entries appear. refresh adjusts the
 * account-dependent parts, creates the roaming view for logged-in users and ends with
 * updateVisibility for the history, passcode and red-dot indicators. onClick debounces taps and
 * dispatches on view id, and RoamingHost lets roaming code reach this panel's activity, view and
 * listener. getMainView must run before refresh or updateVisibility, because both use views it
 * assigns.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.cloud.roaming.login.pad.PadQingLoginActivity;
import cn.norvavio.moffice.main.cloud.roaming.login.phone.PhoneQingLoginActivity;
import cn.norvavio.moffice.main.common.ServerParamsUtil;
import cn.norvavio.moffice.main.language.LanguageSettingActivity;
import cn.norvavio.moffice.main.local.appsetting.aboutsoft.AboutSoftwareActivity;
import cn.norvavio.moffice.main.local.appsetting.aboutsoft.apprecommend.ui.ApkRecommendActivity;
import cn.norvavio.moffice.main.local.home.newui.theme.ThemeActivity;
import cn.norvavio.moffice.main.push.explore.PushTipsWebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class SettingsPanel extends BasePanel implements View.OnClickListener {
    /**
     * Receives logout requests forwarded by the roaming listener that refresh builds.
     */
    SettingsActions logoutListener;
    protected View memberCenterView;
    protected View logoutView;
    protected View memberCenterEntry;
    protected View mainView;
    /**
     * Created on the first refresh that finds a logged-in user and null until then, so RoamingHost
     * methods that use it depend on that refresh.
     */
    private RoamingView roamingView;
    protected View clearHistoryView;
    protected View aboutView, aboutSplitView, recommendAppView, languageListView;
    private RoamingListener roamingListener;
    private AccountManager2 accountManager2;
    /**
     * Starts at construction time, so a click within 200 ms of creating the panel is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    /**
     * Created only in getMainView when the recommendation entry qualifies. While it is null the
     * entry stays hidden and its click case does nothing.
     */
    private RecommendManager recommendManager;
    /**
     * Assigned only when multiple languages are supported, which is also the only case in which
     * updateLanguageText is called.
     */
    private TextView languageCountryText;
    private TextView languageText;
    /**
     * Created on the first clear-history click and reused for later clicks.
     */
    private HistoryClearer historyClearer = null;

    public SettingsPanel(Activity activity, SettingsActions logoutListener) {
        super(activity);
        this.logoutListener = logoutListener;
    }

    /**
     * Puts the current language name into languageCountryText. Without a stored name or code, the
     * label comes from whichever follow flag is set. With a stored code, the code is checked
     * against the supported list. If the code is absent or the list is empty, the preferences are
     * reset to follow the system and names[0] is shown.
     */
    private void updateLanguageText() {
        LanguagePrefs prefs = new LanguagePrefs(mActivity);
        String name = prefs.getName();
        String code = prefs.getCode();
        String[] names = LanguageList.getNames(mActivity);
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(code)) {
            boolean system = prefs.isSystem();
            boolean region = prefs.isRegion();
            boolean locale = prefs.isLocale();
            // The flags are checked in the order system, region, locale and map to names index 0,
            // 1 or 2. With system false and region true n is 1. With all three false n is -1 and
            // the name read from preferences stays.
            int n = system ? 0 : region ? 1 : locale ? 2 : -1;
            if (n >= 0) {
                name = names[n];
            }
        } else {
            List<LanguageItem> languageItems = LanguageList.getLanguages(getActivity(), LanguageCodes.getSupported());
            if (languageItems.size() == 0) {
                prefs.setFollowSystem(true);
                prefs.setFollowRegion(false);
                prefs.setFollowLocale(false);
                // Clearing the code sends the next call into the flag branch, where follow-system
                // now selects names[0].
                prefs.setCode("");
                name = names[0];
            } else {
                // The stored language is no longer supported: fall back to following the system
                for (int i = 0; i < languageItems.size(); i++) {
                    if (languageItems.get(i).code.equals(code)) {
                        break;
                    }
                    // Reached only on the last index when no earlier item matched, because a match
                    // at any index breaks out first.
                    if (i == languageItems.size() - 1) {
                        prefs.setFollowSystem(true);
                        prefs.setFollowRegion(false);
                        prefs.setFollowLocale(false);
                        prefs.setCode("");
                        name = names[0];
                    }
                }
            }
        }

        languageCountryText.setText(name);
    }

    /**
     * Called from refresh and from the roaming listener's updateLayout. Clear history is hidden
     * only for a VIP login in a new session, and the passcode entry is hidden on pads in either
     * case. Each red dot stays visible until onClick stores its preference flag.
     */
    final void updateVisibility(boolean isNewSession) {
        final boolean showSynStatusUI = AccountManager.isVipLogin() && isNewSession;
        boolean isPad = DeviceUtil2.isPad(mActivity);
        View passcodeView = mainView.findViewById(R.id.phone_documents_settings_passcode);
        if (showSynStatusUI) {
            clearHistoryView.setVisibility(View.GONE);
            passcodeView.setVisibility(isPad ? View.GONE : View.VISIBLE);
        } else {
            clearHistoryView.setVisibility(View.VISIBLE);
            passcodeView.setVisibility(isPad ? View.GONE : View.VISIBLE);
        }
        boolean isThemeHadClick = PrefManager.get(PrefManager.PrefType.SP).getBoolean(PrefKey.PUBLIC_THEME_HAD_CLICK, false);
        mainView.findViewById(R.id.documents_settings_theme_red_dot)
                .setVisibility(isThemeHadClick ? View.GONE : View.VISIBLE);

        boolean isTaskHadClick = PrefManager.get(PrefManager.PrefType.SP).getBoolean(PrefKey.PUBLIC_TASK_HAD_CLICK, false);
        mainView.findViewById(R.id.documents_settings_task_red_dot)
                .setVisibility(isTaskHadClick ? View.GONE : View.VISIBLE);

        boolean hadClickRecommendApp = PrefManager.get(PrefManager.PrefType.SP).getBoolean(PrefKey.PUBLIC_RECOMMEND_APP_HAD_CLICK, false);

        mainView.findViewById(R.id.phone_home_recommend_app_red_dot).setVisibility(!hadClickRecommendApp ? View.VISIBLE : View.GONE);
    }

    @Override
    public final View getMainView() {
        // Inflation and binding happen only while mainView is null. Repeated calls return the same
        // tree without rebinding listeners or recomputing the recommendation entry.
        if (mainView == null) {
            mainView = LayoutInflater.from(getActivity()).inflate(R.layout.home_settings_layout, null);
            memberCenterView = mainView.findViewById(R.id.phone_home_member_center_view);
            clearHistoryView = mainView.findViewById(R.id.phone_documents_settings_clearhistory);
            clearHistoryView.setOnClickListener(this);
            logoutView = mainView.findViewById(R.id.phone_documents_settings_logout);
            logoutView.setOnClickListener(this);
            memberCenterEntry = mainView.findViewById(R.id.phone_documents_settings_member_center);
            memberCenterEntry.setOnClickListener(this);
            aboutSplitView = mainView.findViewById(R.id.phone_home_settings_about_splite);
            aboutView = mainView.findViewById(R.id.phone_documents_settings_about);
            aboutView.setOnClickListener(this);
            mainView.findViewById(R.id.phone_documents_settings_passcode).setOnClickListener(this);
            mainView.findViewById(R.id.phone_documents_settings_theme).setOnClickListener(this);
            mainView.findViewById(R.id.phone_documents_settings_wps_assistant).setOnClickListener(this);
            mainView.findViewById(R.id.phone_home_member_my_tasks).setOnClickListener(this);
            mainView.findViewById(R.id.phone_home_member_rice_store).setOnClickListener(this);
            // The assistant entry keeps its click listener but is hidden when the assistant is
            // unavailable on this device.
            if (!AssistantHelper.isAssistantAvailable(mActivity)) {
                mainView.findViewById(R.id.phone_documents_settings_wps_assistant).setVisibility(View.GONE);
            }
            languageListView = mainView.findViewById(R.id.phone_documents_settings_language_list);
            // Without multi-language support the language row and its separator are hidden, and
            // languageCountryText stays null.
            if (VersionManager.isMultiLanguage()) {
                languageListView.setOnClickListener(this);
                languageCountryText = (TextView) mainView.findViewById(R.id.phone_documents_setting_language_country);
                languageText = (TextView) mainView.findViewById(R.id.phone_documents_settings_language);
                languageText.setText(OfficeApp.getInstance().getLocalizedString(R.string.public_language_setting));
                updateLanguageText();
            } else {
                mainView.findViewById(R.id.public_language_separator).setVisibility(View.GONE);
                languageListView.setVisibility(View.GONE);
            }
            View themeLabelView = mainView.findViewById(R.id.documents_settings_theme_label);
            RelativeLayout.LayoutParams themeLabelParams = (RelativeLayout.LayoutParams) themeLabelView.getLayoutParams();
            View redDotView = mainView.findViewById(R.id.documents_settings_theme_red_dot);
            RelativeLayout.LayoutParams redDotParams = (RelativeLayout.LayoutParams) redDotView.getLayoutParams();
            // For Arabic, Hebrew and Farsi interfaces the theme label is pinned right with its red
            // dot to its left. Other languages get the mirrored left-to-right arrangement.
            if (AppConfig.uiLanguage == Language.UILanguage_Arabic ||
                    AppConfig.uiLanguage == Language.UILanguage_Hebrew ||
                    AppConfig.uiLanguage == Language.UILanguage_Farsi) {
                themeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                redDotParams.addRule(RelativeLayout.LEFT_OF, R.id.documents_settings_theme_label);
            } else {
                themeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                redDotParams.addRule(RelativeLayout.RIGHT_OF, R.id.documents_settings_theme_label);
            }
            themeLabelView.setLayoutParams(themeLabelParams);
            redDotView.setLayoutParams(redDotParams);

            View taskLabelView = mainView.findViewById(R.id.phone_home_member_my_tasks_label);
            RelativeLayout.LayoutParams taskLabelParams = (RelativeLayout.LayoutParams) taskLabelView.getLayoutParams();
            View taskRedDotView = mainView.findViewById(R.id.documents_settings_task_red_dot);
            RelativeLayout.LayoutParams taskRedDotParams = (RelativeLayout.LayoutParams) taskRedDotView.getLayoutParams();
            // The same right-to-left handling is applied to the tasks label and its red dot.
            if (AppConfig.uiLanguage == Language.UILanguage_Arabic ||
                    AppConfig.uiLanguage == Language.UILanguage_Hebrew ||
                    AppConfig.uiLanguage == Language.UILanguage_Farsi) {
                taskLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                taskRedDotParams.addRule(RelativeLayout.LEFT_OF, R.id.phone_home_member_my_tasks_label);
            } else {
                taskLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                taskRedDotParams.addRule(RelativeLayout.RIGHT_OF, R.id.phone_home_member_my_tasks_label);
            }
            taskLabelView.setLayoutParams(taskLabelParams);
            taskRedDotView.setLayoutParams(taskRedDotParams);

            recommendAppView = mainView.findViewById(R.id.phone_home_recommend_app);

            boolean hasLocalRecommendFile = false;
            // The entry qualifies only when several conditions all hold: network use is allowed,
            // the interface is Chinese, the app_recommend server parameter has result 0 and status
            // "on", and at least one recommended app is not installed.
            if (!VersionManager.isNoNet()
                    && Language.UILanguage_chinese == AppConfig.uiLanguage) {
                ServerParamsUtil.Params params = ServerParamsUtil.getParams("app_recommend");
                if (params != null && params.result == 0 && "on".equals(params.status)) {
                    if (recommendManager == null) {
                        recommendManager = new RecommendManager(mActivity);
                    }
                    recommendManager.filterInstalled();
                    if (recommendManager.pushBeans.size() != 0) {
                        hasLocalRecommendFile = true;
                    }
                }
            }

            // Only here does the entry get its click listener, so recommendManager is non-null
            // whenever that click arrives. Unlike the theme and tasks rows, this row always uses
            // the left-to-right arrangement.
            if (hasLocalRecommendFile) {
                recommendAppView.setOnClickListener(this);
                recommendAppView.setVisibility(View.VISIBLE);
                View recommendTextView = recommendAppView.findViewById(R.id.phone_home_recommend_app_text);
                RelativeLayout.LayoutParams recommendTextParams = (RelativeLayout.LayoutParams) recommendTextView.getLayoutParams();
                View recommendRedDotView = recommendAppView.findViewById(R.id.phone_home_recommend_app_red_dot);
                RelativeLayout.LayoutParams recommendRedDotParams = (RelativeLayout.LayoutParams) recommendRedDotView.getLayoutParams();
                recommendTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                recommendRedDotParams.addRule(RelativeLayout.RIGHT_OF, R.id.phone_home_recommend_app_text);
                recommendTextView.setLayoutParams(recommendTextParams);
                recommendRedDotView.setLayoutParams(recommendRedDotParams);
            } else {
                recommendAppView.setVisibility(View.GONE);
            }
        }
        return mainView;
    }

    @Override
    public final int getViewTitleResId() {
        return R.string.documentmanager_phone_setting;
    }

    @Override
    public final void onClick(View view) {
        // Ignore clicks that follow the previous one within 200 ms
        boolean isValidClick;
        long curtime = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime. With lastClickTime 1000, a click at 1150 is
        // dropped and a click at 1250 passes, because 250 is at least 200. Math.abs also drops a
        // click when the clock steps back by less than 200 ms.
        if (Math.abs(curtime - lastClickTime) < 200) {
            isValidClick = false;
        } else {
            lastClickTime = curtime;
            isValidClick = true;
        }
        if (!isValidClick) {
            return;
        }
        // Dispatches on the clicked view's id; ids not listed reach default and do nothing.
        switch (view.getId()) {
            case R.id.phone_documents_settings_clearhistory:
                if (null == historyClearer) {
                    historyClearer = new HistoryClearer(getActivity());
                }
                // The confirmation dialog uses the clearer's own context, and the clearer's
                // confirm listener performs the clearing when accepted.
                DialogFactory.createConfirmDialog(historyClearer.mContext,
                        historyClearer.mContext.getString(R.string.documentmanager_clearallhistory),
                        historyClearer.mContext.getString(R.string.documentmanager_clearallhistory_confirm_text),
                        historyClearer.mContext.getString(R.string.home_history_record_clear),
                        new HistoryClearer.ClearConfirmListener(historyClearer)).show();
                break;
            case R.id.phone_documents_settings_logout:
                // A fresh RoamingHost bound to this panel carries out the logout through its
                // inherited logout method.
                new RoamingHost().logout();
                break;
            case R.id.phone_documents_settings_member_center:
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), PushTipsWebActivity.class);
                        intent.putExtra(PushExtras.EXTRA_URL, NetworkUtil.resolve("http://account.example/promotion/member/join-own-mc.html"));
                        intent.putExtra(PushExtras.EXTRA_TITLE, getActivity().getString(R.string.documentmanager_member_center));
                        intent.putExtra("KEY_EVENT", "");
                        getActivity().startActivity(intent);
                    }
                };
                // Logged-in users open the member page directly. Others are sent to the phone or
                // pad login screen, and this code does not open the page after login.
                if (AccountManager.isLoggedIn()) {
                    runnable.run();
                } else {
                    Intent intent = new Intent();
                    if (DeviceUtil2.isPhone(getActivity())) {
                        intent.setClass(getActivity(), PhoneQingLoginActivity.class);
                    } else {
                        intent.setClass(getActivity(), PadQingLoginActivity.class);
                    }
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.phone_documents_settings_passcode:
                // Opens passcode settings when a passcode already exists, otherwise the setup
                // flow.
                if (PasscodeManager.hasPasscode()) {
                    FileOpener3.openPasscodeSettings(getActivity());
                } else {
                    FileOpener3.openPasscodeSetup(getActivity());
                }
                break;
            case R.id.phone_home_member_my_tasks: {
                // The tasks red-dot flag is stored only when the network is connected, but the
                // click is reported either way.
                if (NetworkUtil.isConnected(mActivity)) {
                    PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.PUBLIC_TASK_HAD_CLICK, true);
                    MyTasksHelper.getInstance().open(getActivity());
                } else {
                    Toast.makeText(mActivity, R.string.documentmanager_loginView_toastNetError, Toast.LENGTH_SHORT).show();
                }
                MinfoReporter.report("clickVipBtn", "myTask", null);
            }
            break;
            case R.id.phone_home_member_rice_store:
                MyTasksHelper.getInstance().openRiceStore(getActivity());
                MinfoReporter.report("clickVipBtn", "daomiStore", null);
                break;
            case R.id.phone_documents_settings_wps_assistant:
                getActivity().startActivity(FileOpener3.createAssistantIntent(getActivity()));
                break;
            case R.id.phone_documents_settings_theme: {
                Intent intent4JumpThemeActivity = new Intent();
                intent4JumpThemeActivity.setClassName(getActivity(), ThemeActivity.class.getName());
                getActivity().startActivity(intent4JumpThemeActivity);
                // The flag is stored after the theme screen is launched, so the theme red dot
                // disappears on the next updateVisibility.
                PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.PUBLIC_THEME_HAD_CLICK, true);
                break;
            }
            case R.id.phone_documents_settings_language_list: {
                Intent mIntent = new Intent();
                mIntent.setClassName(getActivity(), LanguageSettingActivity.class.getName());
                mIntent.putExtra("mFromActivity", "UserActivity");
                getActivity().startActivity(mIntent);
                break;
            }
            case R.id.phone_home_recommend_app:
                // 打开推荐软件的列表界面
                Analytics.logEvent("public_recommend_apps");
                // Filters again so that apps installed since the panel was built drop out, and
                // creates the download directory before any state is computed.
                if (recommendManager != null) {
                    PrefManager.get(PrefManager.PrefType.SP).putBoolean(PrefKey.PUBLIC_RECOMMEND_APP_HAD_CLICK, true);
                    recommendManager.filterInstalled();
                    if (!recommendManager.downloadDir.exists()) {
                        recommendManager.downloadDir.mkdirs();
                    }
                    ArrayList<RecommendItem> recommendItems = RecommendRepository.getInstance().getRecommendList();
                    HashMap<String, RecommendItem> itemsByPackage = RecommendRepository.getInstance().getPackageMap();
                    // fillList must run before rebuildMap, because it needs the old map to reuse
                    // existing items and keep their download state. The rebuilt map then matches
                    // the shared repository list the activity will show.
                    recommendManager.fillList(recommendItems, itemsByPackage);
                    RecommendManager.rebuildMap(recommendItems, itemsByPackage);
                    Intent intent = new Intent(recommendManager.mContext, ApkRecommendActivity.class);
                    recommendManager.mContext.startActivity(intent);
                }
                break;
            case R.id.phone_documents_settings_about:
                Analytics.logEvent("about_click");
                getActivity().startActivity(new Intent(getActivity(), AboutSoftwareActivity.class));
                break;
            default:
                break;
        }
    }

    public final void refresh() {
        // The member center block shows only when network use is allowed, the interface is Chinese
        // and the member center feature is enabled.
        memberCenterView.setVisibility(!VersionManager.isNoNet()
                && AppConfig.uiLanguage == Language.UILanguage_chinese && FeatureFlags.isMemberCenterEnabled() ? View.VISIBLE : View.GONE);
        // Handles three account states. A VIP login shows the roaming view and hides logout and
        // the member entry. Another logged-in user sees logout and the member entry. A logged-out
        // user sees neither, though the member entry may reappear from a stored time.
        if (AccountManager.isLoggedIn()) {
            // The roaming view is created and attached once, and later refreshes reuse it, so the
            // layout never holds two copies.
            if (roamingView == null) {
                roamingView = new RoamingView(getActivity(), new RoamingHost());
                accountManager2 = AccountManager2.getInstance();
                roamingListener = new RoamingListener() {
                    @Override
                    public void logout() {
                        logoutListener.logout();
                    }

                    @Override
                    public void updateLayout(boolean isNewSession) {
                        updateVisibility(isNewSession);
                    }
                };
                ((ViewGroup) mainView.findViewById(R.id.phone_setting_roaming_layout)).addView(roamingView.contentView);
            }
            if (AccountManager.isVipLogin()) {
                roamingView.contentView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
                memberCenterEntry.setVisibility(View.GONE);

                // Used space is queried only when roaming is on. With the roaming feature
                // disabled, sync, auto sync and tips are all switched off.
                if (FeatureFlags.isRoamingEnabled()) {
                    boolean autoSync = accountManager2.hasRoaming();
                    if (autoSync) {
                        int value = accountManager2.getUsedSpace();
                        roamingView.setUsedSpace(value);
                    }
                    roamingView.setSyncEnabled(true);
                    roamingView.setAutoSync(autoSync);
                    roamingView.setShowTips(autoSync);
                } else {
                    roamingView.setAutoSync(false);
                    roamingView.setSyncEnabled(false);
                    roamingView.setShowTips(false);
                }
                roamingView.setBusy(false);
                // The plan type is narrowed to int and used as the index into RoamingConfig.plans.
                int planType = (int) accountManager2.getPlanType();
                roamingView.setPlanInfo(RoamingConfig.plans.get(planType));
            } else {
                if (roamingView != null) {
                    roamingView.contentView.setVisibility(View.GONE);
                }
                logoutView.setVisibility(View.VISIBLE);
                memberCenterEntry.setVisibility(View.VISIBLE);
            }
        } else {
            if (roamingView != null) {
                roamingView.contentView.setVisibility(View.GONE);
            }
            logoutView.setVisibility(View.GONE);
            memberCenterEntry.setVisibility(View.GONE);
            // The entry is shown only when the stored time parses and lies after now. An empty or
            // unparsable value throws, is swallowed, and leaves the entry hidden as set just
            // above.
            try {
                String simpleDateFormat = PrefManager.get(PrefManager.PrefType.SP).getString(PrefKey.OVERSEA_MEMBER_CENTER, "");
                long nowDataTime = TimeUtils.parseDate(simpleDateFormat, "yyyy-MM-dd HH:mm").getTime();
                if ((nowDataTime) < System.currentTimeMillis()) {
                    memberCenterEntry.setVisibility(View.GONE);
                } else {
                    memberCenterEntry.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
            // A Chinese interface, or a disabled overseas-member flag, overrides the stored time
            // and hides the entry.
            if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
                memberCenterEntry.setVisibility(View.GONE);
            } else if (!FeatureFlags.isOverseasMember()) {
                memberCenterEntry.setVisibility(View.GONE);
            }
        }
        // Runs on every refresh, so the indicators reflect preference flags stored by earlier
        // clicks.
        updateVisibility(AccountManager.isNewSession());
        if (VersionManager.isMultiLanguage()) {
            updateLanguageText();
        }
    }

    /**
     * Adapter through which roaming code reaches this panel. It reads the panel fields at call
     * time, so getRoamingPanel and getRoamingListener return null before the first logged-in
     * refresh.
     */
    final class RoamingHost extends RoamingBase {

        @Override
        protected boolean isAlive() {
            // Activity.isDestroyed exists only from API 17, so older devices are checked only for
            // null and finishing.
            return SettingsPanel.this.getActivity() != null && !SettingsPanel.this.getActivity().isFinishing()
                    && (!SdkInfo.hasJellyBeanMr1() || !SettingsPanel.this.getActivity().isDestroyed());
        }

        @Override
        public Activity getHostActivity() {
            return SettingsPanel.this.getActivity();
        }

        @Override
        public RoamingPanel getRoamingPanel() {
            return roamingView;
        }

        @Override
        public RoamingListener getRoamingListener() {
            return roamingListener;
        }

        @Override
        public void reload() {
            // Both reload and showProgressBar dereference roamingView, so they need a logged-in
            // refresh to have created it first.
            roamingView.reload();
        }

        @Override
        public void showProgressBar() {
            roamingView.showProgressBar();
        }

    }
}
