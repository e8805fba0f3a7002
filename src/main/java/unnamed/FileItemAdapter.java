/*
 * Turns a list of FileItem objects into rows for an Android list view. There are two kinds of row:
 * tag rows, which act as section headers, and file rows, which are built once from a ViewHolder
 * and then reused. A bit field of MASK_ flags decides which parts of a row appear (date, size,
 * checkbox, select radio, thumbtack) and whether the row takes clicks itself; itemFlags can
 * override those flags for a single path. Multi-selection is kept in checkedItems, which addItems
 * seeds with false for each item; the row checkbox, selectAll, uncheckAll and setCheckChangeItem
 * update it and then report to the select-state listener. Single selection is kept separately in
 * selectedItem for the radio and selectedPosition for the highlight, while searchKeyword and
 * roamingMode change how names, dates, locations and group headers are drawn.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.KCustomFileListView;
import cn.norvavio.moffice.common.beans.customfilelistview.FileItem;
import cn.norvavio.moffice.define.VersionManager;
import cn.norvavio.moffice.main.local.filebrowser.model.LocalFileNode;
import cn.norvavio.moffice.main.local.filebrowser.model.RoamingAndFileNode;
import cn.norvavio.moffice.main.local.home.newui.common.FileItemTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 文件列表数据适配器
 */
public final class FileItemAdapter extends ArrayAdapter {

    /**
     * Bits of the flags field. Each is a distinct power of two, so hasFlag and setFlag can test
     * and change them independently; for example, the defaults from resetFlags give 0x1 | 0x2 |
     * 0x40 = 0x43.
     */
    private static final int MASK_CHECK_BOX = 0x8;
    private static final int MASK_CLICKABLE = 0x40;// 设置可以响应click事件
    private static final int MASK_DATE = 0x1;
    private static final int MASK_PROPERTY_BUTTON = 0x20;
    private static final int MASK_SELECT_RADIO = 0x4;
    private static final int MASK_SIZE = 0x2;
    private static final int MASK_THUMBTACK = 0x80;

    /**
     * Return true if the file is deletable.
     *
     * @param item The item to check
     * @return true if the file is deletable
     */
    static boolean isDeletable(FileItem item) {
        // True when the path is not protected, or when it is protected but deletion is allowed for
        // it. The row checkbox, selectAll and setCheckChangeItem all check this before marking an
        // item as checked.
        return !FileMimeTypes.isProtected(item.getPath())
               || FileMimeTypes.isDeleteAllowed(item.getPath());
    }

    /**
     * Return true if an item can be selected.
     *
     * @param item The item to check
     * @return true if the item can be selected
     */
    public static final boolean isSelectableItem(FileItem item) {
        // Null and disabled items are never selectable. Directories pass on that test alone, while
        // files must also be reported as available by FileStatusUtil for their path.
        boolean selectable = (item != null && !item.isDisable());
        if (selectable && !item.isDirectory()) {
            selectable = FileStatusUtil.isFileAvailable(item.getPath());
        }
        return selectable;
    }

    /**
     * View holder used to optimize list scrolling.
     */
    final class ViewHolder {
        public CheckBox checkBox;
        public CheckBox thumbtackBox;
        public RadioButton selectRadio;
        public TextView extText;
        public View layout;
        public int layoutId; // since the number of layout used is unknown, we
        // need to save the layout ID here
        public ImageView icon;
        public TextView dateText;
        public TextView sizeText;
        public TextView nameText;
        /**
         * The fields from pathText to statusIcon are looked up only in the phone layout and stay
         * null on pad or TV rows, which is why getView checks them for null before use.
         */
        public TextView pathText;
        public TextView typeText;
        public TextView moreText;
        public View divideLine;
        public TextView moreDivide;
        public ImageView statusIcon;
    }

    private final LayoutInflater inflater;
    /**
     * Also serves as the reuse key: a recycled row is kept only when its holder's layoutId equals
     * this value.
     */
    private int itemLayout;
    private int tagLayout;
    private boolean isPad;

    /**
     * Bound to each phone row's "more" text only when that row's holder is created, so rows built
     * before this is set keep the listener they were created with.
     */
    private View.OnClickListener moreClickListener;

    /**
     * Location labels are resolved once in the constructor; locationPrefix already ends with a
     * space so it can be joined directly with a location name.
     */
    private PathLocator pathLocator;
    private String myDocumentsPath;
    private String roamingLabel;
    private String localLabel;
    private String otherLabel;
    private String locationPrefix;
    /**
     * Row highlighted through setActivated; -1 means none. It is independent of selectedItem,
     * which drives the select radio.
     */
    private int selectedPosition = -1;
    private float ratio = 0.5f;

