package com.calledor.snaptour.net;

public interface ServerConstants {


    public static final int WAS_PORT = 18001;

    public static final int FILE_PORT = 9201;
    public static final int EMAIL_PORT = 8054;

    public static final String BASE_WAS = System.getProperty("snaptour.host", "http://www.app-server.example");
    public static final String UPLOADEMAIL = BASE_WAS+":"+EMAIL_PORT+"/action_front.php?"; // 이메일 인증 서버 주소
    public static final String WAS = BASE_WAS+":"+WAS_PORT+"/";
    public static final String UPLOADFILE = WAS + "uploadFile/"; // 파일 업로드 서버 주소
    public static final String UPLOADIMG = BASE_WAS + ":" + FILE_PORT + "/files/";//이미지 파일업로드 및 자원 서버 주소
    public static final String UPLOADSHARE = BASE_WAS + ":" + FILE_PORT + "/files/share/";//이미지 파일업로드 및 share 자원 서버 주소

    public static final String FILE_ORIGINAL = "origin/";
    public static final String FILE_100 = "100/";
    public static final String FILE_240 = "240/";
    public static final String FILE_480 = "480/";
    public static final String FILE_720 = "720/";
    public static final String FILE_1080 = "1080/";
    public static final String PLAY_STORE = "market://details?id="; // 플레이 스토어 주소

    public static final String IMAGE_DELETED = "deleted";


}
