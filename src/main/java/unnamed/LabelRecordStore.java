package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.common.multi.bean.LabelRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of the open document windows, one per file, shared by all processes of the app:
 * they are kept as JSON in the preferences file "label_records", opened with MODE_MULTI_PROCESS
 * (4) so that each process reads what the others wrote. The list is in the order of use, the most
 * recent last.
 */
public final class LabelRecordStore {
    private final Context context;

    public LabelRecordStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("label_records", 4);
    }

    public synchronized List<LabelRecord> getRecords() {
        List<LabelRecord> records = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs().getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                records.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            records.clear();
        }
        return records;
    }

    /** The record used last, or null when no document window has a record. */
    public LabelRecord getRecentRecord() {
        List<LabelRecord> records = getRecords();
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    public LabelRecord find(String filePath) {
        for (LabelRecord record : getRecords()) {
            if (record.filePath != null && record.filePath.equals(filePath)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Replaces the record of the same file, or adds it. As recent, it moves to the end of the
     * list; otherwise it keeps its place.
     */
    public synchronized void put(LabelRecord record, boolean recent) {
        List<LabelRecord> records = getRecords();
        int index = indexOf(records, record.filePath);
        if (index >= 0 && !recent) {
            records.set(index, record);
        } else {
            if (index >= 0) {
                records.remove(index);
            }
            records.add(record);
        }
        write(records);
    }

    public synchronized void remove(String filePath) {
        List<LabelRecord> records = getRecords();
        int index = indexOf(records, filePath);
        if (index >= 0) {
            records.remove(index);
            write(records);
        }
    }

    private static int indexOf(List<LabelRecord> records, String filePath) {
        for (int i = 0; i < records.size(); i++) {
            String path = records.get(i).filePath;
            if (path == null ? filePath == null : path.equals(filePath)) {
                return i;
            }
        }
        return -1;
    }

    private void write(List<LabelRecord> records) {
        JSONArray array = new JSONArray();
        try {
            for (LabelRecord record : records) {
                array.put(toJson(record));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs().edit().putString("records", array.toString()).commit();
    }

    private static JSONObject toJson(LabelRecord record) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", record.getName());
        json.put("pid", record.getPid());
        json.put("tid", record.tid);
        json.put("filePath", record.filePath);
        json.put("type", record.type == null ? null : record.type.name());
        json.put("editMode", record.editMode == null ? null : record.editMode.name());
        json.put("status", record.status == null ? null : record.status.name());
        return json;
    }

    private static LabelRecord fromJson(JSONObject json) {
        LabelRecord record = new LabelRecord();
        record.setName(json.optString("name", null));
        record.setPid(json.optInt("pid"));
        record.tid = json.optInt("tid");
        record.filePath = json.optString("filePath", null);
        String type = json.optString("type", null);
        record.type = type == null ? null : LabelRecord.ActivityType.valueOf(type);
        String editMode = json.optString("editMode", null);
        record.editMode = editMode == null ? null : LabelRecord.EditMode.valueOf(editMode);
        String status = json.optString("status", null);
        record.status = status == null ? null : LabelRecord.Status.valueOf(status);
        return record;
    }
}