    /**
     * Maps each added item to its checked state. Lookups go through FileItem's equals and
     * hashCode, and clear empties the map together with the adapter's items.
     */
    HashMap<FileItem, Boolean> checkedItems = new HashMap<>();
    /**
     * The item chosen with the select radio; getView matches rows to it by path rather than by
     * object identity.
     */
    FileItem selectedItem = null;
    /**
     * An empty keyword or a lone "." turns off name highlighting in getView.
     */
    private String searchKeyword = "";
    /**
     * True on API 11 and later, where getView resets the row's translation, alpha and scale
     * properties.
     */
    private boolean supportsAnimation;
    /**
     * Adapter-wide set of MASK_ bits. It stays 0, showing none of the optional row parts, until
     * resetFlags or one of the setters runs.
     */
    private int flags;
    /**
     * On phones, switches rows to relative dates, location lines, group headers and the "more"
     * link; set through setKeywordAndRoaming.
     */
    private boolean roamingMode = false;

    private KCustomFileListView.CustomFileListViewListener customListViewListener;

    private KCustomFileListView.SelectStateChangeListener selectStateListener;

    /**
     * Colour applied to the part of a name that matches the search keyword.
     */
    private ForegroundColorSpan linkSpan;
    /**
     * Per-path overrides of flags, read by flagsFor. A path with no entry falls back to the
     * adapter-wide flags.
     */
    private Map<String, Integer> itemFlags = new HashMap<>();

