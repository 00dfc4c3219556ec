/*
 * Persists values as Java-serialized files in the app's cache directory and reads them back. Every
 * I/O failure is swallowed, so callers get either a result or nothing. The public room-list
 * methods convert between JSON objects and their text, then hand an ArrayList of strings to the
 * private save and read helpers. Those helpers build the file path and open buffered object
 * streams. removeAll clears the cache directory as a whole.
 */
package com.calledor.snaptour.manager;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * Each name starts with a slash because getPath appends it directly to the cache directory
     * path.
     */
    private final static String ROOM_LIST = "/roomlist.ser";
    private final static String RECENT_SEARCH = "/RECENT_search.ser";
    private final static String USER_INFO = "/user_info.ser";

    private Context mContext;

    public DataManager(Context context) {
        mContext = context;
    }

    /**
     * If the stream cannot be opened, getObjectOutput returns null and the write throws inside the
     * outer try, so the call ends silently with nothing saved.
     */
    private void saveObject(Object object, String name) {
        try {
            ObjectOutput objectOutput = getObjectOutput(getPath(name));
            try {
                objectOutput.writeObject(object);
            } finally {
                objectOutput.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file is missing, cannot be opened or does not deserialize, since every
     * exception is caught here or in getObjectInput.
     */
    private Object readObject(String name) {
        Object result = null;

        try {
            ObjectInput objectInput = getObjectInput(getPath(name));
            try {
                result = objectInput.readObject();
            } finally {
                try {
                    objectInput.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    private String getPath(String name) {
        return mContext.getCacheDir().getAbsolutePath() + name;
    }

    private ObjectInput getObjectInput(String path) {
        ObjectInput objectInput = null;
        try {
            objectInput = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)));
        } catch (Exception e) {
        }
        return objectInput;
    }

    private ObjectOutput getObjectOutput(String path) {
        ObjectOutput objectOutput = null;
        try {
            objectOutput = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
        } catch (IOException e) {
        }
        return objectOutput;
    }

    public void removeAll() {
        // Deletes every entry listed directly in the cache directory, including files this class
        // did not write, not only the names above.
        for (File file : new File(mContext.getCacheDir().getAbsolutePath()).listFiles()) {
            file.delete();
        }
    }

    public void setRoomList(List<JSONObject> roomList) {
        // JSONObject is not Serializable, so each room is kept as its JSON text.
        ArrayList<String> texts = new ArrayList<String>();
        for (JSONObject room : roomList) {
            texts.add(room.toString());
        }
        saveObject(texts, ROOM_LIST);
    }

    @SuppressWarnings("unchecked")
    public List<JSONObject> getRoomList() {
        // A missing or unreadable file yields null, which leaves result as an empty list. Texts
        // that no longer parse are skipped, so three stored rooms with one malformed entry come
        // back as two.
        List<String> texts = (List<String>) readObject(ROOM_LIST);
        List<JSONObject> result = new ArrayList<JSONObject>();
        if (texts != null) {
            for (String text : texts) {
                try {
                    result.add(new JSONObject(text));
                } catch (JSONException e) {
                }
            }
        }
        return result;
    }
}
