/*
 * Provider keys for the shared config map and for each reported result.
 */
package pyxis.uzuki.live.sociallogin.impl;

public enum SocialType {
    KAKAO, FACEBOOK, NAVER, GOOGLE, LINE, TWITTER
}
