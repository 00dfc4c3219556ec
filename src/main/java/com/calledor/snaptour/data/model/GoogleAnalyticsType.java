/*
 * Maps each screen or action event to a Korean label. The overridden toString returns that label,
 * so joining a constant into a String gives "메인-게시글" for Main_Board instead of "Main_Board".
 */
package com.calledor.snaptour.data.model;

public enum GoogleAnalyticsType {

    /*  Google Analytics Type  */
    //메인

    Main_Board("메인-게시글"),
    Main_Chat("메인-채팅"),
    Main_Around("메인-주변회원"),
    Main_Alert("메인-알림"),

    //게시글
    Board_Letsgo("게시글-같이가요"),
    Board_Wantgo("게시글-가고싶어요"),

    //채팅
    Chat_Plus("채팅-플러스"),

    //검색
    Search_Letsgo("검색-같이가요"),
    Search_Wantgo("검색-가고싶어요"),
    Search_Chat("검색-채팅"),
    Search_Around("검색-주변회원"),

    //상세
    Detail_Letsgo("상세-같이가요"),
    Detail_Wantgo("상세-가고싶어요"),
    Detail_Chat("상세-채팅"),
    Detail_Register_List("상세-신청내역"),
    Detail_Register_People("상세-신청한사람들"),

    //플로팅
    Floating_Board("플로팅-게시글"),
    Floating_Chat("플로팅-채팅"),

    //채팅
    Chat_Letsgo("채팅-같이가요"),
    Chat_Letsgo_Register("채팅-같이가요-신청한사람들"),
    Chat_Wantgo("채팅-가고싶어요"),
    Chat_Wantgo_Register("채팅-가고싶어요-신청한사람들"),
    Chat_Make("채팅-생성"),
    Chat_Profile("채팅-1대1"),

    //회원관리
    Member_Quit("회원-탈퇴"),

    //신고
    Police_Member("신고-회원"),
    Police_Board("신고-게시글"),
    Police_Chat("신고-채팅"),

    //회원
    Member_Friend("회원-친구"),

    //내 채팅
    Chat_Kick("채팅-경고추방"),
    Chat_Ban("채팅-영구추방"),
    Chat_Quit("채팅-퇴장"),
    Chat_Invite("채팅-초대"),


    /**
     * The lone semicolon ends the constant list, and the comma after Chat_Invite before it is
     * legal.
     */
    ;

    private final String analyticsKey;

    GoogleAnalyticsType(String analyticsKey) {
        this.analyticsKey = analyticsKey;
    }

    /**
     * Only toString is replaced: name() and valueOf still use the identifier, so valueOf("메인-게시글")
     * throws IllegalArgumentException.
     */
    @Override
    public String toString() {
        return analyticsKey;
    }
}
