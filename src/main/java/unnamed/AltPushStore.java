/*
 * Each value is written with Java object serialization into its own file: version_cn or
 * version_en, last_request_time, and beans_ followed by the server type.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.main.push.common.PushBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The back-key ad store for devices whose preferences cannot be shared between processes (before
 * API 9, see DeviceUtil2.useAltPushStore): it keeps the versions, the request time and the bean
 * lists in files under files/push_backkey/, which every process reads afresh.
 */
final class AltPushStore extends PushStore {
    private static File file(String name) {
        return new File(new File(OfficeApp.getInstance().getFilesDir(), "push_backkey"), name);
    }

    /**
     * Any failure, including a file that was never written, gives null, which the getters turn
     * into 0 or hand on as null.
     */
    private static Object read(String name) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(name)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    private static void write(String name, Serializable value) {
        File file = file(name);
        // The folder is created before the stream opens. On a write error the partly written file
        // is deleted, so a later read finds no file and returns null instead of a broken value.
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    @Override
    public void saveVersion(int version, boolean cn) {
        write(cn ? "version_cn" : "version_en", version);
    }

    @Override
    public int getVersion(boolean cn) {
        Object version = read(cn ? "version_cn" : "version_en");
        // write boxed the version as an Integer, so this cast matches; with no saved version the
        // result is 0.
        return version == null ? 0 : (Integer) version;
    }

    @Override
    public void setLastRequestTime(long timeInMillis) {
        write("last_request_time", timeInMillis);
    }

    @Override
    public long getLastRequestTime() {
        Object time = read("last_request_time");
        // The time was stored as a Long, so it unboxes directly; 0 means no request time was
        // saved.
        return time == null ? 0L : (Long) time;
    }

    @Override
    public void saveBeans(ArrayList<PushBean> beans, String serverType) {
        write("beans_" + serverType, beans);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<PushBean> loadBeans(String serverType) {
        // Returns null when no list was saved for that server type.
        return (ArrayList<PushBean>) read("beans_" + serverType);
    }

    @Override
    public String getType() {
        return "doc_exit_ad";
    }
}
