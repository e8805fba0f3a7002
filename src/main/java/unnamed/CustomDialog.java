/*
 * Builds an Android dialog from inflated layouts: a title row, a scrolling message area, a custom
 * panel and a bottom bar with up to three buttons plus a hot button. All constructors funnel into
 * one that picks a pad, alternate phone or phone layout, looks up the views, and optionally wraps
 * the root in a CustomDialogDecor that reports size changes for soft-input handling. Setters fill
 * content and return the dialog for chaining. show() records the dialog in a static stack and
 * arranges the buttons, and dismiss() and cancel() take it back out. Static helpers read the stack
 * top or close every tracked dialog, and the nested CustomDialogCompat applies the same stack and
 * soft-input rules to dialogs whose whole content is passed to setContentView.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.core.runtime.Platform;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialogDecor;
import cn.norvavio.moffice.common.beans.CustomDialogParentLayout;
import cn.norvavio.moffice.define.VersionManager;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Registers itself as the decor's size listener in show() and unregisters in dismiss() and
 * cancel(), and only when soft-input support was chosen at construction.
 */
public class CustomDialog extends BaseDialog implements CustomDialogDecor.OnSizeChangedListener {
    /**
     * Bound to the looper of the thread that constructs the dialog; dismiss() compares the calling
     * thread's looper against it to decide whether to post.
     */
    private final Handler mHandler = new Handler();
    /**
     * When true, every button click dismisses the dialog before the button's listener runs.
     */
    public boolean autoDismiss = true;
    private View cardView;
    private Button hotButton;
    private boolean forceVerticalButtons = false;
    /**
     * Only consulted together with isSupportSoftInputBehavior, so setting it on a dialog built
     * without soft-input support changes nothing.
     */
    private boolean softInputEnabled;
    private static final String TAG = CustomDialog.class.getName();
    public View cardContent;
    private View contentView;
    private Button negativeButton;
    private Button neutralButton;
    private TextView messageView;
    private ScrollView scrollView;
    public View titleContainer;
    /**
     * True only when the alternate layout was requested and the device is not a pad.
     */
    private boolean nubiaLayout = false;
    private ViewGroup contentLayout;
    public View dialogBackground;
    /**
     * Created only by the constructor branch with soft-input support, and null otherwise.
     */
    private CustomDialogDecor mDecorView;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener neutralListener;
    private View mBottomLine;
    private Context mContext;
    private View rootView;
    private ViewGroup bottomLayout;
    private DialogInterface.OnClickListener negativeListener;
    /**
     * When false, dismiss() and cancel() hide the keyboard for the focused view; set through
     * show(boolean).
     */
    private boolean isSoftInputShowWhenDialogShow = true;
    private ViewGroup customPanel;
    private ViewGroup customContainer;
    private boolean isPad;
    /**
     * Threshold, in dp, that button label widths are compared with when three buttons are visible;
     * scaled down by the constructor on narrow screens.
     */
    private int baseHeightDp = 90;
    /**
     * Threshold, in dp, for label widths when one or two buttons are visible. For example, a 360
     * px dialog width on a 300 px screen gives a scale of 0.833, turning 140 into 116 and 90 into
     * 75.
     */
    private int baseWidthDp = 140;
    // Dialogs currently shown, the most recent last.
    private static Vector<BaseDialog> dialogStack;
    /**
     * Runs after the default back handling in onBackPressed.
     */
    private Runnable backListener = null;
    /**
     * When false, show() does not push the dialog and dismiss() and cancel() do not remove it.
     */
    private boolean trackInStack = true;
    private final ResourceLookup platformRes = Platform.getResourceLookup();
    private LayoutInflater inflater;
    private boolean isSupportSoftInputBehavior;
    /**
     * Shared by all three buttons. It dispatches by comparing the clicked view with the current
     * button fields, so buttons swapped in by rebindButton still reach the right listener.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public final void onClick(View v) {
            // Dismissal comes first, so a listener that must keep the dialog open needs
            // setAutoDismiss(false) beforehand.
            if (CustomDialog.this.autoDismiss) {
                CustomDialog.this.dismiss();
            }
            if (v == CustomDialog.this.positiveButton && CustomDialog.this.positiveListener != null) {
                // A button with a null listener still dismisses the dialog.
                CustomDialog.this.positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            } else if (v == CustomDialog.this.negativeButton && CustomDialog.this.negativeListener != null) {
                CustomDialog.this.negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
            } else if (v == CustomDialog.this.neutralButton && CustomDialog.this.neutralListener != null) {
                CustomDialog.this.neutralListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    };
    public TextView titleView;
    public Button positiveButton;

    public CustomDialog(Context context) {
        // Uses the theme id resolved by getDefaultStyle() and reaches the main constructor with
        // soft-input support on, no fixed pad width and no alternate layout.
        this(context, getDefaultStyle());
    }

    public CustomDialog(Context context, int theme) {
        this(context, (View) null, theme, false);
    }

    public CustomDialog(Context context, int theme, boolean fixedWidthOnPad) {
        this(context, (View) null, theme, fixedWidthOnPad);
    }

    public CustomDialog(Context context, View view) {
        this(context, view, getDefaultStyle(), false);
    }

    public CustomDialog(Context context, DialogStyle style) {
        // The style argument only selects the overload; the theme passed down is
        // getDefaultStyle(), and the deprecated constructor reached here ignores the style too.
        this(context, (View) null, style, getDefaultStyle());
    }

    @Deprecated
    public CustomDialog(Context context, DialogStyle style, int theme) {
        // The style argument is ignored; only theme reaches the main constructor.
        this(context, (View) null, theme, false);
    }

    public CustomDialog(Context context, DialogStyle style, boolean fixedWidthOnPad) {
        // Both style and theme are ignored here; the default theme is used.
        this(context, (View) null, getDefaultStyle(), fixedWidthOnPad);
    }

    public CustomDialog(Context context, DialogStyle style, boolean fixedWidthOnPad, boolean isSupportSoftInputBehavior) {
        // The style argument is ignored and the default theme is used.
        this(context, (View) null, getDefaultStyle(), fixedWidthOnPad, isSupportSoftInputBehavior);
    }

    public CustomDialog(Context context, boolean fixedWidthOnPad) {
        this(context, getDefaultStyle(), fixedWidthOnPad);
    }

    public CustomDialog(Context context, View view, int theme) {
        this(context, view, theme, false);
    }

    public CustomDialog(Context context, View view, int theme, boolean fixedWidthOnPad) {
        // Soft-input support defaults to true on this path.
        this(context, view, theme, fixedWidthOnPad, true);
    }

    public CustomDialog(Context context, View view, int theme, boolean fixedWidthOnPad, boolean isSupportSoftInputBehavior) {
        // The two booleans swap places here to match the main constructor's order of
        // isSupportSoftInputBehavior before fixedWidthOnPad; the alternate layout is off.
        this(context, view, theme, isSupportSoftInputBehavior, fixedWidthOnPad, false);
    }

    @Deprecated
    public CustomDialog(Context context, View view, DialogStyle style, int theme) {
        this(context, view, theme, false);
    }

    @Deprecated
    public CustomDialog(Context context, View view, DialogStyle style, boolean fixedWidthOnPad) {
        this(context, view, getDefaultStyle(), fixedWidthOnPad);
    }

    public CustomDialog(Context context, View view, boolean fixedWidthOnPad) {
        this(context, view, getDefaultStyle(), fixedWidthOnPad);
    }

    /**
     * Does the real setup. Button fields are looked up only after the alternate bottom row has
     * been swapped in. The root is attached before its width is set, and the width depends on pad
     * status, fixedWidthOnPad and the smaller screen side.
     */
    public CustomDialog(Context context, View view, int theme, boolean isSupportSoftInputBehavior, boolean fixedWidthOnPad, boolean useNubiaLayout) {
        super(context, theme);
        // Applied before any content is set, right after the window exists.
        hideNavBar(this);
        ResourceLookup resources = Platform.getResourceLookup();
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.isPad = DeviceUtil2.isPad(this.mContext);
        this.nubiaLayout = useNubiaLayout && !this.isPad;
        // Pad takes priority over the alternate layout, which is why nubiaLayout is forced false
        // on pads.
        if (this.isPad) {
            this.rootView = this.inflater.inflate(resources.getLayoutId("pad_public_custom_dialog"), (ViewGroup) null);
            if (DeviceUtil2.isFullScreen(this.mContext)) {
                // A full-screen host keeps this dialog full screen and drops the translucent status bar.
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if (useNubiaLayout) {
            this.rootView = this.inflater.inflate(resources.getLayoutId("phone_public_custom_dialog_nubia"), (ViewGroup) null);
        } else {
            this.rootView = this.inflater.inflate(resources.getLayoutId("phone_public_custom_dialog"), (ViewGroup) null);
        }

        this.dialogBackground = this.rootView.findViewById(resources.getId("dialog_background"));
        this.cardView = this.rootView.findViewById(resources.getId("dialog_cardview"));
        this.titleContainer = this.rootView.findViewById(resources.getId("custom_dialog_title"));
        this.titleView = (TextView) this.rootView.findViewById(resources.getId("dialog_title"));
        this.scrollView = (ScrollView) this.rootView.findViewById(resources.getId("dialog_scrollview"));
        this.contentLayout = (ViewGroup) this.rootView.findViewById(resources.getId("dialog_content_layout"));
        this.customPanel = (ViewGroup) this.rootView.findViewById(resources.getId("customPanel"));
        this.cardContent = (ViewGroup) this.rootView.findViewById(resources.getId("custom_dialog_cardcontent"));
        this.customContainer = (ViewGroup) this.rootView.findViewById(resources.getId("custom"));
        this.bottomLayout = (ViewGroup) this.rootView.findViewById(resources.getId("dialog_bottom_layout"));
        if (this.nubiaLayout) {
            // Removes the default button row so that the button ids looked up below resolve to the
            // horizontal row inflated next.
            this.bottomLayout.removeView(this.bottomLayout.findViewById(resources.getId("bottom_btns_layout")));
            ViewGroup nubiaButtons = (ViewGroup) this.inflater.inflate(resources.getLayoutId("phone_public_custom_dialog_bottom_layout_horizontal_nubia"), (ViewGroup) null);
            this.bottomLayout.addView(nubiaButtons);
            this.bottomLayout.setPadding(0, 0, 0, 0);
            nubiaButtons.setPadding(resources.getDimensionPixelSize(resources.getDimenId("phone_public_dialog_bottom_layout_padding_left")),
                    resources.getDimensionPixelSize(resources.getDimenId("phone_public_dialog_horizontal_button_padding_nubia")),
                    resources.getDimensionPixelSize(resources.getDimenId("phone_public_dialog_bottom_layout_padding_right")), 0);
            this.mBottomLine = this.bottomLayout.findViewById(resources.getId("bottom_split_line"));
            this.mBottomLine.setVisibility(View.VISIBLE);
            // Keeps the card's other padding and replaces only its bottom padding with the
            // alternate button spacing.
            this.cardContent.setPadding(this.cardContent.getPaddingLeft(), this.cardContent.getPaddingTop(), this.cardContent.getPaddingRight(),
                    resources.getDimensionPixelSize(resources.getDimenId("phone_public_dialog_horizontal_button_padding_nubia")));
        }

        // Looked up inside bottomLayout, so on the alternate layout these are the buttons from the
        // swapped-in row.
        this.positiveButton = (Button) this.bottomLayout.findViewById(resources.getId("dialog_button_positive"));
        this.negativeButton = (Button) this.bottomLayout.findViewById(resources.getId("dialog_button_negative"));
        this.neutralButton = (Button) this.bottomLayout.findViewById(resources.getId("dialog_button_neutral"));
        this.hotButton = (Button) this.bottomLayout.findViewById(resources.getId("dialog_bottom_hotbtn"));
        // Runs after the views are bound because setView writes into the scroll area and the
        // custom panel; a null view leaves both untouched.
        this.setView(view);
        if (isSupportSoftInputBehavior) {
            this.isSupportSoftInputBehavior = isSupportSoftInputBehavior;
            this.softInputEnabled = isSupportSoftInputBehavior;
            // The decor fills the window and centres the inflated root, and show() later registers
            // this dialog as its size listener.
            this.mDecorView = new CustomDialogDecor(this.mContext);
            this.mDecorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.mDecorView.setGravity(Gravity.CENTER);
            this.mDecorView.addView(this.rootView);
            // Calls the superclass directly and bypasses this class's deprecated setContentView
            // overrides.
            super.setContentView(this.mDecorView);
        } else {
            super.setContentView(this.rootView);
        }

        // By default, touching outside the card cancels the dialog; configure() can turn this off.
        this.setCanceledOnTouchOutside(true);
        if (this.rootView instanceof CustomDialogParentLayout) {
            ((CustomDialogParentLayout) this.rootView).setLimitHeight(true);
        }

        // Dialog width in pixels from the pad or phone dimension resource, before it is clamped to
        // the screen.
        int dialogWidth = resources.getDimensionPixelSize(resources.getDimenId(this.isPad ? "pad_public_dialog_width" : "phone_public_dialog_width"));
        float screenMin = Math.min(DeviceUtil2.getScreenWidth(context), DeviceUtil2.getScreenHeight(context));
        // Shrink the dialog and the button width thresholds on screens narrower than the dialog.
        if (dialogWidth > screenMin) {
            float scale = screenMin / dialogWidth;
            this.baseWidthDp = (int) (this.baseWidthDp * scale);
            this.baseHeightDp = (int) (scale * this.baseHeightDp);
            dialogWidth = (int) screenMin;
        }

        // Read after the root has been attached to the decor or the window, which is when it has
        // layout params to change.
        ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
        // Checks the raw useNubiaLayout argument, not nubiaLayout, so this full-width branch also
        // applies on a pad when the argument is true.
        if (useNubiaLayout) {
            layoutParams.width = (int) screenMin;
        } else if (!this.isPad || fixedWidthOnPad) {
            layoutParams.width = dialogWidth;
        }
        if (this.nubiaLayout) {
            this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
            this.titleView.setTextColor(1241513984);
            // Converts 4 dp to pixels with rounding; at density 2.75 this gives 11.0 + 0.5,
            // truncated to 11 px.
            int bottomPadding = (int) (this.getContext().getResources().getDisplayMetrics().density * 4.0F + 0.5F);
            this.titleView.setPadding(this.titleView.getPaddingLeft(), this.titleView.getPaddingBottom(), this.titleView.getPaddingRight(), bottomPadding);
            // The nubia dialog sits at the bottom of the screen.
            this.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public static final CustomDialog create(Context context) {
        // Arguments run in the main constructor's order: default theme, no soft-input support,
        // fixed width on pad, alternate layout on.
        return new CustomDialog(context, (View) null, getDefaultStyle(), false, true, true);
    }

    public static final CustomDialog createWithSoftInput(Context context, boolean unused) {
        // Same as create() but with soft-input support on; the boolean parameter is not read.
        return new CustomDialog(context, (View) null, getDefaultStyle(), true, true, true);
    }

    /**
     * && binds tighter than ||, so this is true for any pad, or for a phone in portrait.
     */
    public static boolean isTabletOrPortrait(Context context) {
        return DeviceUtil2.isPad(context) || DeviceUtil2.isPhone(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isPhonePortrait(Context context) {
        return DeviceUtil2.isPhone(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only acts when DeviceUtil2.isMeizu() is true; any exception from hiding the bar is caught
     * and logged, so the caller's construction continues.
     */
    public static void hideNavBar(Dialog dialog) {
        try {
            if (DeviceUtil2.isMeizu()) {
                DeviceUtil2.hideNavigationBar(dialog.getWindow(), dialog.getActionBar());
            }
        } catch (Exception e) {
            String message = "hideMzNb " + e.getMessage();
            PerfLogger.log();
        }
    }

    /**
     * Creates the stack lazily and never stores the same dialog twice, so showing an already
     * tracked dialog again keeps its old position.
     */
    private static void trackDialog(BaseDialog dialog) {
        if (dialogStack == null) {
            dialogStack = new Vector<>();
        }

        if (!dialogStack.contains(dialog)) {
            dialogStack.add(dialog);
        }
    }

    private static void untrackDialog(BaseDialog dialog) {
        dialogStack.remove(dialog);
    }

    public static boolean isTopDialog(Dialog dialog) {
        return getTopDialog() == dialog;
    }

    /**
     * The most recently tracked dialog, or null when the stack was never created or is empty.
     */
    public static Dialog getTopDialog() {
        return dialogStack != null && dialogStack.size() > 0 ? dialogStack.get(dialogStack.size() - 1) : null;
    }

    /**
     * Resolves the style named Custom_Dialog through the platform resource lookup each time it is
     * called.
     */
    protected static int getDefaultStyle() {
        return Platform.getResourceLookup().getStyleId("Custom_Dialog");
    }

    public static boolean hasDialogs() {
        return dialogStack != null && dialogStack.size() > 0;
    }

    @Deprecated
    public static void releaseDialogs() {
    }

    /**
     * Removing from the stack and detaching the size listener happen at once on the calling
     * thread, even when the real dismiss is posted. Both require isShowing(), so dismissing a
     * dialog that is not showing leaves the stack alone.
     */
    @Override
    public void dismiss() {
        if (this.trackInStack && this.isShowing()) {
            untrackDialog(this);
        }

        if (this.isSupportSoftInputBehavior && this.softInputEnabled && this.isShowing()) {
            this.mDecorView.setOnSizeChangedListener(null);
        }

        if (!this.isSoftInputShowWhenDialogShow) {
            DeviceUtil2.hideSoftKeyboard(this.getCurrentFocus());
        }

        // The real dismiss must run on the thread that created the dialog.
        if (Looper.myLooper() == this.mHandler.getLooper()) {
            this.superDismiss();
        } else {
            this.mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CustomDialog.this.superDismiss();
                }
            });
        }
    }

    /**
     * Any exception from the framework dismiss is swallowed.
     */
    private void superDismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Walks a copy because each dialog's dismiss() removes it from dialogStack while the loop
     * runs. The stack is cleared at the end, so dialogs with dismissOnResume false stay on screen
     * but are no longer tracked.
     */
    public static void dismissAllOnResume() {
        if (dialogStack != null) {
            for (BaseDialog dialog : new ArrayList<>(dialogStack)) {
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getCurrentFocus() != null) {
                        DeviceUtil2.hideSoftKeyboard(dialog.getCurrentFocus());
                    }
                    try {
                        if (dialog.dismissOnResume) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            dialogStack.clear();
        }
    }

    /**
     * Same walk as dismissAllOnResume but calls cancel(), so cancel listeners fire instead of only
     * dismiss listeners; the stack is cleared afterwards all the same.
     */
    public static void cancelAllOnResume() {
        if (dialogStack != null) {
            for (BaseDialog dialog : new ArrayList<>(dialogStack)) {
                if (dialog != null && dialog.isShowing()) {
                    if (dialog.getCurrentFocus() != null) {
                        DeviceUtil2.hideSoftKeyboard(dialog.getCurrentFocus());
                    }
                    try {
                        if (dialog.dismissOnResume) {
                            dialog.cancel();
                        }
                    } catch (Exception e) {
                    }
                }
            }
            dialogStack.clear();
        }
    }

    public final CustomDialog setPositiveButton(int textRes, int textColor, DialogInterface.OnClickListener listener) {
        return this.setPositiveButton(this.mContext.getString(textRes), textColor, listener);
    }

    public final CustomDialog setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        return this.setPositiveButton(this.mContext.getString(textRes), 0, listener);
    }

    /**
     * A textColor of 0 keeps the layout's colour. Setting any button makes the whole bottom bar
     * visible, and the listener may be null.
     */
    public final CustomDialog setPositiveButton(String text, int textColor, DialogInterface.OnClickListener listener) {
        this.positiveButton.setText(text);
        if (textColor != 0) {
            this.positiveButton.setTextColor(textColor);
        }

        this.positiveButton.setOnClickListener(this.buttonClickListener);
        this.positiveListener = listener;
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        return this.setPositiveButton(text, 0, listener);
    }

    public final CustomDialog setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        return this.setNegativeButton(this.mContext.getString(textRes), 0, listener);
    }

    /**
     * Same contract as setPositiveButton: 0 keeps the colour, and the bar and button become
     * visible.
     */
    public final CustomDialog setNegativeButton(String text, int textColor, DialogInterface.OnClickListener listener) {
        this.negativeButton.setText(text);
        if (textColor != 0) {
            this.negativeButton.setTextColor(textColor);
        }

        this.negativeListener = listener;
        this.negativeButton.setOnClickListener(this.buttonClickListener);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        return this.setNegativeButton(text, 0, listener);
    }

    public final CustomDialog setNeutralButton(int textRes, DialogInterface.OnClickListener listener) {
        return this.setNeutralButton(this.mContext.getString(textRes), 0, listener);
    }

    /**
     * Same contract as setPositiveButton, for the neutral slot.
     */
    public final CustomDialog setNeutralButton(String text, int textColor, DialogInterface.OnClickListener listener) {
        this.neutralButton.setText(text);
        if (textColor != 0) {
            this.neutralButton.setTextColor(textColor);
        }

        this.neutralListener = listener;
        this.neutralButton.setOnClickListener(this.buttonClickListener);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.neutralButton.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        return this.setNeutralButton(text, 0, listener);
    }

    public final void setOnBackListener(Runnable listener) {
        this.backListener = listener;
    }

    /**
     * Only the two listed modes change outside-touch behaviour; the title and button bar are shown
     * or hidden regardless of the mode.
     */
    public final void configure(boolean showTitle, boolean showButtons, CancelMode mode) {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        this.titleContainer.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        this.bottomLayout.setVisibility(showButtons ? View.VISIBLE : View.GONE);
        switch (mode) {
            case modal:
                this.setCanceledOnTouchOutside(false);
                break;
            case modeless_dismiss:
                this.setCanceledOnTouchOutside(true);
                break;
            default:
                break;
        }

        window.setAttributes(attributes);
    }

    /**
     * Creates plain layout params when the background has none, otherwise resizes the existing
     * ones in place.
     */
    public void setBackgroundSize(int width, int height) {
        ViewGroup.LayoutParams layoutParams = this.dialogBackground.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(width, height);
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        this.dialogBackground.setLayoutParams(layoutParams);
    }

    /**
     * Must be called before show(). A dialog already pushed stays on the stack after dismiss(),
     * because dismiss() then skips the removal.
     */
    public final void disableTracking() {
        this.trackInStack = false;
    }

    /**
     * Takes effect the next time layoutButtons runs, which show() does on the standard layouts.
     */
    public final void forceVerticalButtons() {
        this.forceVerticalButtons = true;
    }

    /**
     * Width in pixels of the label text under the button's paint, padding excluded; 0 for a
     * missing or GONE button, so it never forces the vertical layout.
     */
    private static int measureButtonWidth(Button button) {
        return button != null && button.getVisibility() != View.GONE ? (int) Layout.getDesiredWidth(button.getText().toString(), 0, button.getText().length(), button.getPaint()) : 0;
    }

    /**
     * A TextView replaces everything in the scrolling message area. Any other view is appended to
     * the custom container without removing earlier ones, and the message area is hidden only if
     * it has no children.
     */
    public final CustomDialog setView(View view) {
        this.contentView = view;
        if (this.contentView != null) {
            if (this.contentView instanceof TextView) {
                // Styling failures are swallowed so that the view is still added below.
                try {
                    ((TextView) this.contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.platformRes.getDimensionPixelSize(this.platformRes.getDimenId("phone_public_dialog_message_fontsize")));
                    ((TextView) this.contentView).setTextColor(this.platformRes.getColor(this.platformRes.getColorId("phone_public_dialog_gray_text_color")));
                    // The alternate styling writes to messageView, which is the content view when
                    // it came from setMessageText.
                    if (this.nubiaLayout) {
                        this.messageView.setTextColor(this.platformRes.getColor(this.platformRes.getColorId("public_nubia_dialog_content_color")));
                        this.messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    }
                } catch (Exception e) {
                }

                this.scrollView.setVisibility(View.VISIBLE);
                this.contentView.requestLayout();
                this.contentLayout.removeAllViews();
                this.contentLayout.addView(this.contentView);
            } else {
                this.customPanel.setVisibility(View.VISIBLE);
                this.customContainer.addView(view);
                if (this.contentLayout.getChildCount() <= 0) {
                    this.scrollView.setVisibility(View.GONE);
                }
            }
        }

        return this;
    }

    public CustomDialog setMessage(String message) {
        // Left-aligned message through the shared messageView.
        return this.setMessageText(message, Gravity.LEFT);
    }

    /**
     * Hides every button and the bar and empties both content areas; listeners, button texts and
     * the title are left as they were.
     */
    public final void clearContent() {
        this.contentLayout.removeAllViews();
        this.customContainer.removeAllViews();
        this.positiveButton.setVisibility(View.GONE);
        this.neutralButton.setVisibility(View.GONE);
        this.negativeButton.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.GONE);
        this.hotButton.setVisibility(View.GONE);
    }

    public final void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /**
     * Only matters for dialogs built with soft-input support; it is read when show(), dismiss()
     * and cancel() attach or detach the decor listener.
     */
    public final void setSoftInputEnabled(boolean enabled) {
        this.softInputEnabled = enabled;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    /**
     * layoutButtons() can replace the button fields during show(), so references obtained before
     * show() may point to views no longer in the dialog.
     */
    public final Button getNeutralButton() {
        return this.neutralButton;
    }

    public final Button getNegativeButton() {
        return this.negativeButton;
    }

    public final Button getPositiveButton() {
        return this.positiveButton;
    }

    public final View getContentView() {
        return this.contentView;
    }

    public final ViewGroup getCustomPanel() {
        return this.customPanel;
    }

    public final CustomDialog setTitle(String title) {
        return this.setTitleText(title, Gravity.LEFT);
    }

    /**
     * Reuses one TextView for every call, and setView empties the message area first, so repeated
     * calls replace the message rather than stacking copies.
     */
    public final CustomDialog setMessageText(String message, int gravity) {
        if (this.messageView == null) {
            this.messageView = new TextView(this.mContext);
        }

        this.messageView.setGravity(gravity);
        this.messageView.setText(message);
        return this.setView(this.messageView);
    }

    public final CustomDialog setTitleText(String title, int gravity) {
        this.titleView.setText(title);
        this.titleView.setGravity(gravity);
        this.titleContainer.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setMessageRes(int messageRes) {
        // Left-aligned, like setMessage.
        return this.setMessageText(this.mContext.getResources().getString(messageRes), Gravity.LEFT);
    }

    public final CustomDialog setMessageLayout(int layoutRes) {
        // Inflated with no parent, so the layout's root is routed by setView like any other view:
        // a TextView root becomes the message, anything else goes into the custom panel.
        return this.setView(this.inflater.inflate(layoutRes, (ViewGroup) null));
    }

    /**
     * Counts visible buttons, then either stacks them vertically or, when exactly one is visible,
     * stretches it across the bar. Two or three buttons that fit keep the horizontal row
     * unchanged.
     */
    public final void layoutButtons() {
        int visibleCount = 0;
        if (this.negativeButton != null && this.negativeButton.getVisibility() == View.VISIBLE) {
            visibleCount = 1;
        }

        if (this.positiveButton != null && this.positiveButton.getVisibility() == View.VISIBLE) {
            ++visibleCount;
        }

        if (this.neutralButton != null && this.neutralButton.getVisibility() == View.VISIBLE) {
            ++visibleCount;
        }

        // Threshold in pixels: at density 3, 140 dp gives 420 px, and with three buttons 90 dp
        // gives 270 px.
        float maxButtonWidth = this.baseWidthDp * DeviceUtil2.getDensity(this.mContext);
        if (visibleCount == 3) {
            maxButtonWidth = DeviceUtil2.getDensity(this.mContext) * this.baseHeightDp;
        }

        // Stack the buttons vertically when forced or when a label would not fit side by side.
        if (this.forceVerticalButtons || visibleCount > 1 && (measureButtonWidth(this.negativeButton) > maxButtonWidth
                || measureButtonWidth(this.positiveButton) > maxButtonWidth || measureButtonWidth(this.neutralButton) > maxButtonWidth)) {
            // The current row is thrown away and the vertical layout is inflated into the same
            // container. Every button field, the hot button included, must then be rebound to the
            // new views.
            this.bottomLayout.removeAllViews();
            this.inflater.inflate(this.platformRes.getLayoutId("phone_public_custom_dialog_bottom_layout_vertical"), this.bottomLayout);
            this.positiveButton = this.rebindButton(this.bottomLayout, this.positiveButton, "dialog_button_positive");
            this.negativeButton = this.rebindButton(this.bottomLayout, this.negativeButton, "dialog_button_negative");
            this.neutralButton = this.rebindButton(this.bottomLayout, this.neutralButton, "dialog_button_neutral");
            this.hotButton = this.rebindButton(this.bottomLayout, this.hotButton, "dialog_bottom_hotbtn");
        } else if (visibleCount == 1) {
            Button singleButton = null;
            if (this.negativeButton != null && this.negativeButton.getVisibility() == View.VISIBLE) {
                // Anchor 0 removes ALIGN_BOTTOM, so the button centres in the bar.
                singleButton = this.negativeButton;
                ((RelativeLayout.LayoutParams) singleButton.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams) singleButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            } else if (this.positiveButton != null && this.positiveButton.getVisibility() == View.VISIBLE) {
                // The positive button gets no extra rules here; its FrameLayout wrapper is widened
                // below instead.
                singleButton = this.positiveButton;
            } else if (this.neutralButton != null && this.neutralButton.getVisibility() == View.VISIBLE) {
                singleButton = this.neutralButton;
                ((RelativeLayout.LayoutParams) singleButton.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
                ((RelativeLayout.LayoutParams) singleButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            }

            if (singleButton != null) {
                // The single button spans the bar and its text is centred.
                singleButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                singleButton.setGravity(Gravity.CENTER);
                // The positive button sits inside its own FrameLayout, which must also span the
                // bar for the button to fill it.
                if (singleButton == this.positiveButton) {
                    ((FrameLayout) this.bottomLayout.findViewById(this.platformRes.getId("dialog_button_positive_layout"))).getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            }
        }
    }

    // Finds the button with the given id in the new layout and copies the old button's state onto it.
    private Button rebindButton(ViewGroup layout, Button button, String buttonId) {
        boolean enabled = button.isEnabled();
        int visibility;
        String text;
        ColorStateList textColors;
        Object tag;
        if (button != null) {
            visibility = button.getVisibility();
            text = button.getText().toString();
            textColors = button.getTextColors();
            tag = button.getTag();
        } else {
            textColors = null;
            text = null;
            visibility = -1;
            tag = null;
        }

        Button newButton = (Button) layout.findViewById(this.platformRes.getId(buttonId));
        newButton.setOnClickListener(this.buttonClickListener);
        if (visibility >= 0) {
            newButton.setVisibility(visibility);
        }

        newButton.setEnabled(enabled);
        if (!TextUtils.isEmpty(text)) {
            newButton.setText(text);
        }

        if (textColors != null) {
            newButton.setTextColor(textColors);
        }

        if (tag != null) {
            newButton.setTag(tag);
        }

        return newButton;
    }

    /**
     * A disabled button is drawn at half opacity, for example alpha 0.5, and enabling restores
     * 1.0.
     */
    public final void setPositiveEnabled(boolean enabled) {
        this.positiveButton.setEnabled(enabled);
        float alpha;
        if (enabled) {
            alpha = 1.0F;
        } else {
            alpha = 0.5F;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.positiveButton.setAlpha(alpha);
        } else {
            // Before Honeycomb there is no setAlpha, so a zero-length animation holding its end
            // state (fillAfter) keeps the alpha applied.
            AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0L);
            animation.setFillBefore(false);
            animation.setFillAfter(true);
            this.positiveButton.startAnimation(animation);
        }
    }

    /**
     * Casts the root unchecked, so it assumes the inflated layout's root is a
     * CustomDialogParentLayout.
     */
    public final void setLimitHeight2(float v) {
        if (this.rootView != null) {
            ((CustomDialogParentLayout) this.rootView).setLimitHeight(true, v);
        }
    }

    /**
     * Only sets text and visibility; no click handling is attached here.
     */
    public final CustomDialog setHotButton(int textRes) {
        this.hotButton.setText(this.mContext.getString(textRes));
        this.hotButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleRes(int titleRes) {
        return this.setTitleText(this.mContext.getString(titleRes), Gravity.LEFT);
    }

    public CustomDialog setTitleRes(int titleRes, int gravity) {
        return this.setTitleText(this.mContext.getString(titleRes), gravity);
    }

    /**
     * Differs from setView(View): a TextView is appended without clearing the message area and
     * gets no alternate styling. For other views layoutParams must be non-null, since its width is
     * read.
     */
    public final CustomDialog setView(View view, ViewGroup.LayoutParams layoutParams) {
        this.contentView = view;
        if (this.contentView != null) {
            if (this.contentView instanceof TextView) {
                this.scrollView.setVisibility(View.VISIBLE);
                ((TextView) this.contentView).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) this.platformRes.getDimensionPixelSize(this.platformRes.getDimenId("phone_public_dialog_message_fontsize")));
                ((TextView) this.contentView).setTextColor(this.platformRes.getColor(this.platformRes.getColorId("phone_public_dialog_gray_text_color")));
                this.contentView.requestLayout();
                this.contentLayout.addView(this.contentView);
            } else {
                this.customPanel.setVisibility(View.VISIBLE);
                // A WRAP_CONTENT width is passed up to the panel and the container so the
                // custom view is not stretched.
                if (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    this.customPanel.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    this.customContainer.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                this.customContainer.addView(view, layoutParams);
                if (this.contentLayout.getChildCount() <= 0) {
                    this.scrollView.setVisibility(View.GONE);
                }
            }
        }

        return this;
    }

    /**
     * Applies the same minimum to the custom panel and the message area, skipping either one when
     * it is null.
     */
    public final void setMinHeight(int minHeight) {
        if (this.customPanel != null) {
            this.customPanel.setMinimumHeight(minHeight);
        }

        if (this.contentLayout != null) {
            this.contentLayout.setMinimumHeight(minHeight);
        }
    }

    public final CustomDialog setPanelPadding(int left, int top, int right, int bottom) {
        this.customPanel.setPadding(left, top, right, bottom);
        return this;
    }

    public final CustomDialog clearPanelPadding() {
        this.customPanel.setPadding(0, 0, 0, 0);
        return this;
    }

    /**
     * Relies on mDecorView, which exists only for dialogs built with soft-input support. Acts only
     * for the top tracked dialog while showing, with the keyboard hidden, on a phone in portrait,
     * and refocuses after a delay of 100.
     */
    @Override
    public void onAfterOrientationChanged() {
        boolean isTop = this == getTopDialog();

        if (isTop && this.isShowing() && !this.mDecorView.isSoftInputVisible() && isPhonePortrait(this.mContext)) {
            View focusView = this.getCurrentFocus();
            if (focusView != null) {
                DeviceUtil2.resetSoftKeyboard(focusView);
                focusViewDelayed(focusView, 100);
            }
        }
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Reports every keyboard shortcut as unhandled without passing it to the superclass.
        return false;
    }

    @Override
    public boolean onSearchRequested() {
        // Returning false stops the search key from starting a search while the dialog has focus.
        return false;
    }

    @Override
    @Deprecated
    public void setContentView(int layoutRes) {
        // The constructor already installed the root through super, so calling this replaces the
        // whole dialog layout.
        super.setContentView(layoutRes);
    }

    @Override
    @Deprecated
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then the optional listener runs.
        super.onBackPressed();
        if (this.backListener != null) {
            this.backListener.run();
        }
    }

    /**
     * Mirrors dismiss() but runs on the calling thread, and detaches the decor listener without
     * checking softInputEnabled.
     */
    @Override
    public void cancel() {
        if (this.trackInStack && this.isShowing()) {
            untrackDialog(this);
        }

        if (this.isSupportSoftInputBehavior && this.isShowing()) {
            this.mDecorView.setOnSizeChangedListener(null);
        }

        if (!this.isSoftInputShowWhenDialogShow) {
            DeviceUtil2.hideSoftKeyboard(this.getCurrentFocus());
        }

        try {
            super.cancel();
        } catch (Exception e) {
        }
    }

    /**
     * Records whether the keyboard should stay up, which dismiss() and cancel() read later, then
     * shows normally.
     */
    public final void show(boolean isSoftInputShow) {
        this.isSoftInputShowWhenDialogShow = isSoftInputShow;
        this.show();
    }

    @Override
    public void show() {
        // When the window cannot be shown, the method returns before tracking or laying out
        // buttons, so the stack never holds a dialog that failed to show.
        try {
            super.show();
        } catch (Exception e) {
            return;
        }

        if (this.isSupportSoftInputBehavior && this.softInputEnabled) {
            this.mDecorView.setOnSizeChangedListener(this);
            if (isTabletOrPortrait(this.mContext)) {
                // Focuses the current view after a delay of 300, but only on tablets or phones in
                // portrait.
                focusViewDelayed(this.getCurrentFocus(), 300);
            }
        }

        // On TV builds, focus goes to the first non-null button in positive, negative, neutral
        // order.
        if (VersionManager.isTv()) {
            if (this.positiveButton != null) {
                this.positiveButton.requestFocus();
            } else if (this.negativeButton != null) {
                this.negativeButton.requestFocus();
            } else if (this.neutralButton != null) {
                this.neutralButton.requestFocus();
            }
        }

        if (this.trackInStack) {
            trackDialog(this);
        }

        // The standard layouts are rearranged on every show, so forceVerticalButtons and label
        // changes made before a re-show are applied then.
        if (!this.nubiaLayout) {
            this.layoutButtons();
        } else {
            int visibleCount = 0;
            if (this.negativeButton != null && this.negativeButton.getVisibility() == View.VISIBLE) {
                visibleCount = 1;
            }

            if (this.positiveButton != null && this.positiveButton.getVisibility() == View.VISIBLE) {
                ++visibleCount;
            }

            if (this.neutralButton != null && this.neutralButton.getVisibility() == View.VISIBLE) {
                ++visibleCount;
            }

            // With one visible button, that button gets the single-button background, and the
            // positive button's wrapper is hidden unless it is the one shown.
            if (visibleCount == 1) {
                Button singleButton = null;
                if (this.negativeButton != null && this.negativeButton.getVisibility() == View.VISIBLE) {
                    singleButton = this.negativeButton;
                    this.negativeButton.setBackgroundResource(this.platformRes.getDrawableId("public_nubia_dialog_btn_single_selector"));
                } else if (this.positiveButton != null && this.positiveButton.getVisibility() == View.VISIBLE) {
                    singleButton = this.positiveButton;
                    this.positiveButton.setBackgroundResource(this.platformRes.getDrawableId("public_nubia_dialog_btn_single_selector"));
                } else if (this.neutralButton != null && this.neutralButton.getVisibility() == View.VISIBLE) {
                    singleButton = this.neutralButton;
                    this.neutralButton.setBackgroundResource(this.platformRes.getDrawableId("public_nubia_dialog_btn_single_selector"));
                }

                if (singleButton != this.positiveButton) {
                    ((FrameLayout) this.bottomLayout.findViewById(this.platformRes.getId("dialog_button_positive_layout"))).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * modal blocks cancel on outside touch, and modeless_dismiss allows it; configure() leaves the
     * setting alone for any other value.
     */
    public enum CancelMode {
        modal,
        modeless_dismiss
    }

    @Deprecated
    public enum DialogStyle {
        info,
        alert,
        error,
        none
    }

    /**
     * Dialog whose entire content is supplied by the caller through setContentView. It shares
     * CustomDialog's static stack and soft-input rules, but dismisses on the calling thread.
     */
    public static class CustomDialogCompat extends BaseDialog implements CustomDialogDecor.OnSizeChangedListener {
        private Context mContext;
        /**
         * When false, show(), dismiss() and cancel() leave the shared stack untouched.
         */
        private boolean canCollectDialogForPadPhone = true;
        private boolean isSupportSoftInputBehavior;
        private CustomDialogDecor mDecorView;
        /**
         * One set of fill-parent params, reused each time a content root is added to the decor.
         */
        private ViewGroup.LayoutParams mParams;
        private View mRoot;
        private boolean isSoftInputShowWhenDialogShow = true;

        public CustomDialogCompat(Context context, int theme) {
            this(context, theme, false);
        }

        /**
         * The decor and its params exist only when soft-input support is requested, and any later
         * code that touches mDecorView depends on that.
         */
        public CustomDialogCompat(Context context, int theme, boolean isSupportSoftInputBehavior) {
            super(context, theme);
            CustomDialog.hideNavBar(this);
            this.mContext = context;
            this.isSupportSoftInputBehavior = isSupportSoftInputBehavior;
            if (isSupportSoftInputBehavior) {
                this.isSupportSoftInputBehavior = isSupportSoftInputBehavior;
                this.mDecorView = new CustomDialogDecor(this.mContext);
                this.mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                this.mDecorView.setLayoutParams(this.mParams);
                this.mDecorView.setGravity(Gravity.CENTER);
            }

            if (DeviceUtil2.isFullScreen(context)) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            // Pads whose Build.BRAND equals the literal checked here, on KitKat or later, also
            // drop the translucent status flag.
            if (DeviceUtil2.isPad(context) && "Amazon".equals(Build.BRAND) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        public void disableCollectDialogForPadPhone() {
            this.canCollectDialogForPadPhone = false;
        }

        public boolean isSoftInputVisible() {
            return this.mDecorView != null && this.mDecorView.isSoftInputVisible();
        }

        /**
         * Asks the window's root view to take focus, then returns whichever view under it holds
         * focus. Returns null until setContentView has stored mRoot, which only happens with
         * soft-input support.
         */
        private View getMyFocusView() {
            View focusView;
            if (this.mRoot == null) {
                focusView = null;
            } else {
                this.mRoot.getRootView().requestFocus();
                focusView = this.mRoot.getRootView().findFocus();
            }

            return focusView;
        }

        /**
         * Same conditions as CustomDialog.onAfterOrientationChanged, with the same reliance on
         * mDecorView, but refocuses with no delay and no keyboard reset.
         */
        @Override
        public void onAfterOrientationChanged() {
            boolean isTop = this == CustomDialog.getTopDialog();

            if (isTop && this.isShowing() && !this.mDecorView.isSoftInputVisible() && CustomDialog.isPhonePortrait(this.mContext)) {
                CustomDialog.focusViewDelayed(this.getMyFocusView(), 0);
            }
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return false;
        }

        @Override
        public boolean onSearchRequested() {
            return false;
        }

        @Override
        public void setContentView(int layoutRes) {
            this.setContentView(LayoutInflater.from(this.mContext).inflate(layoutRes, (ViewGroup) null));
        }

        /**
         * A view that already has a parent is detached by clearing all of that parent's children,
         * siblings included, before it is installed.
         */
        @Override
        public void setContentView(View view) {
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }

            View contentRoot = WindowUtil.prepareContentView(view);
            // With soft-input support, the decor is emptied first so that repeated calls replace
            // the content root instead of stacking roots.
            if (this.isSupportSoftInputBehavior && this.mDecorView != null) {
                this.mRoot = contentRoot;
                this.mDecorView.removeAllViews();
                this.mDecorView.addView(contentRoot, this.mParams);
                super.setContentView(this.mDecorView);
            } else {
                super.setContentView(contentRoot);
            }
        }

        /**
         * Same sequence as CustomDialog.cancel(), keyed on canCollectDialogForPadPhone instead of
         * trackInStack.
         */
        @Override
        public void cancel() {
            if (this.canCollectDialogForPadPhone && this.isShowing()) {
                CustomDialog.untrackDialog(this);
            }

            if (this.isSupportSoftInputBehavior && this.isShowing()) {
                this.mDecorView.setOnSizeChangedListener(null);
            }

            if (!this.isSoftInputShowWhenDialogShow) {
                DeviceUtil2.hideSoftKeyboard(this.getCurrentFocus());
            }

            try {
                super.cancel();
            } catch (Exception e) {
            }
        }

        /**
         * Unlike CustomDialog.dismiss(), the superclass dismiss runs directly on the calling
         * thread.
         */
        @Override
        public void dismiss() {
            if (this.canCollectDialogForPadPhone && this.isShowing()) {
                CustomDialog.untrackDialog(this);
            }

            if (this.isSupportSoftInputBehavior && this.isShowing()) {
                this.mDecorView.setOnSizeChangedListener(null);
            }

            if (!this.isSoftInputShowWhenDialogShow) {
                DeviceUtil2.hideSoftKeyboard(this.getCurrentFocus());
            }

            try {
                super.dismiss();
            } catch (Exception e) {
            }
        }

        public void show(boolean isSoftInputShow) {
            this.isSoftInputShowWhenDialogShow = isSoftInputShow;
            this.show();
        }

        /**
         * A failed show returns before tracking. Otherwise the dialog is pushed before the decor
         * listener is attached, and focus is requested at once on tablets or portrait phones.
         */
        @Override
        public void show() {
            try {
                super.show();
            } catch (Exception e) {
                return;
            }

            if (this.canCollectDialogForPadPhone) {
                CustomDialog.trackDialog(this);
            }

            if (this.isSupportSoftInputBehavior) {
                this.mDecorView.setOnSizeChangedListener(this);
                if (CustomDialog.isTabletOrPortrait(this.mContext)) {
                    CustomDialog.focusViewDelayed(this.getMyFocusView(), 0);
                }
            }
        }
    }
}
