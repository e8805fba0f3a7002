package unnamed;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/** A JSON object of the share-play server's protocol, as a map of names to values. */
public class JsonMap extends LinkedHashMap<String, Object> {
    public String toJsonString() {
        return new JSONObject(this).toString();
    }
}
