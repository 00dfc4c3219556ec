// Stand-in for the Kakao SDK 1.x request error (com.kakao.network.ErrorResult).
package com.kakao.network;

public class ErrorResult {
}
