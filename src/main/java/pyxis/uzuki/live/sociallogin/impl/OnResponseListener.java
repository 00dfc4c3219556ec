package pyxis.uzuki.live.sociallogin.impl;

import java.util.Map;

/**
 * Receives the one outcome of a login; the map is null on failure.
 */
public interface OnResponseListener {
    void onResult(SocialType socialType, ResultType resultType, Map<UserInfoType, String> map);
}
