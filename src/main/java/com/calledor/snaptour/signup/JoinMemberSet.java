/*
 * Keeps the values gathered across the signup screens in one process-wide instance and turns them
 * into the join request. Each value set goes into an in-memory map. String and Integer values are
 * also saved to RPreference under the key's name, so reads fall back to preferences when the map
 * has nothing usable. The two request builders read only the keys they need, sending unset text as
 * an empty string and unset numbers as zero.
 */
package com.calledor.snaptour.signup;

import android.text.TextUtils;

import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.Res;
import com.calledor.snaptour.net.api.bean.MemberBaseConstants;
import com.calledor.snaptour.utils.ActivityReference;

import java.util.HashMap;

import pyxis.uzuki.live.richutilskt.utils.RPreference;

import retrofit2.Call;

public class JoinMemberSet {
    public enum Key {
        joinChannel, acKey, phone, phoneAuthToken, email,
        pw, nick, gender, birth, image1, registrationKey, nation
    }

    /**
     * Created lazily on the first getInstance call, so ActivityReference must already supply a
     * context by then.
     */
    private static JoinMemberSet instance;
    private HashMap<Key, Object> objectMap;
    private RPreference mRPreference;
    public JoinMemberSet() {
        objectMap = new HashMap<>();
        mRPreference = RPreference.getInstance(ActivityReference.getContext());
    }

    public static JoinMemberSet getInstance() {
        if (instance == null) {
            instance = new JoinMemberSet();
        }
        return instance;
    }

    /**
     * Values of any other type stay in memory only and are gone when the process ends.
     */
    public void setValue(Key key, Object value) {
        objectMap.put(key, value);

        if (value instanceof String) {
            mRPreference.put(key.name(), (String) value);
        } else if (value instanceof Integer) {
            mRPreference.put(key.name(), (int) value);
        }
    }

    /**
     * The key must have been set with a String, or the cast fails. An empty value in the map
     * counts as missing, so the saved preference is read instead.
     */
    public String getStringValue(Key key) {
        String value = "";

        if (objectMap.containsKey(key)) {
            value = (String) objectMap.get(key);
        }

        if (TextUtils.isEmpty(value)) {
            value = mRPreference.getString(key.name());
        }

        return !TextUtils.isEmpty(value) ? value : "";
    }

    /**
     * Zero counts as unset: if the map holds 0 or nothing, the preference is read with 0 as its
     * default, so the result is 0 only when neither source has a non-zero value.
     */
    public int getIntValue(Key key) {
        int value = 0;

        if (objectMap.containsKey(key)) {
            value = (int) objectMap.get(key);
        }

        if (value == 0) {
            value = mRPreference.getInt(key.name(), 0);
        }

        if (value != 0) {
            return value;
        } else {
            return 0;
        }
    }

    public void clear() {

    }

    /**
     * Builds the regular signup call. phoneAuthToken must already have been stored by the SMS
     * step, and the device type is always the Android constant.
     */
    public Call<Res<Integer>> getApiRequest() {
        String phone = getStringValue(Key.phone);                                                      // phone
        String phoneAuthToken = getStringValue(Key.phoneAuthToken);                                    // phoneAuthToken
        String email = getStringValue(Key.email);                                                      // email
        String pw = getStringValue(Key.pw);                                                            // pw
        String nick = getStringValue(Key.nick);                                                        // nick
        int gender = getIntValue(Key.gender);                                                          // gender
        int birth = getIntValue(Key.birth);                                                            // birth
        String image = getStringValue(Key.image1);                                                     // image
        String registrationKey = getStringValue(Key.registrationKey);                                  // registrationKey

        return Api.getService().joinMember("joinMember", phone, phoneAuthToken, email, pw, nick, gender, birth, image, MemberBaseConstants.DEVICE_TYPE_ANDROID, registrationKey);
    }

    /**
     * Builds the signup call for an external account, which sends joinChannel and acKey in place
     * of phone, token and password.
     */
    public Call<Res<Integer>> getApiExternalRequest() {
        int joinChannel = getIntValue(Key.joinChannel);
        String acKey = getStringValue(Key.acKey);
        String email = getStringValue(Key.email);
        String nick = getStringValue(Key.nick);
        int gender = getIntValue(Key.gender);
        int birth = getIntValue(Key.birth);
        String image = getStringValue(Key.image1);
        String registrationKey = getStringValue(Key.registrationKey);

        return Api.getService().joinMemberForExternal("joinMemberForExternal", joinChannel, acKey, email, nick, gender, birth, image, MemberBaseConstants.DEVICE_TYPE_ANDROID, registrationKey);
    }
}
