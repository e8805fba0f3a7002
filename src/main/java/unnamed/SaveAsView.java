/*
 * Builds the tabbed save-as layout and forwards each control's click to the SaveAsEventListener;
 * the view itself neither saves nor moves between folders. Tabs come from addTab, each a page
 * hidden in the content area plus an equal-width button in the bar, both stored under the same tag
 * in two insertion-ordered maps. setCurrentTabByTag shows one page, marks its button selected and
 * then tells the listener, whether a tab click or the owner called it. The name field and
 * extension label are exposed so the owner can read the name and set the extension.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view of the save-as dialog: back and close, a button per tab over the tab's page, the
 * folder row with its new-folder button, and the name field with the extension and Save.
 */
public final class SaveAsView {
    private final Activity activity;
    private final SaveAsEventListener listener;
    private final View rootView;
    private final LinearLayout tabBar;
    private final ViewGroup content;
    private final View positionRow;
    private final TextView pathView;
    private final EditText nameText;
    private final TextView extensionText;
    private final Button saveButton;
    /**
     * Both maps are filled together in addTab, so each tag in pages also has a button in tabs,
     * which setCurrentTabByTag relies on.
     */
    private final Map<String, View> pages = new LinkedHashMap<>();
    private final Map<String, Button> tabs = new LinkedHashMap<>();

    public SaveAsView(Activity activity, final SaveAsEventListener listener) {
        this.activity = activity;
        this.listener = listener;
        rootView = LayoutInflater.from(activity).inflate(R.layout.public_saveas_tabs_dialog, null);
        tabBar = (LinearLayout) rootView.findViewById(R.id.saveas_tabs);
        content = (ViewGroup) rootView.findViewById(R.id.saveas_tab_content);
        positionRow = rootView.findViewById(R.id.saveas_position);
        pathView = (TextView) rootView.findViewById(R.id.saveas_path);
        nameText = (EditText) rootView.findViewById(R.id.saveas_name);
        extensionText = (TextView) rootView.findViewById(R.id.saveas_extension);
        saveButton = (Button) rootView.findViewById(R.id.saveas_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSave();
            }
        });
        rootView.findViewById(R.id.saveas_new_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAddFolder();
            }
        });
        rootView.findViewById(R.id.saveas_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        rootView.findViewById(R.id.saveas_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view gives up its space in the layout.
     */
    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    public View getRootView() {
        return rootView;
    }

    public String getFileNameText() {
        return nameText.getText().toString();
    }

    public void setFileNameText(String name) {
        nameText.setText(name);
        // Puts the cursor after the last character, so typing adds to the end of the name.
        nameText.setSelection(name.length());
    }

    public TextView getExtensionText() {
        return extensionText;
    }

    public View getSaveButton() {
        return saveButton;
    }

    public View getPathView() {
        return pathView;
    }

    public void setPositionVisible(boolean visible) {
        positionRow.setVisibility(toVisibility(visible));
    }

    /** Adds the page of a tab, with its button. */
    public void addTab(final String tag, View page) {
        Button tab = new Button(activity);
        // Only the tag "local_tab" gets the local label; any other tag is labelled as the cloud
        // tab.
        tab.setText("local_tab".equals(tag) ? R.string.public_saveas_local : R.string.public_saveas_cloud);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentTabByTag(tag);
            }
        });
        // Width 0 with weight 1: with two tabs, each button takes half of the bar.
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.put(tag, tab);
        // New pages start hidden; none is shown until setCurrentTabByTag is called.
        page.setVisibility(View.GONE);
        content.addView(page);
        pages.put(tag, page);
    }

    /** Shows the tab's page and tells the listener. */
    public void setCurrentTabByTag(String tag) {
        // A tag with no page hides every page and deselects every button, yet the listener is
        // still told of that tag.
        for (Map.Entry<String, View> page : pages.entrySet()) {
            boolean current = page.getKey().equals(tag);
            page.getValue().setVisibility(toVisibility(current));
            tabs.get(page.getKey()).setSelected(current);
        }
        listener.onTabChanged(tag);
    }
}
