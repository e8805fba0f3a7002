/*
 * Builds an abstract custom-autofilter dialog that offers four kinds of filter: two comparison
 * conditions joined by AND/OR, a background color, a font color, or a one-tap Top 10 /
 * above-average / below-average filter. The chosen filter is reported to a FilterListener.
 * Subclasses supply the layouts, color adapters, color popups and a ModeSwitcher. The
 * ModeSwitcher's id decides which filter the OK button applies. onCreate finds the views, routes
 * most clicks to this class's onClick and posts a delayed restore of any earlier filter. It reads
 * the values stored by setFilterData and setDropDownValues, so those must be set before the dialog
 * is first shown. Every user edit marks the title bar dirty, except a toggle change that follows
 * an orientation change.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.EditTextDropDown;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.beans.RecordPopWindow;
import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.control.EtTitleBar;
import cn.norvavio.moffice.spreadsheet.control.filter.bean.ToggleButton;

import java.util.List;

/**
 * Serves as the single click listener for the title bar, buttons, color items, radios and
 * spinners. It listens for orientation changes only between onStart and onStop.
 */
public abstract class CustomFilterDialog extends CustomDialog.CustomDialogCompat implements View.OnClickListener, ActivityController.OrientationListener {
    protected Button above_average_button;
    /**
     * The left side of the toggle means AND: onClick passes isLeftSelected() as the "and" argument
     * of applyCondition.
     */
    ToggleButton andOrToggle = null;
    private View background_view;
    private Button below_average_button;
    public Button bgcolor_button;
    List<Integer> bgcolors = null;
    Integer bgdefault_color;
    LinearLayout bgitem;
    LinearLayout bglayout;
    int colorAccent;
    ColorPopup colorBackgroundPopup;
    ColorPopup colorFontPopup;
    NewSpinner colorTypeSpinner;
    AutoFilterCondition cond;
    NewSpinner condition1 = null;
    /**
     * Starts at 1 to match the condition1.setSelection(1) in onCreate; condition2 starts at 0.
     * Both hold positions in the et_autofilter_custom_conditions array.
     */
    int condition1SelectedIndex = 1;
    EditTextDropDown condition1_value = null;
    NewSpinner condition2 = null;
    int condition2SelectedIndex = 0;
    EditTextDropDown condition2_value = null;
    private LinearLayout conditions_layout;
    private LinearLayout conditions_parent;
    /**
     * Suggestion values for both condition value fields; onCreate reads them once, through
     * fillDropDown.
     */
    private String[] dropDownElements = null;
    private FilterListener filterListener;
    private View font_view;
    public Button fontcolor_button;
    List<Integer> fontcolors = null;
    Integer fontdefault_color;
    LinearLayout fontitem;
    LinearLayout fontlayout;
    public GridView gridview_bg_color;
    public GridView gridview_font_color;
    private LayoutInflater inflater;
    final String listen_bgcolor;
    final String listen_fontColor;
    ModeSwitcher modeSwitcher;
    /**
     * A color equal to this value stands for the "no fill" (background) or "auto" (font) entry,
     * not for a real color.
     */
    int noFillColor;
    /**
     * Set by afterOrientationChange so that the next toggle callback does not mark the dialog
     * dirty; each toggle callback clears it again.
     */
    private boolean restoring = false;
    private View rootView;
    // 128 means no color has been chosen yet
    int selectedBgColor = 128;
    /**
     * Uses the same 128 "nothing chosen" rule as selectedBgColor; onClick skips applyFontColor
     * while it is 128.
     */
    int selectedFontColor = 128;
    Spreadsheet ss;
    EtTitleBar titleBar;
    protected Button top10_button;

    /**
     * Shared by both condition value fields. Any typing switches to condition mode (1) and marks
     * the dialog dirty, which is why the restore code detaches it before setting the restored
     * values.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable editable) {
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
            CustomFilterDialog.this.modeSwitcher.showMode(1);
            CustomFilterDialog.this.titleBar.setDirtyMode(true);
        }
    };

    /**
     * Attached to the AND/OR toggle only after the delayed restore in onCreate has set the initial
     * side. This way the programmatic selectLeft/selectRight does not mark the dialog dirty.
     */
    ToggleButton.OnToggleListener toggleListener = new ToggleButton.OnToggleListener() {
        @Override
        public final void onLeftToggled() {
            if (!CustomFilterDialog.this.restoring) {
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
            }
            CustomFilterDialog.this.restoring = false;
        }

        @Override
        public final void onRightToggled() {
            if (!CustomFilterDialog.this.restoring) {
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
            }
            CustomFilterDialog.this.restoring = false;
        }
    };

