/*
 * Lists the files of the user-template folder in a grid and opens the one that is tapped. The
 * constructor wires the grid to its adapter and to a TemplateDownloadManager, then fills the
 * adapter through refresh. refresh can be called again to rebuild the list from the folder.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.norvavio.moffice.R;

import java.io.File;
import java.util.Arrays;

/**
 * The writer's own templates (the files in TemplatePaths' user folder) in the page's user-template
 * grid; a tap opens one as a new document.
 */
public final class WriterTemplateHelper {
    private final TemplateGridAdapter adapter;
    private final GridView gridView;
    private final TemplateDownloadManager opener;

    public WriterTemplateHelper(Activity activity, String docType, AppConfig.AppId appType, View mainView) {
        gridView = (GridView) mainView.findViewById(R.id.usertemplate_gridview);
        adapter = new TemplateGridAdapter(activity, DeviceUtil2.isPhone(activity));
        gridView.setAdapter(adapter);
        opener = new TemplateDownloadManager(activity, TemplateAppKinds.AppKind.wps);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter, so the item is the one that refresh added at
                // that place.
                opener.handleItem(adapter.getItem(position), false);
            }
        });
        refresh();
    }

    public void setSpacing(int sidePadding, int itemWidth, int itemHeight, int horizontalSpacing) {
        gridView.setPadding(sidePadding, 0, sidePadding, 0);
        gridView.setHorizontalSpacing(horizontalSpacing);
        adapter.setItemSize(itemWidth, itemHeight);
    }

    public void refresh() {
        // The adapter is cleared first, so a repeat call does not list each file twice.
        adapter.clear();
        // listFiles gives null when the folder is missing or cannot be read; the grid then stays
        // empty.
        File[] files = new File(TemplatePaths.getUserTemplateDir()).listFiles();
        if (files != null) {
            // File compares by path, so items appear in path order, e.g. a.doc before b.doc.
            Arrays.sort(files);
            for (File file : files) {
                TemplateItem item = new TemplateItem();
                // filePath keeps the full path for opening; the subject is derived from it.
                item.subject = PathUtil.getBaseName(file.getPath());
                item.filePath = file.getPath();
                adapter.add(item);
            }
        }
    }
}