    /**
     * Create a list adapter.
     *
     * @param context Context
     */
    public FileItemAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layouts instead of using
        // ArrayAdapter's default row.
        super(context, 0);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // TV builds use their own row layouts; other builds choose between pad and phone layouts,
        // and only that branch assigns tagLayout.
        if (VersionManager.isTvMeeting()) {
            this.isPad = DeviceUtil2.isPad(getContext());
            this.itemLayout = isPad ? R.layout.tv_home_customfilelist_item_pad : R.layout.tv_home_customfilelist_item;
        } else {
            this.isPad = DeviceUtil2.isPad(getContext());
            this.itemLayout = isPad ? R.layout.pad_home_customfilelist_item : R.layout.phone_documents_files_item;
            this.tagLayout = isPad ? R.layout.documents_files_item_tag : R.layout.phone_home_listview_item_tag;
        }
        this.linkSpan = new ForegroundColorSpan(context.getResources().getColor(
                R.color.home_link_text_color));
        this.supportsAnimation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        this.pathLocator = new PathLocator();
        // Read once; getView compares file paths against it, ignoring case, to name the My
        // Documents location.
        this.myDocumentsPath = OfficeApp.getInstance().getPathStorage().getMyDocumentsPath();
        // A Chinese UI uses a different string for the roaming group header.
        if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
            roamingLabel = getContext().getResources().getString(R.string.documentmanager_qing_documentroam);
        } else {
            roamingLabel = getContext().getResources().getString(R.string.documentmanager_phone_file_type_roaming);
        }
        localLabel = getContext().getResources().getString(R.string.public_native_file);
        otherLabel = getContext().getResources().getString(R.string.home_docs_search_others_documentroam);
        locationPrefix = getContext().getResources().getString(R.string.documentmanager_qing_roamingdoc_location_from) + " ";
    }

    /**
     * 返回某个文件项的展示参数
     *
     * @param fileItem
     * @return
     */
    private int flagsFor(FileItem fileItem) {
        // Keyed by path, so two FileItem objects with the same path share one override.
        Integer val = itemFlags.get(fileItem.getPath());
        // For example, with adapter flags 0x4B and no entry for the path the result is 0x4B; with
        // a stored entry of 0x43 the result is 0x43.
        return val != null ? val.intValue() : flags;
    }

    private boolean hasFlag(int flag) {
        // Compares against the whole mask, so a multi-bit mask is true only when every bit is set.
        // With flags 0x43, hasFlag(0x8) is false and hasFlag(0x40) is true.
        return (flags & flag) == flag;
    }

    /**
     * Enabling ORs the bit in and disabling clears it with the complement. For example, 0x43 with
     * MASK_CHECK_BOX enabled becomes 0x4B, and disabling it again gives 0x43.
     */
    private void setFlag(int flag, boolean enabled) {
        if (enabled) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    private static void setActivated(View view, boolean activated) {
        // View.setActivated exists only from API 11, so on older releases the call is skipped and
        // no activated state is shown.
        if (SdkInfo.getSdkInt() >= Build.VERSION_CODES.HONEYCOMB) {
            view.setActivated(activated);
        }
    }

    public final void setItemFlag(FileItem fileItem, int mask, boolean enable) {
        // Starts from the item's current effective flags, so the stored entry copies the
        // adapter-wide bits as they are now, and later changes to flags no longer reach this path.
        int folderFlags = flagsFor(fileItem);
        // The checkbox bit is set or cleared; getView shows a checkbox only when both this entry
        // and the adapter-wide flags have it.
        folderFlags = enable ? folderFlags | MASK_CHECK_BOX : folderFlags & ~MASK_CHECK_BOX;
        itemFlags.put(fileItem.getPath(), folderFlags);
    }

    /**
     * Get the checked state of the items.
     *
     * @return The map containing checked items as keys pointing to Boolean.TRUE
     * or Boolean.FALSE values
     */
    public final Map<FileItem, Boolean> getCheckedItems() {
        // Returns the adapter's own map rather than a copy, so callers see, and can change, the
        // live checked state.
        return checkedItems;
    }

    /**
     * Return the item selected with the select radio.
     *
     * @return The selected item, or null
     */
    public final FileItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * Reset the checked state of all items to false.
     */
    public final void uncheckAll() {
        // Values are changed through the entry iterator, so keys stay in place and the map is not
        // structurally modified while iterating. The listener is notified even if nothing was
        // checked, and no redraw is requested.
        Iterator<Map.Entry<FileItem, Boolean>> it = checkedItems.entrySet().iterator();
        for (; it.hasNext(); ) {
            Map.Entry<FileItem, Boolean> entry = it.next();
            entry.setValue(false);
        }
        notifySelectStateChanged();
    }

    public final boolean isSelectRadioEnabled() {
        return hasFlag(MASK_SELECT_RADIO);
    }

    public final boolean isThumbtackEnabled() {
        return hasFlag(MASK_THUMBTACK);
    }

    /**
     * reset folder flags
     */
    public final void resetFlags() {
        // Restores the defaults: date, size and clickable on, everything else off, giving flags
        // 0x43. Entries in itemFlags are left unchanged, and no redraw is requested.
        setFlag(MASK_DATE, true);
        setFlag(MASK_SIZE, true);
        setFlag(MASK_SELECT_RADIO, false);
        setFlag(MASK_CHECK_BOX, false);
        setFlag(MASK_PROPERTY_BUTTON, false);
        setFlag(MASK_CLICKABLE, true);
        setFlag(MASK_THUMBTACK, false);
    }

    //选中状态改变 回调给监听器
    public final void notifySelectStateChanged() {
        // Passes the live checked map to the listener; nothing happens when no listener is set.
        if (selectStateListener != null) {
            selectStateListener.onSelectStateChanged(checkedItems);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Return all the items in this adapter.
     *
     * @return The list of items
     */
    public final List<FileItem> getAllItems() {
        // Builds a new list in adapter order, so changes to the returned list do not affect the
        // adapter.
        List<FileItem> all = new ArrayList<FileItem>();
        for (int i = 0; i < getCount(); i++) {
            all.add((FileItem) getItem(i));
        }
        return all;
    }

    /**
     * Return the index of an item
     *
     * @param item FileItem
     * @return The index of the item, or -1 if not found
     */
    public final int indexOf(FileItem item) {
        // Linear search that compares paths rather than calling equals, so a different FileItem
        // object with the same path is found; the first match wins. The item must not be null,
        // because its path is read.
        for (int index = 0; index < getCount(); index++) {
            if (((FileItem) getItem(index)).getPath().equals(item.getPath())) {
                return index;
            }
        }
        return -1;
    }

    @Override
    public final void clear() {
        // Checked state is cleared along with the items, so entries do not outlive the rows they
        // belonged to.
        super.clear();
        checkedItems.clear();
    }

    public final void addItems(List<FileItem> items) {
        // Each item is added and registered as unchecked; the row checkbox reads its state from
        // that entry. An empty list changes nothing.
        if (items.size() > 0) {
            for (FileItem item : items) {
                add(item);
                checkedItems.put(item, false);
            }
        }
    }

    public final void setKeyword(String keyword) {
        // Takes effect on the next getView; no redraw is requested here.
        this.searchKeyword = keyword;
    }

    @Override
    public final int getPosition(Object item) {
        // Delegates to indexOf, so positions are found by path.
        return indexOf((FileItem) item);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Out-of-range positions return null instead of reaching getItem.
        if (position < 0 || position >= getCount()) {
            return null;
        }

        FileItem fileItem = (FileItem) getItem(position);
        View rowView = view;

        // Tag rows are section headers. They are inflated fresh on every bind without a holder, so
        // when a tag row is later recycled for a file row, getTag finds no ViewHolder and the file
        // layout is inflated anew.
        if (fileItem.isTag()) {
            final FileItem rowItem = fileItem;
            rowView = inflater.inflate(tagLayout, parent, false);
            TextView tv = (TextView) rowView
                    .findViewById(R.id.phone_listview_sticky_title_textview);
            tv.setText(rowItem.getName());
            // A tag with a click message is enabled and shows that message as a toast when its
            // title is tapped. Otherwise the row is disabled and may take a custom text colour,
            // where 0 keeps the layout's colour.
            if (!TextUtils.isEmpty(rowItem.getTagClickMsg())) {
                rowView.setEnabled(true);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        ToastUtil.show(getContext(), rowItem.getTagClickMsg(),
                                Toast.LENGTH_SHORT);
                    }
                });
            } else {
                rowView.setEnabled(false);
                if (rowItem.getTagTextColor() != 0) {
                    tv.setTextColor(rowItem.getTagTextColor());
                }
            }
        } else {
            // A recycled file row carries its holder as the view tag.
            ViewHolder holder = rowView != null ? (ViewHolder) rowView.getTag() : null;

            // Reuse an old view if we can, otherwise create a new one.
            // The number of layout is unknown, so we need to check the saved
            // layout ID
            if (holder == null || holder.layoutId != itemLayout) {
                rowView = inflater.inflate(itemLayout, parent, false);
                holder = new ViewHolder();
                holder.layout = rowView.findViewById(R.id.fb_listview_item_layout);
                holder.layoutId = itemLayout; // save the layout for future reuse
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.fb_checkbox);
                holder.icon = (ImageView) rowView.findViewById(R.id.fb_file_icon);
                holder.dateText = (TextView) rowView
                        .findViewById(R.id.fb_file_last_modified_date_text);
                holder.sizeText = (TextView) rowView.findViewById(R.id.fb_filesize_text);

                // Pad and TV layouts hold only the name. The phone layout also has path, type,
                // more and status views, and its name view is a FileItemTextView.
                if (isPad || VersionManager.isTvMeeting()) {
                    holder.nameText = (TextView) rowView.findViewById(R.id.fb_filename_text);
                } else {
                    holder.nameText = (FileItemTextView) rowView.findViewById(R.id.fb_filename_text);
                    holder.pathText = (TextView) rowView.findViewById(R.id.fb_filepath_text);
                    holder.typeText = (TextView) rowView.findViewById(R.id.fb_filetype_text);
                    holder.moreText = (TextView) rowView.findViewById(R.id.fb_filemore_text);
                    holder.moreText.setOnClickListener(moreClickListener);
                    if (AppConfig.uiLanguage == Language.UILanguage_chinese) {
                        holder.moreText.setText("查看更多 >");
                    }
                    holder.moreDivide = (TextView) rowView.findViewById(R.id.fb_filemore_divide_text);
                    holder.divideLine = rowView.findViewById(R.id.fb_divide_line);
                    holder.statusIcon = (ImageView) rowView.findViewById(R.id.history_record_item_status_icon);
                }
                holder.extText = (TextView) rowView.findViewById(R.id.fb_fileext_text);
                holder.thumbtackBox = (CheckBox) rowView.findViewById(R.id.fb_thumbtack_checkbox);
                holder.selectRadio = (RadioButton) rowView.findViewById(R.id.fb_select_radio);
                rowView.setTag(holder);
            }

            // TV rows show an enter arrow only for folders; the arrow is looked up on each bind
            // because the holder does not keep it.
            if (VersionManager.isTvMeeting()) {
                ImageView arrowImageView = (ImageView) rowView.findViewById(R.id.fb_file_enter_arrow_icon);
                if (fileItem.isDirectory()) {
                    arrowImageView.setVisibility(View.VISIBLE);
                } else {
                    arrowImageView.setVisibility(View.GONE);
                }
            }

            if (holder.checkBox != null) {
                // Shown only when both the adapter-wide flags and this item's effective flags have
                // MASK_CHECK_BOX. For an item with no entry of its own, the second test repeats
                // the first.
                boolean checkboxVisible = hasFlag(MASK_CHECK_BOX) && (flagsFor((FileItem) getItem(position)) & MASK_CHECK_BOX) != 0;
                holder.checkBox.setVisibility(checkboxVisible ? View.VISIBLE : View.GONE);
                if (checkboxVisible) {
                    // The click listener reads the row position back from this tag, and every bind
                    // overwrites it so a recycled box points at its new row.
                    holder.checkBox.setTag(position);
                    holder.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a customListViewListener, a click does nothing beyond the
                            // box's own toggle.
                            if (customListViewListener != null) {
                                int position = (Integer) v.getTag();
                                CheckBox checkBox = (CheckBox) v;
                                int totalCount = getCount();
                                // The stored position is checked against the current count, since
                                // the list may have shrunk after the row was bound.
                                if (totalCount > 0 && position < totalCount) {
                                    FileItem item = (FileItem) getItem(position);
                                    if (isDeletable(item)) {
                                        if (checkBox.isChecked()) {
                                            checkedItems.put(item, true);
                                        } else {
                                            checkedItems.put(item, false);
                                        }
                                        notifySelectStateChanged();
                                    } else {
                                        ToastUtil.show(getContext(),
                                                R.string.documentmanager_cannot_delete_file,
                                                Toast.LENGTH_SHORT);
                                        // By the time onClick runs the box has already toggled
                                        // itself, so for an item that cannot be deleted it is
                                        // flipped back after the toast.
                                        checkBox.setChecked(!checkBox.isChecked());
                                    }
                                }
                            }
                        }
                    });
                    // The box state is restored from checkedItems on every bind, because a
                    // recycled view still shows the previous row's state.
                    if (checkedItems.get(getItem(position))) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
            }

            int iconRes = 0;
            String subText = null;

            // An icon id from the item wins when it is positive. Otherwise folders and the root
            // recent folder get the folder icon, and files get an icon chosen from their name.
            fileItem = (FileItem) getItem(position);
            iconRes = fileItem.getIconDrawableId();
            if (iconRes <= 0) {
                if (fileItem.isDirectory() || fileItem.isRootRecentlyFolder()) {
                    OfficeApp.getInstance().getFileIconProvider();
                    iconRes = R.drawable.documents_icon_folder;
                } else {
                    iconRes = OfficeApp.getInstance().getFileIconProvider()
                            .getIconResId(fileItem.getName());
                }
            }
            holder.icon.setImageResource(iconRes);

            // A missing date is logged and leaves no text. Folders get no date. Files get a
            // localized date, which is replaced by yyyy-MM-dd when the numeric format is
            // configured.
            if (hasFlag(MASK_DATE)) {
                if (fileItem.getModifyDate() == null) {
                    PerfLogger.logMissingDate();
                } else {
                    if (!fileItem.isDirectory()) {
                        subText = TimeUtils.formatLocalized(fileItem.getModifyDate(),
                                AppConfig.uiLanguage);
                        if (VersionManager.getInstance().useNumericDateFormat()) {
                            subText = TimeUtils.formatDate(fileItem.getModifyDate(), "yyyy-MM-dd");
                        }
                    }
                }
            }

            // On phone rows the name view is linked to the date view for files. For folders it is
            // unlinked and the date view is hidden.
            if (holder.nameText instanceof FileItemTextView) {
                FileItemTextView fileItemTextView = (FileItemTextView) holder.nameText;
                if (fileItem.isDirectory() || fileItem.isRootRecentlyFolder()) {
                    fileItemTextView.setAssociatedView(null);
                    holder.dateText.setVisibility(View.GONE);
                } else {
                    fileItemTextView.setAssociatedView(holder.dateText);
                }
            }

            // For the root recent folder, a non-empty path replaces any date text.
            if (fileItem.isRootRecentlyFolder()) {
                if (!TextUtils.isEmpty(fileItem.getPath())) {
                    subText = fileItem.getPath();
                }
            }

            if (!TextUtils.isEmpty(subText)) {
                holder.dateText.setVisibility(View.VISIBLE);
                // On phones in roaming mode the date is rewritten as a relative date, using the
                // roaming record's modify date for roaming nodes and the file's modify date for
                // local nodes.
                if (!isPad && roamingMode) {
                    if (fileItem instanceof RoamingAndFileNode) {
                        subText = RelativeDateFormatter.formatRelativeDate(getContext(),
                                ((RoamingAndFileNode) fileItem).mWPSRoamingRecord.modifyDate);
                        holder.dateText.setText(subText);
                    } else if (fileItem instanceof LocalFileNode) {
                        subText = RelativeDateFormatter.formatRelativeDate(getContext(), fileItem.getModifyDate().getTime());
                        holder.dateText.setText(subText);
                    }
                } else {
                    holder.dateText.setText(subText);
                }
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            // Size text is never produced for folders, and it is shown only on pad or in roaming
            // mode.
            subText = null;
            if (hasFlag(MASK_SIZE) && !fileItem.isDirectory()) {
                subText = PathUtil.formatSize(fileItem.getSize());
            }
            if (!TextUtils.isEmpty(subText)) {
                if (holder.sizeText != null && (isPad || roamingMode)) {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    holder.sizeText.setText(subText);
                } else if (holder.sizeText != null) {
                    holder.sizeText.setVisibility(View.GONE);
                }
            } else if (holder.sizeText != null) {
                holder.sizeText.setVisibility(View.GONE);
            }

            // Files have their name split at the last dot. The base name is shown, and the
            // upper-cased extension goes to extText on pad or in roaming mode; for example,
            // report.v2.docx shows report.v2 with DOCX. A name with no dot is kept whole with no
            // extension, and a leading dot leaves an empty base name.
            String showTxt = fileItem.getName();
            if (!fileItem.isDirectory()) {
                String ext = "";
                int idx = showTxt.lastIndexOf('.');
                if (idx >= 0) {
                    showTxt = fileItem.getName().substring(0, idx);
                    ext = fileItem.getName().substring(idx + 1).toUpperCase();
                }

                if (holder.extText != null) {
                    if (TextUtils.isEmpty(ext) || !(isPad || roamingMode)) {
                        holder.extText.setVisibility(View.GONE);
                    } else {
                        holder.extText.setVisibility(View.VISIBLE);
                        holder.extText.setText(ext);
                    }
                }
            } else {
                if (holder.extText != null) {
                    holder.extText.setVisibility(View.GONE);
                }
            }

            // Highlighting is skipped for an empty name, an empty keyword or a keyword of ".".
            if (TextUtils.isEmpty(showTxt) || TextUtils.isEmpty(searchKeyword) || searchKeyword.equals(".")) {
                holder.nameText.setText(showTxt);
            } else {
                try {
                    SpannableString result = new SpannableString(showTxt);
                    // The keyword is quoted so regex characters match literally, and (?i) makes
                    // the match ignore case. Only the first match is coloured; for example,
                    // keyword "rep" in "Report" colours indices 0 to 3.
                    Pattern pattern = Pattern.compile("(?i)" + Pattern.quote(searchKeyword));
                    Matcher matcher = pattern.matcher(result);
                    if (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        result.setSpan(linkSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // On phones the match range is also passed to the FileItemTextView.
                        if (!isPad) {
                            FileItemTextView fileItemTextView = (FileItemTextView) holder.nameText;
                            fileItemTextView.setSearchIndex(start, end);
                        }
                    }
                    holder.nameText.setText(result);
                } catch (Exception e) {
                    // Any failure while building the highlight falls back to the plain name.
                    holder.nameText.setText(showTxt);
                }
            }

            String path = fileItem.getPath();
            // Location line, only for files on phones in roaming mode. A local file gets the
            // prefix plus the location name found by pathLocator; failing that, My Documents when
            // the path has a directory part and contains the My Documents path ignoring case;
            // otherwise the "other" label.
            if (!fileItem.isDirectory() && !isPad && roamingMode) {
                if (!TextUtils.isEmpty(path) && fileItem instanceof LocalFileNode) {
                    if (null != holder.pathText) {
                        int resId = LocationNames.getResId(pathLocator.locate(path));
                        //扩展搜索 非根目录
                        String dir = otherLabel;
                        if (resId == -1) {
                            if (!TextUtils.isEmpty(path) && path.lastIndexOf("/") > 0
                                    && path.toLowerCase().contains(myDocumentsPath.toLowerCase())) {
                                resId = R.string.documentmanager_myDocumentsRootName;
                            }
                        }
                        if (resId != -1) {
                            dir = getContext().getResources().getString(resId);
                        }
                        holder.pathText.setText(locationPrefix + dir);
                        holder.pathText.setVisibility(View.VISIBLE);
                    }
                } else if (fileItem instanceof RoamingAndFileNode) {
                    // Roaming nodes show the prefix joined with the record's location string.
                    holder.pathText.setText(locationPrefix
                            + ((RoamingAndFileNode) fileItem).mWPSRoamingRecord.location);
                    holder.pathText.setVisibility(View.VISIBLE);
                } else {
                    if (null != holder.pathText) {
                        holder.pathText.setVisibility(View.GONE);
                    }
                }
            } else {
                if (null != holder.pathText) {
                    holder.pathText.setVisibility(View.GONE);
                }
            }

            if (!isPad && null != holder.typeText) {
                // Group headers: on phones in roaming mode, nodes flagged as the local head or the
                // roaming head show the local or roaming label; every other row hides the type
                // text.
                if (roamingMode && fileItem instanceof LocalFileNode
                        && ((LocalFileNode) fileItem).isLocalFileHead()) {
                    holder.typeText.setText(localLabel);
                    holder.typeText.setVisibility(View.VISIBLE);
                } else if (roamingMode && fileItem instanceof RoamingAndFileNode
                        && ((RoamingAndFileNode) fileItem).isRoamingFileHead()) {
                    holder.typeText.setText(roamingLabel);
                    holder.typeText.setVisibility(View.VISIBLE);
                } else {
                    holder.typeText.setVisibility(View.GONE);
                }
            }

            if (!isPad && null != holder.divideLine) {
                // The divider is shown by default and hidden below only for the row flagged as the
                // end of the roaming group, where the "more" link and its divider appear instead.
                holder.divideLine.setVisibility(View.VISIBLE);
            }

            if (!isPad && null != holder.moreText) {
                if (roamingMode && fileItem instanceof RoamingAndFileNode
                        && ((RoamingAndFileNode) fileItem).isRoamingFileEnd()) {
                    holder.moreText.setVisibility(View.VISIBLE);
                    holder.moreDivide.setVisibility(View.VISIBLE);
                    holder.divideLine.setVisibility(View.GONE);
                } else {
                    holder.moreText.setVisibility(View.GONE);
                    holder.moreDivide.setVisibility(View.GONE);
                }
            }

            if (!isPad && null != holder.statusIcon) {
                if (fileItem instanceof RoamingAndFileNode) {
                    // Starred roaming records show a status icon chosen from the record's name;
                    // every other row hides it.
                    if (((RoamingAndFileNode) fileItem).mWPSRoamingRecord.isStar()) {
                        holder.statusIcon.setVisibility(View.VISIBLE);
                        OfficeApp.getInstance().getFileIconProvider();
                        holder.statusIcon.setImageResource(FileIconProvider
                                .getStatusIconResId(((RoamingAndFileNode) fileItem).mWPSRoamingRecord.name));
                    } else {
                        holder.statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            }

            if (this.supportsAnimation) {// API 11 及以上
                // A recycled view may still carry transform values left from an animation, so they
                // are reset to identity here.
                rowView.setTranslationX(0);
                rowView.setTranslationY(0);
                rowView.setAlpha(1);
                rowView.setScaleX(1);
                rowView.setScaleY(1);
            }

            // Enables or dims the row according to isSelectableItem.
            FileStatusUtil.setAvailableState(rowView, isSelectableItem(fileItem));

            // handle thumbtack checkbox
            if (holder.thumbtackBox != null) {
                // Shown only when MASK_THUMBTACK is set; a click reports the item and the box's
                // new checked state to the listener.
                boolean thumbtackEnabled = hasFlag(MASK_THUMBTACK);
                holder.thumbtackBox.setVisibility(thumbtackEnabled ? View.VISIBLE : View.GONE);
                if (thumbtackEnabled) {
                    final FileItem item = fileItem;
                    holder.thumbtackBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (customListViewListener != null
                                    && v instanceof CheckBox) {
                                customListViewListener
                                        .onThumbtackClick(isThumbtackEnabled(),
                                                item, ((CheckBox) v).isChecked());
                            }
                        }
                    });

                    if (item != null && item.isDirectory()) {
                        boolean isCheck = holder.thumbtackBox.isChecked();
                        boolean isThumbtack = item.isThumbtack();
                        // For folders the box is synced to the item's thumbtack state, with
                        // setChecked called only when the two differ. It is also made
                        // non-focusable so it does not take focus away from the row.
                        if (isCheck != isThumbtack) {
                            holder.thumbtackBox.setChecked(isThumbtack);
                        }
                        holder.thumbtackBox.setFocusable(false);
                    }
                }
            }

            if (holder.selectRadio != null) {
                boolean selectRadioEnabled = hasFlag(MASK_SELECT_RADIO);
                holder.selectRadio.setVisibility(selectRadioEnabled ? View.VISIBLE : View.GONE);
                if (selectRadioEnabled) {
                    // A listener is attached on each bind. When the radio becomes checked it
                    // selects this bind's position, which redraws the list, and then reports the
                    // selected item.
                    holder.selectRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                selectPosition(position);
                                customListViewListener.onSelectRadioChecked(position, selectedItem);
                            }
                        }
                    });

                    // A row's radio is checked when its item's path equals the path of the
                    // selected item.
                    final boolean itemChecked = selectedItem != null
                            && ((FileItem) getItem(position)).getPath().equals(selectedItem.getPath());
                    holder.selectRadio.setChecked(itemChecked);
                }
            }

            // Activation follows selectedPosition, which setSelectedItem sets, not the radio's
            // selectedItem.
            if (position == selectedPosition) {
                setActivated(holder.layout, true);
            } else {
                setActivated(holder.layout, false);
            }

            // While MASK_CLICKABLE is set, the row view is made non-clickable, so it does not
            // consume the click itself.
            rowView.setClickable(!hasFlag(MASK_CLICKABLE));
        }
        return rowView;
    }

    @Override
    public final boolean isEnabled(int position) {
        // In browser mode, unselectable items are reported as disabled. Past the end of the list
        // the superclass decides; tag rows are enabled only when they carry a click message, which
        // matches their enabled state in getView.
        if (BrowserPrefs.isBrowserModeOn()) {
            FileItem fileItem = (FileItem) getItem(position);
            if (fileItem != null && !isSelectableItem(fileItem)) {
                return false;
            }
        }
        if (position >= getCount()) {
            return super.isEnabled(position);
        } else {
            FileItem fileItem = (FileItem) getItem(position);
            if (fileItem.isTag()) {
                if (TextUtils.isEmpty(fileItem.getTagClickMsg())) {
                    return false;
                } else {
                    return true;
                }
            }
            return super.isEnabled(position);
        }
    }

    /**
     * 根据关键字状态刷新模式
     *
     * @param keyword
     * @param roaming
     */
    public final void setKeywordAndRoaming(String keyword, boolean roaming) {
        // Like setKeyword, neither change redraws rows until the next notify.
        this.searchKeyword = keyword;
        this.roamingMode = roaming;
    }

    /**
     * 选择某个item
     *
     * @param position
     */
    public final void selectPosition(int position) {
        // Stores the item at this position as the radio selection and redraws, so every row's
        // radio reflects it; selectedPosition is left unchanged.
        selectedItem = null;
        selectedItem = (FileItem) getItem(position);
        notifyDataSetChanged();
    }

    @Override
    public final void remove(Object object) {
        super.remove((FileItem) object);
    }

    /**
     * 全选
     */
    public final void selectAll() {
        // Affects only items already in checkedItems, which are those added through addItems.
        // Non-deletable items are forced to false, and a single toast covers all of them.
        Iterator<Map.Entry<FileItem, Boolean>> it = checkedItems.entrySet()
                .iterator();
        boolean isCannotDeleteSomeFile = false;
        for (; it.hasNext(); ) {
            Map.Entry<FileItem, Boolean> entry = it.next();
            final FileItem key = entry.getKey();
            if (isDeletable(key)) {
                entry.setValue(true);
            } else {
                isCannotDeleteSomeFile = true;
                entry.setValue(false);
            }
        }

        if (isCannotDeleteSomeFile) {
            ToastUtil.show(getContext(), R.string.documentmanager_cannot_delete_some_file,
                    Toast.LENGTH_SHORT);
        }
        notifySelectStateChanged();
    }

    public final void setCheckChangeItem(FileItem item) {
        if (item != null) {
            if (isDeletable(item)) {
                // A missing entry counts as false, so an unknown item becomes checked and is added
                // to the map. The listener is then notified and the list redrawn. Null is ignored,
                // and a non-deletable item only shows a toast.
                Boolean oldState = checkedItems.get(item);
                if (oldState == null) {
                    oldState = Boolean.valueOf(false);
                }

                checkedItems.put(item, !oldState);
                notifySelectStateChanged();
                notifyDataSetChanged();
            } else {
                ToastUtil.show(getContext(),
                        R.string.documentmanager_cannot_delete_file,
                        Toast.LENGTH_SHORT);
            }
        }
    }

    public final void setCustomFileListViewListener(KCustomFileListView.CustomFileListViewListener listener) {
        customListViewListener = listener;
    }

    public final void setFileItemCheckBoxEnabled(boolean enabled) {
        // Turning checkboxes on or off also unchecks every item and notifies the listener, but no
        // redraw is requested.
        setFlag(MASK_CHECK_BOX, enabled);
        this.uncheckAll();
    }

    /**
     * 设置item是否可以响应点击事件
     *
     * @param clickable
     */
    public final void setFileItemClickable(boolean clickable) {
        // This setter and the ones below write a bit only when it differs from the wanted value,
        // and none of them requests a redraw.
        if (hasFlag(MASK_CLICKABLE) != clickable) {
            setFlag(MASK_CLICKABLE, clickable);
        }
    }

    public final void setFileItemDateVisibility(boolean visible) {
        if (hasFlag(MASK_DATE) != visible) {
            setFlag(MASK_DATE, visible);
        }
    }

    public final void setFileItemPropertyButtonEnabled(boolean enabled) {
        if (hasFlag(MASK_PROPERTY_BUTTON) != enabled) {
            setFlag(MASK_PROPERTY_BUTTON, enabled);
        }
    }

    public final void setFileItemSelectRadioEnabled(boolean enabled) {
        // Disabling the radio also drops the current selection; enabling it keeps any existing
        // selection.
        if (!enabled) {
            selectedItem = null;
        }

        if (hasFlag(MASK_SELECT_RADIO) != enabled) {
            setFlag(MASK_SELECT_RADIO, enabled);
        }
    }

    public final void setFileItemSizeVisibility(boolean visible) {
        if (hasFlag(MASK_SIZE) != visible) {
            setFlag(MASK_SIZE, visible);
        }
    }

    public final void setOnMoreClickListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    /**
     * 设置选择状态监听器
     *
     * @param stateListener
     */
    public final void setSelectStateChangeListener(KCustomFileListView.SelectStateChangeListener stateListener) {
        this.selectStateListener = stateListener;
    }

    /**
     * 设置单选选中的位置
     */
    public final void setSelectedItem(int position) {
        // Sets the highlighted row and redraws; -1 clears the highlight, because no position
        // equals it.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final void setThumbtackCheckBoxEnabled(boolean enabled) {
        if (hasFlag(MASK_THUMBTACK) != enabled) {
            setFlag(MASK_THUMBTACK, enabled);
        }
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the superclass.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
