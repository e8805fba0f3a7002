package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.norvavio.moffice.OfficeApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences, by scope. SP values live in the preferences file "app_settings" under
 * their PrefKey's name; a list is kept in a preferences file of its own group, under its key, as
 * its Java serialization in Base64. All files are opened with MODE_MULTI_PROCESS (4), since the
 * document windows run in processes of their own.
 */
public final class PrefManager {
    public enum PrefType {
        SP
    }

    private static final Scope SP = new Scope("app_settings");

    public static Scope get(PrefType type) {
        return SP;
    }

    public static final class Scope {
        private final String fileName;

        Scope(String fileName) {
            this.fileName = fileName;
        }

        private static SharedPreferences open(String name) {
            return OfficeApp.getInstance().getSharedPreferences(name, 4);
        }

        public long getLong(PrefKey key, long defaultValue) {
            return open(fileName).getLong(key.name(), defaultValue);
        }

        public void putLong(PrefKey key, long value) {
            open(fileName).edit().putLong(key.name(), value).commit();
        }

        /** The list stored under group and key; null when none is stored or it cannot be read. */
        @SuppressWarnings("unchecked")
        public <T> ArrayList<T> getList(String group, String key) {
            String stored = open(group).getString(key, null);
            if (stored == null) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
                return (ArrayList<T>) in.readObject();
            } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
                return null;
            }
        }

        /** Stores the list (its items must be Serializable) under group and key. */
        public void putList(String group, String key, List<?> list) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ArrayList<>(list));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            open(group).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        }
    }
}
