/*
 * Caches friend profiles as JSON objects keyed by their no field as a string. The cache is filled
 * through addData and read through getFriendInfo and the field getters built on it. A lookup of an
 * unknown id returns null after calling getUserList.
 */
package com.calledor.snaptour.manager;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class TalkUserManager {

    private Context context;

    private Map<String, JSONObject> friendUser = new HashMap<>();

    public TalkUserManager(Context context) {
        this.context = context;
    }

    public Map<String, JSONObject> getAllFriendInfo() {
        // Returns the live map, so changes made through it affect every later lookup.
        return friendUser;
    }

    public JSONObject getFriendInfo(String userId) {
        if( friendUser.containsKey( userId ) ) {
            return friendUser.get( userId );
        }

        getUserList(userId);

        return null;
    }

    public void addData(JSONObject jsonObject) {
        // A second object with the same no replaces the first.
        friendUser.put(
                String.valueOf(RichUtils.getJSONString(jsonObject,"no")),
                jsonObject
        );
    }

    public String getNickName( String userId ) {
        // For an id not in the cache, getFriendInfo returns null, and that null is what RichUtils
        // receives.
        return RichUtils.getJSONString( getFriendInfo( userId ), "nickname" );
    }

    public String getProfile( String userId ) {
        return RichUtils.getJSONString( RichUtils.getJSONObject( getFriendInfo( userId ), "img" ), "mediaPath" );
    }

    public String getAccess( String userId ) {
        return RichUtils.getJSONString( RichUtils.getJSONObject( getFriendInfo( userId ), "detail" ), "access" );
    }

    private void setFriendInfo(JSONArray jsonArray) {
    }

    private void getUserList(String userId) {
        JSONArray userList = new JSONArray();
        userList.put(userId);
    }
}
