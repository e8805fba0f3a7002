/*
 * Lists recently opened files on the pad home: each resume rebuilds the rows from
 * RecentFileStore's paths, and a tap on a row that is not an ad opens its file.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.norvavio.moffice.common.cloud.history.datamodel.HistoryRecord;
import cn.norvavio.moffice.main.framework.pad.fragment.AbsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The "recent" page of the pad home: the recently opened documents, with the ad rows that the
 * list mixes in; a tap on a document opens it.
 */
public class PadRecentFragment extends AbsFragment {
    private HomeHistoryAdAdapter adapter;

    @Override
    public String getFragmentTag() {
        return ".default";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new HomeHistoryAdAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HistoryRecord record = adapter.getItem(position);
                // Ad rows mixed in by the adapter ignore taps.
                if (!record.isAdItem) {
                    FileOpener.openFileWithTitle(getActivity(), record.getPath(), null, false);
                }
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<HistoryRecord> records = new ArrayList<>();
        // Rebuilt on each resume, so files opened from elsewhere show up on return; the date field
        // holds the file's last-modified time in milliseconds as a decimal string.
        for (String path : RecentFileStore.getPaths()) {
            File file = new File(path);
            records.add(new HistoryRecord(path, file.getName(), String.valueOf(file.lastModified()), ""));
        }
        // Clearing first keeps a resume from adding the same paths twice.
        adapter.clear();
        adapter.addRecords(records);
    }
}
