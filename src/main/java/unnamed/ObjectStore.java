package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one object in a folder (file "object.ser"), as its Java serialization.
 */
public final class ObjectStore {
    public static boolean writeObject(Serializable value, String dir) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "object.ser")))) {
            out.writeObject(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The object kept in dir; null when none is there or it cannot be read. */
    public static Object readObject(String dir) {
        File file = new File(dir, "object.ser");
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
