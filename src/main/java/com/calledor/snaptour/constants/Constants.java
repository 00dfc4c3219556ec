package com.calledor.snaptour.constants;

public interface Constants {
    String packageName = "com.calledor.snaptour";

    // extras key : 데이터 전달시 번들에 넣을 때 사용
    String withExtras = ".withExtras.";

    // preference key : 프레퍼런스 키
    String withKey = ".withKey.";

    // local broadcast key : 로컬 브로드캐스트 액션 키
    String withBroadcast = ".withBroadcast.";

    // 국가 번호 선택 요청 코드
    int REQUEST_CODE_NATION_NUM = 82;

    /**
     * Built by concatenation as "com.calledor.snaptour.withKey.regKey". Changing any part loses values
     * already stored under the old key.
     */
    String REGISTRATION_KEY = packageName + withKey + "regKey";

    String PUSH_TYPE = "pushType";
    String PLAN_NO = "planNo";
    String ROOM_ID = "roomId";
    String chatRoomNo = "chatRoomNo";
}
