/*
 * Each JSON reader takes a possibly null source and falls back instead of throwing, so callers can
 * chain lookups without checks. jsonObjectFromJsonObject and jsonObjectFromJsonArray may still
 * return null, which the next call accepts. putToJsonObject swallows its errors.
 */
package ra.genius.talk.client.util;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON and cursor reads for the beans and DAO codecs: a missing key, a missing object
 * or bad text gives "", 0, null or an empty array.
 */
public class TalkUtil {

    public static JSONObject jsonObjectFromString(String json) {
        try {
            // Null or malformed text is caught here and gives null, which the other readers
            // accept.
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String stringFromJsonObject(JSONObject jsonObject, String key) {
        // Values that are not strings come back as their text, so 12 gives "12".
        return jsonObject == null ? "" : jsonObject.optString(key, "");
    }

    public static int intFromJsonObject(JSONObject jsonObject, String key) {
        // optInt coerces values: 3.9 gives 3, "12" gives 12 and "x" gives 0.
        return jsonObject == null ? 0 : jsonObject.optInt(key, 0);
    }

    public static double doubleFromJsonObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? 0 : jsonObject.optDouble(key, 0);
    }

    /**
     * May return null.
     */
    public static JSONObject jsonObjectFromJsonObject(JSONObject jsonObject, String key) {
        return jsonObject == null ? null : jsonObject.optJSONObject(key);
    }

    /**
     * Never null: an empty array when the key is missing.
     */
    public static JSONArray jsonArrayFromJsonObject(JSONObject jsonObject, String key) {
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    public static JSONObject jsonObjectFromJsonArray(JSONArray jsonArray, int index) {
        // An index out of range, or an entry that is not an object, gives null.
        return jsonArray == null ? null : jsonArray.optJSONObject(index);
    }

    public static void putToJsonObject(JSONObject jsonObject, String key, Object value) {
        try {
            // Errors such as a non-finite double are swallowed, leaving the object unchanged.
            jsonObject.put(key, value);
        } catch (Exception e) {
        }
    }

    public static void putToJsonArray(JSONArray jsonArray, Object value) {
        jsonArray.put(value);
    }

    public static String stringFromCursor(Cursor c, String column) {
        String value = c.getString(c.getColumnIndex(column));
        // An SQL NULL becomes "", matching the JSON readers.
        return value == null ? "" : value;
    }

    public static int intFromCursor(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    public static long longFromCursor(Cursor c, String column) {
        return c.getLong(c.getColumnIndex(column));
    }
}
