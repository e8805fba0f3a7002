/*
 * Builds the phone document title bar from an inflated layout and keeps its save, undo, redo,
 * edit, multi-document and close controls in step with whichever listener is attached. A
 * MainToolListener drives the editing controls and answers canUndo, canRedo, canSave and
 * isReadMode. An OtherListener only reports read-only status and a title, and handles close and
 * multi-document taps. refreshState reads those answers, shows or hides controls, then calls
 * applyTheme, which recolours the bar by app id and mode. Setting a listener does not refresh
 * anything, so callers call update or refreshState afterwards; onClick routes control taps to a
 * listener and then to any outside click listener.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.SaveIconGroup;
import cn.norvavio.moffice.define.VersionManager;

import unnamed.AppConfig.AppId;
import unnamed.IntentHelper;
import unnamed.MainToolListener;
import unnamed.OtherListener;
import unnamed.ReportManager;
import unnamed.RomReadHolder;
import unnamed.SaveState;
import unnamed.ThemeHelper;
import unnamed.TooltipHelper;
import unnamed.VisibilityListener;

public class AppTitleBar extends FrameLayout implements View.OnClickListener {

	/**
	 * Main listener. When set, it takes priority over otherListener in onClick and supplies the
	 * undo, redo, save and read-mode answers; this class only ever replaces it with a non-null
	 * value.
	 */
	MainToolListener instructListener;
    /**
     * Secondary listener, consulted in onClick only when instructListener is null; in refreshState
     * it supplies read-only status and, for the PDF id, the title.
     */
    private OtherListener otherListener;

    private ViewGroup normalLayout;
    private ImageView saveImage;
    private SaveIconGroup saveGroup;
    private ImageView undoImage;
    private ImageView redoImage;
    private View editLayout;
    private TextView editText;
    private ImageView mClose;
    private View multiWrap;
    public Button multiButton;
    public FrameLayout otherLayout;
    private View romReadBar;
    private RomReadHolder romReadHolder;

    /**
     * Outside click listener recorded by setOnClickListener; onClick forwards every child tap to
     * it after its own handling.
     */
    private OnClickListener clickListener;

    /**
     * Edit mode used by the last applyTheme pass; it stays null until the first pass, so the first
     * call always paints.
     */
    private Boolean lastEditMode;
    private TextView mTitle;

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here: it inflates the layout into this bar, looks up the children and
     * registers the bar itself as click handler for the six controls.
     */
    public AppTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.phone_public_titlebar, this, true);
        normalLayout = (ViewGroup) findViewById(R.id.normal_layout);
        saveImage = (ImageView) findViewById(R.id.image_save);
        saveGroup = (SaveIconGroup) findViewById(R.id.save_group);
        undoImage = (ImageView) findViewById(R.id.image_undo);
        redoImage = (ImageView) findViewById(R.id.image_redo);
        editLayout = findViewById(R.id.edit_layout);
        mTitle = (TextView) findViewById(R.id.title);
        editText = (TextView) findViewById(R.id.btn_edit);
        multiWrap = findViewById(R.id.btn_multi_wrap);
        multiButton = (Button) findViewById(R.id.btn_multi);
        mClose = (ImageView) findViewById(R.id.image_close);
        otherLayout = (FrameLayout) findViewById(R.id.other_layout);
        romReadBar = findViewById(R.id.rom_read_titlebar);
        romReadHolder = new RomReadHolder(romReadBar);
        
        saveGroup.setOnClickListener(this);
        undoImage.setOnClickListener(this);
        redoImage.setOnClickListener(this);
        multiWrap.setOnClickListener(this);
        editText.setOnClickListener(this);
        mClose.setOnClickListener(this);
        // Defaults to the writer id so mActivityId is non-null before the theme and refresh below
        // use it.
        setActivityType(AppId.appID_writer);
        //设置toolbar的长按提示
        TooltipHelper.setTooltip(multiWrap, getContext().getString(R.string.documentmanager_ribbon_filetabs));
        TooltipHelper.setTooltip(undoImage, getContext().getString(R.string.public_undo));
        TooltipHelper.setTooltip(redoImage, getContext().getString(R.string.public_redo));
        TooltipHelper.setTooltip(saveGroup, saveGroup.getContext().getString(R.string.public_save));
        // Amazon builds hide the multi-document button entirely.
        if (VersionManager.getInstance().isAmazon()) {
            multiWrap.setVisibility(View.GONE);
        }
        setClickable(true);

        if (attrs != null) {
            // The activity_type attribute is read as an int ordinal into AppId.values(); when the
            // attribute is absent the default 0 picks the first constant.
            int activityId = attrs.getAttributeIntValue(null, "activity_type", 0);
            mActivityId = AppId.values()[activityId];
            setActivityType(mActivityId);
            applyTheme(mActivityId, true);
        }
        // No listener can be set yet, so this takes the first branch of refreshState: edit-mode
        // theme, with save, undo and redo hidden.
        refreshState();
    }

    private static void setTextFromResource(TextView textView, int resid) {
        setTextIfChanged(textView, textView.getResources().getText(resid).toString());
    }

    /**
     * Compares the current text first and calls setText only when it differs, so repeated
     * refreshes with the same string leave the view untouched.
     */
    private static void setTextIfChanged(TextView textView, String text) {
        if (!textView.getText().toString().equals(text)) {
            textView.setText(text);
        }
    }

    private AppId mActivityId;

    /**
     * Repaints only on the first call or when editMode flips. A call with the same mode but a
     * different activity id leaves the colours as they are: applyTheme(pdf, true) followed by
     * applyTheme(writer, true) does nothing on the second call.
     */
    private void applyTheme(AppId activityId, boolean editMode) {
        if (lastEditMode == null || editMode != lastEditMode) {
            lastEditMode = editMode;
            int editColor, btnColor;
            // Edit mode uses a coloured background with white controls. Presentation keeps its own
            // background in both modes, and other apps in non-edit mode get the panel background
            // with black text and gray icons.
            if (editMode) {
                if (activityId.equals(AppId.appID_presentation)) {
                    setBackgroundResource(R.color.ppt_titbebar_toolbar_bg);
                }else{
                    setBackgroundResource(ThemeHelper.getTitleBarBackground(activityId));
                }
                editColor = R.color.color_white;
                btnColor = R.color.color_white;
            } else {
                if (activityId.equals(AppId.appID_presentation)) {
                    setBackgroundResource(R.color.ppt_titbebar_toolbar_bg);
                    editColor = R.color.color_white;
                    btnColor = R.color.color_white;
                }else{
                    setBackgroundResource(R.color.phone_public_panel_title_bg_color);
                    editColor = R.color.phone_public_fontcolor_black;
                    btnColor = R.color.color_icon_gray;
                }
            }
            editText.setTextColor(getResources().getColor(editColor));
            int color = getResources().getColor(btnColor);
            // One colour tints undo, redo and close, the multi-document text, and a freshly loaded
            // multi-document background drawable.
            setImageViewColor(color, undoImage, redoImage, mClose);
            multiButton.setTextColor(color);
            Drawable d = getResources().getDrawable(R.drawable.phone_public_titlebar_mulit);
            d.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            multiButton.setBackgroundDrawable(d);
            // The PDF id shows the title in the button colour and hides the edit layout; nothing
            // in this class sets them back for other ids.
            if (activityId == AppId.appID_pdf) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setTextColor(color);
                editLayout.setVisibility(View.INVISIBLE);
            }
            saveGroup.setTheme(activityId, editMode);
        }
    }

    /**
     * 显示或隐藏只读模式的标题栏
     * @param visible 
     */
    private void setRomReadBarVisible(boolean visible) {
        if (visible) {
            romReadBar.setVisibility(View.VISIBLE);
            // Showing this bar forces the edit-mode theme, overriding whatever mode refreshState
            // applied just before.
            applyTheme(mActivityId, true);
            romReadHolder.titleText.setText(IntentHelper.getRomReadTitle());
            // The handlers check instructListener at tap time, so a listener set after the bar
            // appears still receives close and edit taps.
            romReadHolder.closeButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
					if (instructListener != null) {
						instructListener.onClose();
                	}
                }
            });
            romReadHolder.editButton.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
					if (instructListener != null) {
						instructListener.onEditClick();
					}
                }
            });
        } else {
            // Hiding detaches both handlers before hiding the bar.
            romReadHolder.closeButton.setOnClickListener(null);
            romReadHolder.editButton.setOnClickListener(null);
            romReadBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the state, then redraws the icon from the group's current icon state, animating if
     * asked; without instructListener the icon is drawn as not saveable.
     */
    public final void applySaveState(SaveState state, boolean animate) {
        saveGroup.setSaveState(state);
        boolean canSave = instructListener == null ? false : instructListener.canSave();
        saveGroup.refreshIcon(saveGroup.getIconState(), canSave, animate);
    }
    public final SaveState getSaveState() {
        return saveGroup.getSaveState();
    }

	/**
	 * 更新TitleBar的状态
	 */
    public void refreshState() {
        // With no listener at all, only the theme and the read-only bar are updated, and the
        // editing controls are hidden.
        if (instructListener == null && otherListener == null) {
            applyTheme(mActivityId, true);
            setViewGone(saveGroup, undoImage, redoImage);
            setRomReadBarVisible(IntentHelper.isRomReadMode());
        } else {
            // These defaults mean read mode, a writable document and nothing to undo, redo or
            // save. So a bar with only an OtherListener shows the read-mode layout with the save
            // image hidden.
            boolean isReadMode = true;
            boolean docReadOnly = false;
            boolean canUndo = false, canRedo = false, canSave = false;
            if (instructListener != null) {
            	// When isReadMode is false, the undo, redo and save
            	// controls show and the button reads "done".
            	isReadMode = instructListener.isReadMode();
            	canUndo = instructListener.canUndo();
            	canRedo = instructListener.canRedo();
            	canSave = instructListener.canSave();
            }
            if (otherListener != null) {
            	docReadOnly = otherListener.isReadOnly();
            }
            // A read-only document hides save, undo and redo whatever the mode.
            if (docReadOnly) {
                setViewGone(saveGroup, undoImage, redoImage);
            } else {
                // Edit mode shows all three controls, each enabled as the listener says, and the
                // button reads done.
                if (!isReadMode) {
                    setViewVisible(saveGroup, undoImage, redoImage);
                    setViewEnable(saveImage, canSave);
                    setViewEnable(undoImage, canUndo);
                    setViewEnable(redoImage, canRedo);
                    setTextFromResource(editText, R.string.public_done);
                    saveGroup.setSaveEnabled(canSave);
                    stastic(canUndo);
                } else {
                	if (!isReadMode) {
						return;
					}
                    // Read mode keeps the save group visible but shows the save image only when
                    // saving is possible; undo and redo are hidden and the button reads edit.
                    setViewVisible(saveGroup);
                    saveGroup.setSaveEnabled(canSave);
                    if (canSave) {
                        setViewVisible(saveImage);
                    } else {
                        setViewGone(saveImage);
                    }
                    setViewEnable(saveImage, canSave);
                    setViewGone(undoImage, redoImage);
                    setTextFromResource(editText, R.string.public_edit);
                }
            }
            // Only the PDF id shows a title, and it is taken from OtherListener.
            if (otherListener != null && mActivityId == AppId.appID_pdf) {
            	final String title = otherListener.getTitle();
                setTextIfChanged(mTitle, title);
            }
            // isReadMode is passed as the editMode argument: true selects the coloured branch,
            // false the panel colours.
            applyTheme(mActivityId, isReadMode);
            // Runs last, so the forced theme of the read-only bar wins whenever that mode is on.
            setRomReadBarVisible(IntentHelper.isRomReadMode());
        }
    }
    
    /**
     * Called from every edit-mode refresh, so each such refresh with undo available reports one
     * edit.
     */
    private void stastic(boolean canUndo) {
        if(canUndo) {//可撤销时进行统计
            ReportManager.getInstance().getDocProperty().reportEdit();
        }
    }

    public final ViewGroup getNormalLayout() {
        return normalLayout;
    }

    public final FrameLayout getOtherLayout() {
        return otherLayout;
    }

    public final Button getMultiButton() {
        return multiButton;
    }

    public final SaveIconGroup getSaveGroup() {
        return saveGroup;
    }

    public final TextView getEditText() {
        return editText;
    }

    public final ImageView getCloseImage() {
        return mClose;
    }

    public final View getEditLayout() {
        return editLayout;
    }
    public final TextView getTitleView() {
        return mTitle;
    }

    /**
     * Attached to the save image inside the group, while onClick itself is registered on the
     * group.
     */
    public void setOnSaveClickListener(OnClickListener listener) {
        saveImage.setOnClickListener(listener);
    }

    public void setOnUndoClickListener(OnClickListener listener) {
        undoImage.setOnClickListener(listener);
    }

    public void setOnRedoClickListener(OnClickListener listener) {
        redoImage.setOnClickListener(listener);
    }

	/**
	 * Shows the count as decimal text; for example, 3 becomes "3".
	 */
	public void setMutliDocumentCount(int count) {
        setTextIfChanged(multiButton, count + "");
    }

    public void setMutliDocumentText(String docName) {
        setTextIfChanged(multiButton, docName);
    }
    
	public void setOnMutliBtnClickListener(OnClickListener listener) {
        multiButton.setOnClickListener(listener);
    }

    @Override
	public void onClick(View v) {
        if (instructListener != null) {
        	if (v == saveGroup) {
                // The save group's state picks the call: NORMAL saves, the two DERTY states and
                // UPLOAD_ERROR retry, and UPLOADING reports a tap on the progress. Any other state
                // does nothing.
                if (saveGroup.getSaveState() == SaveState.NORMAL) {                    
					instructListener.onSave();
                } else if (saveGroup.getSaveState() == SaveState.DERTY_UPLOADING || saveGroup.getSaveState() == SaveState.DERTY_ERROR || saveGroup.getSaveState() == SaveState.UPLOAD_ERROR) {
	                instructListener.onSaveAgain();
                }  else if (saveGroup.getSaveState() == SaveState.UPLOADING) {
	                instructListener.onUploadingClick();
                }
            } else if (v == undoImage) {
	            // After undo or redo, only the tapped button's enabled state is refreshed; the
	            // opposite button stays as the last refreshState left it.
	            instructListener.undo();
	            boolean canUndo = instructListener.canUndo();
	            setViewEnable(undoImage, canUndo);
            } else if (v == redoImage) {
	            instructListener.redo();
	            boolean canRedo = instructListener.canRedo();
	            setViewEnable(redoImage, canRedo);
            } else if (v == multiWrap) {
            	instructListener.onMultiDocClick();
            } else if (v == editText) {
            	instructListener.onEditClick();
            } else if (v == mClose) {
            	instructListener.onClose();
            }
        } else if (otherListener != null) {
        	if (v == multiWrap) {
	            otherListener.onMultiDocClick();
            } else if (v == mClose) {
	            otherListener.onClose();
            }
        }
        // Runs after the internal handling for every tapped child, whichever listener handled it.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setOnMainToolChangerListener(MainToolListener listener) {
        // A null listener is ignored, so the current one can't be cleared. The app id is taken
        // from the listener, but the controls change only on the next refreshState or update.
        if (listener != null) {
            instructListener = listener;
            setActivityType(listener.getAppId());
        }
    }

    public void setOtherListener(OtherListener listener) {
        if (listener != null) {
            otherListener = listener;
            setActivityType(listener.getAppId());
        }
    }

    /**
     * Unlike applySaveState, this leaves the icon as it is and only sets the enabled flag from
     * canSave.
     */
    public void setSaveState(SaveState state) {
    	saveGroup.setSaveState(state);
        saveGroup.setSaveEnabled(instructListener == null ? false : instructListener.canSave());
    }

    public void setUploadingProgress(int progress) {
        saveGroup.setProgress(progress);
    }

    public void setViewGone(View... views) {
    	for (View view : views) {
    		view.setVisibility(View.GONE);
		}
    }

    public void setViewVisible(View... views) {
    	for (View view : views) {
    		view.setVisibility(View.VISIBLE);
		}
    }
    public void setViewEnable(ImageView imageView, boolean enable) {
    	imageView.setEnabled(enable);
    }
    public void setImageViewColor(int color, ImageView... imageViews) {
    	for (ImageView imageView : imageViews) {
    		imageView.setColorFilter(color);
		}
    }
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Passing this would make onClick forward to itself without end, so that case clears the
        // outside listener instead.
        if (l != this) {
            clickListener = l;
        } else {
            clickListener = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Refreshes once the XML children are in place.
        update();
    }

    public final void update() {
        // Bars that are invisible or gone skip the refresh.
        if (getVisibility() == View.VISIBLE) {
            refreshState();
        }
    }

    public void setActivityType(AppId activityId) {
        // Null is ignored, so mActivityId keeps its previous id.
        if (activityId != null) {
            mActivityId = activityId;
        }
    }
    private VisibilityListener visibilityListener;
    public void setVisiblityListener(final VisibilityListener listener) {
        visibilityListener = listener;
    }

    // 设置了监听时不改变可见性
    @Override
    public void setVisibility(final int visibility) {
        // While a visibility listener is set, every call is dropped; the listener itself is not
        // notified here.
        if (visibilityListener == null) {
            super.setVisibility(visibility);
        }
    }
}
