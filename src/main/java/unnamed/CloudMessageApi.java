package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/** The REST calls of the share-play (cloud message) server, through the app's server setting. */
public final class CloudMessageApi {
    private static final CloudMessageApi INSTANCE = new CloudMessageApi();
    public final Http http = new Http();

    public static CloudMessageApi getInstance() {
        return INSTANCE;
    }

    /** The URL of action under the service at base. */
    public static String buildUrl(String base, String action) {
        return base + "/" + action;
    }

    /** The public fields of a request's parameters that are set, as a JSON object. */
    public static JsonMap toJson(Object param) throws IllegalAccessException {
        JsonMap json = new JsonMap();
        for (Field field : param.getClass().getFields()) {
            Object value = field.get(param);
            if (value != null && !Modifier.isStatic(field.getModifiers())) {
                if (value instanceof Map) {
                    JsonMap map = new JsonMap();
                    map.putAll((Map<String, Object>) value);
                    value = map;
                }
                json.put(field.getName(), value);
            }
        }
        return json;
    }

    /** Throws unless the server's answer has errorCode 0. */
    public static void checkResponse(String response) throws Exception {
        JsonMap json = (JsonMap) new JsonTextParser().parse(response, null);
        Object code = json.get("errorCode");
        if (!(code instanceof Long) || (Long) code != 0) {
            throw new IOException("share-play server error " + code);
        }
    }

    /** Plain HTTP that answers the body as text. */
    public static final class Http {
        public String post(String url, Map<String, String> headers, String body) throws IOException {
            return NetworkUtil.post(url, body, headers);
        }

        public String get(String url, Map<String, String> headers) throws IOException {
            return NetworkUtil.get(url, headers);
        }
    }
}
