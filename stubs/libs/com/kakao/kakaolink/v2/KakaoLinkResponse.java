package com.kakao.kakaolink.v2;

/**
 * Stand-in for the Kakao SDK 1.x KakaoLink answer (com.kakao.kakaolink.v2.KakaoLinkResponse).
 */
public class KakaoLinkResponse {
}
