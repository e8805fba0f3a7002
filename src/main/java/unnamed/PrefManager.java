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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's preferences, by scope. SP values live in the preferences file "app_settings" under
 * their PrefKey's name; a list or other object is kept in a preferences file of its own group,
 * under its key, as its Java serialization in Base64. All files are opened with MODE_MULTI_PROCESS (4), since the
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

        public boolean getBoolean(PrefKey key, boolean defaultValue) {
            return open(fileName).getBoolean(key.name(), defaultValue);
        }

        public void putBoolean(PrefKey key, boolean value) {
            open(fileName).edit().putBoolean(key.name(), value).commit();
        }

        public boolean contains(PrefKey key) {
            return open(fileName).contains(key.name());
        }

        public int getInt(PrefKey key, int defaultValue) {
            return open(fileName).getInt(key.name(), defaultValue);
        }

        public void putInt(PrefKey key, int value) {
            open(fileName).edit().putInt(key.name(), value).commit();
        }

        /** A value whose name is made at run time, such as one per channel. */
        public int getInt(String key, int defaultValue) {
            return open(fileName).getInt(key, defaultValue);
        }

        public void putInt(String key, int value) {
            open(fileName).edit().putInt(key, value).commit();
        }

        public String getString(PrefKey key, String defaultValue) {
            return open(fileName).getString(key.name(), defaultValue);
        }

        public void putString(PrefKey key, String value) {
            open(fileName).edit().putString(key.name(), value).commit();
        }

        public boolean contains(String group, String key) {
            return open(group).contains(key);
        }

        /** The object stored under group and key; null when none is stored or it cannot be read. */
        @SuppressWarnings("unchecked")
        public <T> T getObject(String group, String key) {
            String stored = open(group).getString(key, null);
            if (stored == null) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
                return (T) in.readObject();
            } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
                return null;
            }
        }

        /** Stores the Serializable object under group and key; true when it was written. */
        public boolean putObject(String group, String key, Serializable value) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            return open(group).edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
        }

        /** The list stored under group and key; null when none is stored or it cannot be read. */
        @SuppressWarnings("unchecked")
        public <T> ArrayList<T> getList(String group, String key) {
            return (ArrayList<T>) getObject(group, key);
        }

        /** Stores the list (its items must be Serializable) under group and key. */
        public void putList(String group, String key, List<?> list) {
            putObject(group, key, new ArrayList<>(list));
        }
    }
}