    /**
     * Popup holding a color grid; windowView is expected to be a LinearLayout whose first child is
     * the GridView.
     */
    public final class ColorPopup extends RecordPopWindow {
        private final int anim_style;
        private WindowManager windowManager;
        private View windowView;

        /**
         * anim_style is used as the delay in milliseconds before showing: 600 on versions before
         * Honeycomb, 200 otherwise.
         */
        public ColorPopup(View view, int width, int height) {
            super(view, width, height);
            this.windowView = view;
            this.windowManager = (WindowManager) view.getContext().getSystemService("window");
            this.anim_style = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 600 : 200;
        }

        /**
         * Hides the keyboard first, then waits anim_style ms before measuring and placing the
         * popup. It opens below the anchor when the grid fits under it; otherwise it opens above,
         * shrinking the grid when the space above is too small as well.
         */
        public final void showAtAnchor(final View parent) {
            DeviceUtil2.hideSoftKeyboard(CustomFilterDialog.this.condition2_value);
            parent.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Measures the popup and its grid with an AT_MOST height spec so that
                    // getMeasuredHeight gives the grid's natural height.
                    ColorPopup.this.windowView.measure(-1, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
                    GridView grid = (GridView) ((LinearLayout) ColorPopup.this.windowView).getChildAt(0);
                    grid.measure(-1, View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST));
                    int mesurehight = grid.getMeasuredHeight();
                    int screenheight = ColorPopup.this.windowManager.getDefaultDisplay().getHeight();
                    int[] location = new int[2];
                    // DisplayUtil decides whether the anchor position is taken in window or in
                    // screen coordinates.
                    if (DisplayUtil.useLocationInWindow()) {
                        parent.getLocationInWindow(location);
                    } else {
                        parent.getLocationOnScreen(location);
                    }
                    Rect rect = new Rect(location[0], location[1], location[0] + parent.getWidth(), location[1] + parent.getHeight());
                    // Example: screen height 1000, anchor spanning 700–800 and grid height 300
                    // give 800+300 > 1000, so the popup opens above the anchor. Because 300 < 700,
                    // it is placed at y = 700 − 300 − 32dp.
                    if (rect.bottom + mesurehight > screenheight) {
                        // Not enough room below the anchor: open above it
                        ColorPopup.this.setAnimationStyle(R.style.sprinner_popwindow_above_anim_style);
                        // Example: with a grid height of 750 and an anchor top of 700, the grid
                        // height becomes 700 − 32dp and the popup is shown at y = 0.
                        if (mesurehight >= rect.top) {
                            // Not enough room above either: shrink the grid to fit
                            LinearLayout group = (LinearLayout) ColorPopup.this.windowView;
                            ViewGroup.LayoutParams params = ((GridView) group.getChildAt(0)).getLayoutParams();
                            // The 8 + 12 + 12 dp subtracted here are the same margin used by the
                            // positioned branch below.
                            params.height = rect.top - dipToPx(8) - dipToPx(12) - dipToPx(12);
                            group.setLayoutParams(params);
                            ColorPopup.this.showAtLocation(CustomFilterDialog.this.rootView, Gravity.NO_GRAVITY, rect.left, 0);
                        } else {
                            ColorPopup.this.showAtLocation(CustomFilterDialog.this.rootView, Gravity.NO_GRAVITY, rect.left,
                                    rect.top - mesurehight - dipToPx(8) - dipToPx(12) - dipToPx(12));
                        }
                    } else {
                        ColorPopup.this.setAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
                        // The grid fits below the anchor, so it drops down from it with the
                        // below-style animation.
                        ColorPopup.this.showAsDropDown(parent);
                    }
                }
            }, this.anim_style);
        }
    }

    /**
     * onClick on OK switches on getId(): 1 applies the conditions, 2 the background color and 3
     * the font color. The rest of the dialog calls showMode with these same numbers.
     */
    public abstract class ModeSwitcher {
        protected LinearLayout colorLayout;
        protected RadioButton colorRadio;
        protected LinearLayout conditionLayout;
        protected RadioButton conditionRadio;
        protected int id;

        /**
         * Called by onCreate as selectMode(2, false) when there are no color lists to offer.
         */
        public abstract void selectMode(int mode, boolean enabled);

        /**
         * The radio buttons' parents become the layouts. bindViews must run before
         * setClickListener and before onClick compares clicks against conditionRadio or
         * colorRadio.
         */
        public final void bindViews(View view) {
            this.conditionRadio = (RadioButton) view.findViewById(R.id.et_autofilter_custom_dialog_radio1);
            this.colorRadio = (RadioButton) view.findViewById(R.id.et_autofilter_custom_dialog_radio2);
            this.conditionLayout = (LinearLayout) this.conditionRadio.getParent();
            this.colorLayout = (LinearLayout) this.colorRadio.getParent();
        }

        public final int getId() {
            return this.id;
        }

        public abstract void showMode(int mode);

        public final void setClickListener(View.OnClickListener listener) {
            this.conditionRadio.setOnClickListener(listener);
            this.colorRadio.setOnClickListener(listener);
        }
    }

    /**
     * Receives the filter chosen in onClick; the dialog dismisses itself after each apply call.
     */
    public interface FilterListener {
        /**
         * The condition indexes are positions in et_autofilter_custom_conditions, where 0 is the
         * "none" entry. "and" is true when the toggle's left side is selected.
         */
        void applyCondition(int condition1Index, String value1, boolean and, int condition2Index, String value2);

        /**
         * onClick always passes -1 and -1 for the first two arguments, with the selected color, or
         * 64 for the no-fill entry.
         */
        void applyBgColor(short p0, int p1, int color);

        void applyTop10();

        void applyAboveAverage();

        void applyBelowAverage();

        void applyFontColor(int color);
    }

    protected abstract View createColorView(LayoutInflater inflater);

    /**
     * Used for both grids: with bgcolors for the background grid and with fontcolors for the font
     * grid, each with noFillColor.
     */
    protected abstract ArrayAdapter<Integer> createColorAdapter(List<Integer> colors, int noFill);

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract ModeSwitcher createModeSwitcher();

    /**
     * Called lazily on the first tap of the background item or button, and again after an
     * orientation change clears the popup.
     */
    protected abstract ColorPopup createBgColorPopup(LinearLayout bgLayout, View colorcontent);

    /**
     * Receives the current background popup, which is still null if the background popup has not
     * been opened since the dialog was created or last rotated.
     */
    protected abstract ColorPopup createFontColorPopup(ColorPopup bgpopup, LinearLayout fontLayout, View colorcontent);

    protected abstract void showBgColorPopup(LinearLayout bgLayout, ColorPopup colorPopup);

    protected abstract void showFontColorPopup(LinearLayout fontLayout, ColorPopup colorFontPopup);

    /**
     * The context is cast to Spreadsheet, so any other context type fails here with a
     * ClassCastException. colorAccent later becomes the color-layout background when a real color
     * is picked.
     */
    public CustomFilterDialog(Context context, int themeResId, FilterListener listener) {
        super(context, themeResId);
        this.listen_fontColor = context.getString(R.string.et_filter_by_fontcolor);
        this.listen_bgcolor = context.getString(R.string.et_filter_by_bgcolor);
        this.colorAccent = context.getResources().getColor(R.color.ss_filter_color_layout);
        this.ss = (Spreadsheet) context;
        this.filterListener = listener;
    }

    /**
     * Maps a comparison to its label in et_autofilter_custom_conditions, which holds NONE, EQUAL,
     * NOT_EQUAL, GREATER, GREATER_EQUAL, LESS and LESS_EQUAL at 0–6, and the starts/ends/contains
     * pairs at 7–12. Example: GREATER returns entry 3, and the restore in onCreate finds 3 again
     * by matching that text. Comparisons not listed return null.
     */
    private String getConditionText(FilterCriterion.Comparison comparison) {
        String[] ss_conditions = getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions);
        if (comparison.equals(FilterCriterion.Comparison.NONE)) {
            return ss_conditions[0];
        } else if (comparison.equals(FilterCriterion.Comparison.LESS)) {
            return ss_conditions[5];
        } else if (comparison.equals(FilterCriterion.Comparison.EQUAL)) {
            return ss_conditions[1];
        } else if (comparison.equals(FilterCriterion.Comparison.LESS_EQUAL)) {
            return ss_conditions[6];
        } else if (comparison.equals(FilterCriterion.Comparison.GREATER)) {
            return ss_conditions[3];
        } else if (comparison.equals(FilterCriterion.Comparison.NOT_EQUAL)) {
            return ss_conditions[2];
        } else if (comparison.equals(FilterCriterion.Comparison.GREATER_EQUAL)) {
            return ss_conditions[4];
        } else if (comparison.equals(FilterCriterion.Comparison.STARTS_WITH)) {
            return ss_conditions[7];
        } else if (comparison.equals(FilterCriterion.Comparison.NOT_STARTS_WITH)) {
            return ss_conditions[8];
        } else if (comparison.equals(FilterCriterion.Comparison.ENDS_WITH)) {
            return ss_conditions[9];
        } else if (comparison.equals(FilterCriterion.Comparison.NOT_ENDS_WITH)) {
            return ss_conditions[10];
        } else if (comparison.equals(FilterCriterion.Comparison.CONTAINS)) {
            return ss_conditions[11];
        } else if (comparison.equals(FilterCriterion.Comparison.NOT_CONTAINS)) {
            return ss_conditions[12];
        }
        return null;
    }

    /**
     * Uses the pad layout for the list rows on tablets and the phone layout otherwise.
     */
    private void fillDropDown(EditTextDropDown dropDown, String[] values) {
        Context context = getContext();
        int layout = DeviceUtil2.isPad(context) ? R.layout.et_autofilter_dropdown_hint : R.layout.phone_autofilter_dropdown_hint;
        dropDown.setAdapter(new ArrayAdapter<>(context, layout, values));
    }

    /**
     * With null values the spinner keeps its current adapter. The color-type spinner goes through
     * here with null when neither color list has more than one entry.
     */
    private void fillSpinner(NewSpinner spinner, String[] values) {
        if (values != null) {
            Context context = getContext();
            int layout = DeviceUtil2.isPad((Context) this.ss) ? R.layout.et_autofilter_dropdown_hint
                    : R.layout.phone_autofilter_dropdown_hint;
            spinner.setAdapter(new ArrayAdapter<>(context, layout, values));
        }
    }

    /**
     * The drop-down button hides the keyboard, then after 200 ms clears the adapter's filter with
     * null so the full suggestion list is shown, not one narrowed by typed text.
     */
    private void setupDropDown(final EditTextDropDown dropDown) {
        dropDown.setOnDropDownButtonListener(new EditTextDropDown.OnDropDownButtonListener() {
            @Override
            public final void onDropDownButtonClick(View view) {
                CustomFilterDialog.this.condition1.hideSoftInput();
                view.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ListAdapter adapter = dropDown.mDropDownList.getAdapter();
                        if (adapter != null) {
                            ((Filterable) adapter).getFilter().filter(null);
                            dropDown.mDropDownList.showDropDown();
                        }
                    }
                }, 200L);
            }
        });
        // Picking a suggestion counts as an edit of the conditions.
        dropDown.setOnItemClickListener(new EditTextDropDown.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                CustomFilterDialog.this.modeSwitcher.showMode(1);
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
            }
        });
        dropDown.mEditText.addTextChangedListener(this.textWatcher);
    }

    /**
     * Clicks on the spinner reach onClick, which hides the keyboard. Picking a row stores its
     * position in the matching index field that onClick later passes to applyCondition.
     */
    private void setupSpinner(final NewSpinner spinner) {
        spinner.setOnClickListener(this);
        spinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                CustomFilterDialog.this.modeSwitcher.showMode(1);
                CustomFilterDialog.this.titleBar.setDirtyMode(true);
                if (spinner == CustomFilterDialog.this.condition1) {
                    CustomFilterDialog.this.condition1SelectedIndex = position;
                }
                if (spinner == CustomFilterDialog.this.condition2) {
                    CustomFilterDialog.this.condition2SelectedIndex = position;
                }
                spinner.setSelection(position);
            }
        });
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 7dp gives 10.5 + 0.5 = 11.
     */
    private static int dipToPx(int dip) {
        return (int) (OfficeApp.density * dip + 0.5F);
    }

    /**
     * Stores the color lists, the no-fill marker, an optional earlier condition and optional
     * default colors. onCreate restores cond first, then the font default, then the background
     * default.
     */
    public final void setFilterData(List<Integer> bgcolors, List<Integer> fontcolors, int noFillColor, AutoFilterCondition cond, Integer fontdefault_color, Integer bgdefault_color) {
        this.bgcolors = bgcolors;
        this.fontcolors = fontcolors;
        this.noFillColor = noFillColor;
        this.cond = cond;
        this.fontdefault_color = fontdefault_color;
        this.bgdefault_color = bgdefault_color;
    }

    public final void setDropDownValues(String[] values) {
        this.dropDownElements = values;
    }

    /**
     * Hides the keyboard tied to condition2_value before closing.
     */
    @Override
    public void dismiss() {
        DeviceUtil2.hideSoftKeyboard(this.condition2_value);
        super.dismiss();
    }

    /**
     * Dismisses and drops both popups so the next tap recreates them for the new screen size,
     * since onClick creates them only when null. It sets restoring so the next toggle change is
     * not counted as an edit.
     */
    @Override
    public void afterOrientationChange(int orientation) {
        if (this.colorBackgroundPopup != null && this.colorBackgroundPopup.isShowing()) {
            this.colorBackgroundPopup.dismiss();
        }
        if (this.colorFontPopup != null && this.colorFontPopup.isShowing()) {
            this.colorFontPopup.dismiss();
        }
        this.colorBackgroundPopup = null;
        this.colorFontPopup = null;
        this.restoring = true;
    }

    @Override
    public final void beforeOrientationChange(int mode) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the removal in onStop so the Spreadsheet stops notifying the dialog once it
        // is stopped.
        this.ss.addOrientationListener(this);
    }

    @Override
    protected void onStop() {
        this.ss.removeOrientationListener(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Return, close and cancel all just dismiss, without calling the listener.
        if (v == titleBar.mReturn) {
            dismiss();
        } else if (v == titleBar.mClose) {
            dismiss();
        } else if (v == titleBar.mCancel) {
            dismiss();
        } else if (v == titleBar.mOk) {
            switch (this.modeSwitcher.getId()) {
                case 1:
                    // Checks the spinner's own selected position, not condition1SelectedIndex.
                    // Position 0 is the "none" entry, so a toast is shown and the dialog stays
                    // open.
                    if (this.condition1.getSelectedItemPosition() == 0) {
                        Toast.makeText(getContext(), R.string.et_autofilter_custom_condition_err, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        this.filterListener.applyCondition(this.condition1SelectedIndex, this.condition1_value.getText().toString(), this.andOrToggle.isLeftSelected(), this.condition2SelectedIndex, this.condition2_value.getText().toString());
                        break;
                    }
                case 2:
                    // With no color chosen (128), OK applies nothing but still dismisses below.
                    if (this.selectedBgColor != 128) {
                        this.filterListener.applyBgColor((short) -1, -1, this.selectedBgColor);
                        break;
                    }
                    break;
                case 3:
                    if (this.selectedFontColor != 128) {
                        this.filterListener.applyFontColor(this.selectedFontColor);
                        break;
                    }
                    break;
                default:
                    break;
            }
            dismiss();
        } else if (v == this.top10_button) {
            this.filterListener.applyTop10();
            dismiss();
        } else if (v == this.above_average_button) {
            this.filterListener.applyAboveAverage();
            dismiss();
        } else if (v == this.below_average_button) {
            this.filterListener.applyBelowAverage();
            dismiss();
        } else {
            LinearLayout backgroundLayout;
            // The popup is created on first use and reused; it is anchored on the parent of the
            // color layout.
            if (v == this.bgitem || v == this.bgcolor_button) {
                backgroundLayout = (LinearLayout) this.bglayout.getParent();
                if (this.colorBackgroundPopup == null) {
                    this.colorBackgroundPopup = createBgColorPopup(backgroundLayout, this.background_view);
                }
                showBgColorPopup(backgroundLayout, this.colorBackgroundPopup);
            } else if (v == this.fontitem || v == this.fontcolor_button) {
                backgroundLayout = (LinearLayout) this.fontlayout.getParent();
                if (this.colorFontPopup == null) {
                    this.colorFontPopup = createFontColorPopup(this.colorBackgroundPopup, backgroundLayout, this.font_view);
                }
                showFontColorPopup(backgroundLayout, this.colorFontPopup);
            } else if (v == this.modeSwitcher.conditionRadio) {
                this.titleBar.setDirtyMode(true);
                this.modeSwitcher.showMode(1);
            } else if (v == this.modeSwitcher.colorRadio) {
                this.titleBar.setDirtyMode(true);
                this.modeSwitcher.showMode(2);
            } else if (v == this.condition1 || v == this.condition2) {
                this.condition1.hideSoftInput();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = LayoutInflater.from(this.ss);
        this.rootView = createContentView(this.inflater);
        setContentView(this.rootView);
        // The dialog resizes when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().getAttributes().windowAnimations = R.style.Animations_push_left_in_right_out;
        this.condition1 = (NewSpinner) findViewById(R.id.et_autofilter_custom_condition1);
        this.condition1_value = (EditTextDropDown) findViewById(R.id.et_autofilter_custom_condition1_value);
        this.condition2 = (NewSpinner) findViewById(R.id.et_autofilter_custom_condition2);
        this.condition2_value = (EditTextDropDown) findViewById(R.id.et_autofilter_custom_condition2_value);
        fillSpinner(this.condition1, getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions));
        // Condition 1 starts on entry 1 rather than the "none" entry 0, matching
        // condition1SelectedIndex.
        this.condition1.setSelection(1);
        this.condition2.setText(" ");
        fillSpinner(this.condition2, getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions));
        this.condition1_value.mEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        this.condition2_value.mEditText.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        if (!DeviceUtil2.isPad(getContext())) {
            this.condition1.setDividerHeight(0);
            this.condition2.setDividerHeight(0);
            this.condition1_value.mDropDownList.setDividerHeight(0);
            this.condition2_value.mDropDownList.setDividerHeight(0);
        }

        this.modeSwitcher = createModeSwitcher();
        this.modeSwitcher.bindViews(this.rootView);
        this.modeSwitcher.setClickListener(this);
        this.titleBar = (EtTitleBar) findViewById(R.id.et_autofilter_titleBar);
        this.titleBar.setTitle(this.ss.getResources().getString(R.string.et_filter_custom));
        this.andOrToggle = (ToggleButton) findViewById(R.id.et_autofilter_custom_toggle_button);
        this.andOrToggle.setLeftText(getContext().getString(R.string.et_filter_and));
        this.andOrToggle.setRightText(getContext().getString(R.string.et_filter_or));
        this.top10_button = (Button) findViewById(R.id.et_autofilter_custom_top10);
        this.above_average_button = (Button) findViewById(R.id.et_autofilter_custom_average_higher);
        this.below_average_button = (Button) findViewById(R.id.et_autofilter_custom_average_lower);
        this.bgcolor_button = (Button) findViewById(R.id.et_autofilter_custom_bgcolor);
        this.fontcolor_button = (Button) findViewById(R.id.et_autofilter_custom_fontcolor);
        this.top10_button.setMaxLines(2);
        this.above_average_button.setMaxLines(2);
        this.below_average_button.setMaxLines(2);

        // Two separate color views are inflated so that each grid and popup has its own instance.
        this.background_view = createColorView(this.inflater);
        this.font_view = createColorView(this.inflater);
        this.gridview_bg_color = (GridView) this.background_view.findViewById(R.id.et_filter_color_gridview);
        this.gridview_font_color = (GridView) this.font_view.findViewById(R.id.et_filter_color_gridview);

        this.colorTypeSpinner = (NewSpinner) findViewById(R.id.et_autofilter_custom_color_spinner);
        this.conditions_layout = (LinearLayout) findViewById(R.id.et_autofilter_dialog_conditions_parent);
        this.bgitem = (LinearLayout) findViewById(R.id.et_autofilter_dialog_bgcolor);
        this.fontitem = (LinearLayout) findViewById(R.id.et_autofilter_dialog_fontcolor);
        this.bgitem.setFocusable(true);
        this.fontitem.setFocusable(true);
        this.bglayout = (LinearLayout) findViewById(R.id.et_autofilter_dialog_bgcolor_layout);
        this.fontlayout = (LinearLayout) findViewById(R.id.et_autofilter_dialog_fontcolor_layout);
        this.conditions_parent = (LinearLayout) findViewById(R.id.et_autofilter_dialog_conditions_replace);
        this.bgcolor_button.setText(this.ss.getResources().getString(R.string.et_filter_choose_color));
        this.fontcolor_button.setText(this.ss.getResources().getString(R.string.et_filter_choose_color));
        this.titleBar.mReturn.setOnClickListener(this);
        this.titleBar.mClose.setOnClickListener(this);
        this.titleBar.mOk.setOnClickListener(this);
        this.titleBar.mCancel.setOnClickListener(this);
        this.top10_button.setOnClickListener(this);
        this.above_average_button.setOnClickListener(this);
        this.below_average_button.setOnClickListener(this);
        this.bgcolor_button.setOnClickListener(this);
        this.fontcolor_button.setOnClickListener(this);
        this.bgitem.setOnClickListener(this);
        this.fontitem.setOnClickListener(this);
        // Shows the conditions layout and hides the layout with id
        // et_autofilter_dialog_conditions_replace.
        this.conditions_layout.setVisibility(View.VISIBLE);
        this.conditions_parent.setVisibility(View.GONE);
        fillDropDown(this.condition1_value, this.dropDownElements);
        fillDropDown(this.condition2_value, this.dropDownElements);
        setupSpinner(this.condition1);
        setupSpinner(this.condition2);
        setupDropDown(this.condition1_value);
        setupDropDown(this.condition2_value);

        // Only one restore runs: an earlier condition takes priority over a default font color,
        // which takes priority over a default background color. Without any of them, the toggle is
        // set to AND and its listener attached.
        if (this.cond != null) {
            this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    modeSwitcher.showMode(1);
                    AutoFilterCondition.Operator logic = cond.operator;
                    // OR selects the right side of the toggle; every other operator selects the
                    // left (AND) side.
                    if (logic != AutoFilterCondition.Operator.AND && logic == AutoFilterCondition.Operator.OR) {
                        andOrToggle.selectRight();
                    } else {
                        andOrToggle.selectLeft();
                    }
                    andOrToggle.setOnToggleListener(toggleListener);
                    String s_condA = getConditionText(cond.first.comparison);
                    String valA = cond.first.getValueText();
                    String s_condB = getConditionText(cond.second.comparison);
                    String valB = cond.second.getValueText();
                    String[] ss_conditions = getContext().getResources().getStringArray(R.array.et_autofilter_custom_conditions);

                    // Finds each restored label's position in the same string array used by
                    // getConditionText and sets both the spinner and its stored index, so OK
                    // applies the restored comparison.
                    int valueIndex = 0;
                    while (valueIndex < ss_conditions.length) {
                        if (s_condA.equals(ss_conditions[valueIndex])) {
                            condition1.setSelection(valueIndex);
                            condition1SelectedIndex = valueIndex;
                        }
                        if (s_condB.equals(ss_conditions[valueIndex])) {
                            condition2.setSelection(valueIndex);
                            condition2SelectedIndex = valueIndex;
                        }
                        valueIndex++;
                    }
                    // Restore the values without marking the dialog as changed
                    condition1_value.mEditText.removeTextChangedListener(textWatcher);
                    condition2_value.mEditText.removeTextChangedListener(textWatcher);
                    condition1_value.setText(valA);
                    condition2_value.setText(valB);
                    condition1_value.mEditText.addTextChangedListener(textWatcher);
                    condition2_value.mEditText.addTextChangedListener(textWatcher);
                }
            }, 100L);
        } else if (this.fontdefault_color != null) {
            this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    colorTypeSpinner.setSelection(1);
                    fontitem.setVisibility(View.VISIBLE);
                    bgitem.setVisibility(View.GONE);
                    modeSwitcher.showMode(3);
                    fontcolor_button.setBackgroundColor(fontdefault_color);
                    if (fontdefault_color.intValue() == noFillColor) {
                        fontcolor_button.setText(ss.getResources().getString(R.string.phone_public_complex_format_frame_color_auto));
                        fontlayout.setBackgroundColor(fontdefault_color);
                        selectedFontColor = 64;
                    } else {
                        fontcolor_button.setText("");
                        selectedFontColor = fontdefault_color;
                        fontlayout.setBackgroundColor(colorAccent);
                        andOrToggle.selectLeft();
                        andOrToggle.setOnToggleListener(toggleListener);
                    }
                }
            }, 100L);
        } else if (this.bgdefault_color != null) {
            this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    colorTypeSpinner.setSelection(0);
                    fontitem.setVisibility(View.GONE);
                    bgitem.setVisibility(View.VISIBLE);
                    modeSwitcher.showMode(2);
                    bgcolor_button.setBackgroundColor(bgdefault_color);
                    if (bgdefault_color.intValue() == noFillColor) {
                        bgcolor_button.setText(ss.getResources().getString(R.string.phone_public_complex_format_frame_color_no_fill));
                        bglayout.setBackgroundColor(bgdefault_color);
                        selectedBgColor = 64;
                    } else {
                        bgcolor_button.setText("");
                        selectedBgColor = bgdefault_color;
                        bglayout.setBackgroundColor(colorAccent);
                        andOrToggle.selectLeft();
                        andOrToggle.setOnToggleListener(toggleListener);
                    }
                }
            }, 100L);
        } else {
            this.rootView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    andOrToggle.selectLeft();
                    andOrToggle.setOnToggleListener(toggleListener);
                }
            }, 100L);
        }
        // Called with the current orientation to clear any popups, then restoring is reset at once
        // so the first real toggle change is still counted as an edit.
        afterOrientationChange(this.ss.getResources().getConfiguration().orientation);
        this.restoring = false;
        boolean flag = false;
        // The background grid is wired only when there is more than one background color; flag
        // records that it is available.
        if (bgcolors != null && bgcolors.size() > 1) {
            ArrayAdapter<Integer> adapter = createColorAdapter(bgcolors, noFillColor);
            gridview_bg_color.setAdapter(adapter);
            gridview_bg_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                    titleBar.setDirtyMode(true);
                    int chooseColor = bgcolors.get(position);
                    modeSwitcher.showMode(2);
                    // Closes the popup before updating the button; the layout background is the
                    // chosen color for no-fill and colorAccent otherwise.
                    if (colorBackgroundPopup.isShowing()) {
                        colorBackgroundPopup.dismiss();
                    }
                    bgcolor_button.setBackgroundColor(chooseColor);
                    if (chooseColor == noFillColor) {
                        bgcolor_button.setText(ss.getResources().getString(R.string.phone_public_complex_format_frame_color_no_fill));
                        bglayout.setBackgroundColor(chooseColor);
                        // The no-fill entry stores 64 rather than the marker color, and returns
                        // before the accent color is applied.
                        selectedBgColor = 64;
                        return;
                    }
                    bgcolor_button.setText("");
                    selectedBgColor = chooseColor;
                    bglayout.setBackgroundColor(colorAccent);
                    colorBackgroundPopup.dismiss();
                }
            });
            flag = true;
        }
        boolean canOnlyFont = false;
        // Same wiring for font colors, where the no-fill marker shows the "auto" text; canOnlyFont
        // records that the font grid is available.
        if (fontcolors != null && fontcolors.size() > 1) {
            ArrayAdapter<Integer> adapter = createColorAdapter(fontcolors, noFillColor);
            gridview_font_color.setAdapter(adapter);
            gridview_font_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
                    titleBar.setDirtyMode(true);
                    int chooseColor = fontcolors.get(position);
                    modeSwitcher.showMode(3);
                    if (colorFontPopup.isShowing()) {
                        colorFontPopup.dismiss();
                    }
                    fontcolor_button.setBackgroundColor(chooseColor);
                    if (chooseColor == noFillColor) {
                        fontcolor_button.setText(ss.getString(R.string.phone_public_complex_format_frame_color_auto));
                        fontlayout.setBackgroundColor(chooseColor);
                        selectedFontColor = 64;
                        return;
                    }
                    fontcolor_button.setText("");
                    selectedFontColor = chooseColor;
                    fontlayout.setBackgroundColor(colorAccent);
                    colorFontPopup.dismiss();
                }
            });
            canOnlyFont = true;
        }
        // The font item is visible only when font colors exist and background colors do not. The
        // background item is visible whenever background colors exist.
        fontitem.setVisibility(flag || !canOnlyFont ? View.GONE : View.VISIBLE);
        bgitem.setVisibility(!flag ? View.GONE : View.VISIBLE);
        this.colorTypeSpinner.setText(" ");
        String[] spinner_elements = null;
        // Example: both lists usable give [background, font]. Only font gives [font], only
        // background gives [background], and neither leaves the array null.
        if (flag && canOnlyFont) {
            spinner_elements = new String[]{this.listen_bgcolor, this.listen_fontColor};
        } else if (canOnlyFont) {
            spinner_elements = new String[]{this.listen_fontColor};
        } else if (flag) {
            spinner_elements = new String[]{this.listen_bgcolor};
        }
        fillSpinner(colorTypeSpinner, spinner_elements);

        // With no usable color list, color mode is disabled through selectMode(2, false) and every
        // color control is hidden.
        if (spinner_elements != null && spinner_elements.length > 0) {
            colorTypeSpinner.setSelection(0);
        } else {
            modeSwitcher.selectMode(2, false);
            colorTypeSpinner.setVisibility(View.GONE);
            fontitem.setVisibility(View.GONE);
            bgitem.setVisibility(View.GONE);
        }
        this.colorTypeSpinner.setOnClickListener(this);
        this.colorTypeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleBar.setDirtyMode(true);
                // The mode and the visible color item follow the tapped row's text, not its
                // position: with font colors only, row 0 is the font entry.
                String listene_steting = ((TextView) view).getText().toString();
                if (listen_bgcolor.equals(listene_steting)) {
                    modeSwitcher.showMode(2);
                    bgitem.setVisibility(View.VISIBLE);
                    fontitem.setVisibility(View.GONE);
                } else if (listen_fontColor.equals(listene_steting)) {
                    modeSwitcher.showMode(3);
                    fontitem.setVisibility(View.VISIBLE);
                    bgitem.setVisibility(View.GONE);
                }
            }
        });
        // Adjusts the title bar padding and makes the status bar transparent with light (non-dark)
        // icons.
        WindowUtil.adjustTitlePadding(this.titleBar.getContentRoot());
        WindowUtil.setStatusBarTransparent(getWindow(), true);
        WindowUtil.setStatusBarDarkMode(getWindow(), false);
    }
}
