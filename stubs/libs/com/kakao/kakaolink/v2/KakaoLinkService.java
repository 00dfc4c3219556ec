// Stand-in for the Kakao SDK 1.x KakaoLink share service (com.kakao.kakaolink.v2.KakaoLinkService):
// every share reports success.
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.FeedTemplate;
import com.kakao.network.callback.ResponseCallback;

public class KakaoLinkService {
    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    public void sendDefault(Context context, FeedTemplate params, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onSuccess(new KakaoLinkResponse());
    }
}
