/*
 * Keeps two views of chat rooms: TalkRoomBean objects keyed by room id, merged in through setData,
 * and the server's room JSON list. The JSON list is loaded from DataManager at construction, then
 * replaced and re-persisted through setRoomList. Lookups by room id read the bean map for message
 * state and scan the JSON list for title and users. They return an empty string, zero or null when
 * a step throws.
 */
package com.calledor.snaptour.manager;

import android.content.Context;

import com.calledor.snaptour.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.dao.bean.TalkRoomBean;

public class TalkRoomManager {

    private BaseApplication app;
    private Context context;

    private Map<String, TalkRoomBean> roomMap = new HashMap<String, TalkRoomBean>();
    private List<JSONObject> roomList = new ArrayList<JSONObject>();

    public TalkRoomManager(Context context) {
        this.app = (BaseApplication) context.getApplicationContext();
        this.context = context;
        // DataManager.getRoomList never returns null, so roomList starts as an empty list when
        // nothing is cached.
        roomList = app.getDataManager().getRoomList();
    }

    public void setRoomList( List<JSONObject> roomList ) {
        // Copies into the held list rather than keeping the caller's list, then saves that copy,
        // so the cache file matches the in-memory list.
        this.roomList.clear();
        this.roomList.addAll(roomList);
        app.getDataManager().setRoomList( this.roomList );
    }

    public void setData(Map<String, TalkRoomBean> data) {
        // Merges rather than replaces: ids already present are overwritten, and ids absent from
        // data are kept.
        this.roomMap.putAll(data);
    }

    public String getRecentMsg( String roomId ) {
        try {
            // A room with no bean makes getRoomBean return null, and the resulting exception is
            // caught to give an empty string.
            return getRoomBean( roomId ).getRecentMsg();
        } catch (Exception e) {
            return "";
        }
    }

    public long getRecentMsgTime( String roomId ) {
        try {
            return getRoomBean( roomId ).getRecentMsgTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public int getUnreadMsgCount( String roomId ) {
        try {
            return roomMap.get(roomId).getUnreadMsgCount();
        } catch (Exception e) {
            return 0;
        }
    }

    public TalkRoomBean getRoomBean(String roomId) {
        TalkRoomBean bean = roomMap.get(roomId);
        if( bean == null ) {
            try {

                getRoomList();
            } catch (Exception e) {

            }
        }
        return bean;
    }

    public JSONObject getRoomServerData(String roomId) {
        // Linear scan returning the first object whose roomId equals the argument, or null when
        // none matches.
        for (JSONObject jsonObject : roomList) {
            if (RichUtils.getJSONString(jsonObject, "roomId").equals(roomId)) {
                return jsonObject;
            }
        }
        return null;
    }

    public int getRoomUserCount(String roomId) {
        JSONObject jsonObject = getRoomServerData(roomId);
        try {

            return RichUtils.getJSONArray(jsonObject, "users").length();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getRoomTitle(String roomId) {
        JSONObject jsonObject = getRoomServerData(roomId);
        try {
            return RichUtils.getJSONString(jsonObject, "desc");
        } catch (Exception e) {
            return "";
        }
    }

    public JSONArray getRoomUser(String roomId) {
        JSONObject jsonObject = getRoomServerData(roomId);
        try {
            return RichUtils.getJSONArray(jsonObject, "users");
        } catch (Exception e) {
            return null;
        }
    }

    private void setList(JSONObject jsonObject) {
    }

    private void getRoomList() {
    }
}
