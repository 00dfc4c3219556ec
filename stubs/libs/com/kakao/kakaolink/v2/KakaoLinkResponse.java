// Stand-in for the Kakao SDK 1.x KakaoLink answer (com.kakao.kakaolink.v2.KakaoLinkResponse).
package com.kakao.kakaolink.v2;

public class KakaoLinkResponse {
}
