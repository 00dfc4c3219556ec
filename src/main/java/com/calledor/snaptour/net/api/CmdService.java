package com.calledor.snaptour.net.api;

import com.calledor.snaptour.net.api.bean.Bean;
import com.calledor.snaptour.net.api.bean.BoardBean;
import com.calledor.snaptour.net.api.bean.CateBean;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;
import com.calledor.snaptour.net.api.bean.FileBean;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.net.api.bean.PagingBean;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CmdService {

    /**
     * 로그인 처리
     * S : 성공, COP005 : 실패, COP010 : 관리자에 의해 정지됨, COP011 : 회원 탈퇴 대기
     * @param id
     * @param pw
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=loginWithId")
    Call<Res<MemberBean>> loginWithId(@Field("id") String id, @Field("pw") String pw);

    /**
     * 외부계정으로 가입되어있는지 체크
     * code가 S이면 가입처리된것
     * @param joinChannel
     * @param acKey
     * @return
     */
    @GET("?cmd=loginWithAcKey")
    Call<Res<MemberBean>> loginWithAcKey(@Query("joinChannel") int joinChannel, @Query("acKey") String acKey);

    /**
     * 이메일 중복 체크
     * @param email
     * @return
     */
    @GET("?cmd=chkDuplicationForEmail")
    Call<Res<Integer>> chkDuplicationForEmail(@Query("email") String email); //만약에 리턴값이 Integer가 아니면재확인!! S or E 외는 integer이다.

    /**
     * 별명 중복 체크
     * @param nick
     * @return
     */
    @GET("?cmd=chkDuplicationForNick")
    Call<Res<Integer>> chkDuplicationForNick(@Query("nick") String nick);

    /**
     * 우편번호 검색
     * @param page
     * @param limit
     * @param keyword
     * @return
     */
    @GET("?cmd=findAddress")
    Call<NoRes> findAddress(@Query("page") int page, @Query("limit") int limit, @Query("keyword") String keyword);

    /**
     * 회원 가입 처리
     * ID 얻고 성공했다고 알려야 한다. 실패하면 다시 유도해야 한다.
     * @param phone
     * @param phoneAuthToken
     * @param email
     * @param pw
     * @param nick
     * @param gender
     * @param birth
     * @param img1
     * @param deviceType
     * @param registrationKey
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=joinMember")
    Call<Res<Integer>> joinMember(@Field("cmd") String cmd
            , @Field("phone") String phone
            , @Field("phoneAuthToken") String phoneAuthToken
            , @Field("email") String email
            , @Field("pw") String pw
            , @Field("nick") String nick
            , @Field("gender") int gender
            , @Field("birth") int birth
            , @Field("img1") String img1
            , @Field("deviceType") int deviceType
            , @Field("registrationKey") String registrationKey);


    /**
     * 타앱계정으로 회원 가입 처리
     * ID 얻고 성공했다고 알려야 한다. 실패하면 다시 유도해야 한다.
     * @param joinChannel
     * @param acKey
     * @param email
     * @param nick
     * @param gender
     * @param birth
     * @param img1
     * @param deviceType
     * @param registrationKey
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=joinMemberForExternal")
    Call<Res<Integer>> joinMemberForExternal(@Field("cmd") String cmd
            , @Field("joinChannel") int joinChannel
            , @Field("acKey") String acKey
            , @Field("email") String email
            , @Field("nick") String nick
            , @Field("gender") int gender
            , @Field("birth") int birth
            , @Field("img1") String img1
            , @Field("deviceType") int deviceType
            , @Field("registrationKey") String registrationKey);

    /**
     * push test용
     * @param memNo
     * @param message
     * @return
     */
    @GET("?cmd=sendPushForTest")
    Call<NoRes> sendPushForTest(@Query("memNo") int memNo, @Query("message") String message);


    /**
     * 회원 탈퇴
     * @param memNo
     * @return
     */
    @GET("?cmd=withdrawMember")
    Call<NoRes> withdrawMember(@Query("memNo") int memNo);

    /**
     * 회원 프로필 정보
     * @param memNo
     * @return
     */
    @GET("?cmd=getMemberCooked")
    Call<Res<MemberBean>> getMemberCooked(@Query("memNo") int memNo, @Query("actionMemNo") int actionMemNo);

    /**
     * 최근 자신의 계획 가져 오기
     * @param type
     * @param memNo
     * @return
     */
    @GET("?cmd=getLastestOngoingPlanPurely")
    Call<NoRes> getLastestOngoingPlanPurely(@Query("type") int type, @Query("memNo") int memNo);

    /**
     * PLAN 상세 가져 오기
     * @param planNo
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=getPlanCooked")
    Call<Res<Bean>> getPlanCooked(@Query("planNo") int planNo, @Query("actionMemNo") int actionMemNo);

    /**
     * PLAN 순수 데이타 가져 오기
     * @param planNo
     * @return
     */
    @GET("?cmd=getPlanPurely")
    Call<NoRes> getPlanPurely(@Query("planNo") int planNo);

    /**
     * 고수리스트
     * @param type
     * @param statuses
     * @param memGender
     * @param keyword
     * @param whereType
     * @param startYMD
     * @param endYMD
     * @param planGender
     * @param startAge
     * @param endAge
     * @param minRate
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=getListOfPlanForDefault")
    Call<Res<PagingBean<Bean>>> getListOfPlanForDefault(@Query("page") int page, @Query("limit") int limit,
                                                           @Query("boRecomm") int boRecomm, @Query("type") int type, @Query("statuses") String statuses,
                                                           @Query("memGender") int memGender, @Query("keyword") String keyword, @Query("whereType") int whereType,
                                                           @Query("startYMD") String startYMD, @Query("endYMD") String endYMD, @Query("planGender") int planGender,
                                                           @Query("startAge") int startAge, @Query("endAge") int endAge, @Query("minRate") double minRate,
                                                           @Query("actionMemNo") int actionMemNo);

    /**
     * 고수리스트 (statuses를 리스트로 전달)
     * @param page
     * @param limit
     * @param boRecomm
     * @param type
     * @param statuses 리스트
     * @param memGender
     * @param keyword
     * @param whereType
     * @param startYMD
     * @param endYMD
     * @param planGender
     * @param minRate
     * @return
     */
    @GET("?cmd=getListOfPlanForDefault")
    Call<NoRes> getListOfPlanForDefault(@Query("page") int page, @Query("limit") int limit,
                                        @Query("boRecomm") int boRecomm, @Query("type") int type, @Query("statuses") List<Integer> statuses,
                                        @Query("memGender") int memGender, @Query("keyword") String keyword, @Query("whereType") int whereType,
                                        @Query("startYMD") String startYMD, @Query("endYMD") String endYMD, @Query("planGender") int planGender,
                                        @Query("minRate") double minRate);


    /**
     * 상대방이 올린 플랜에 신청한 사람 목록
     * @param planNo
     * @param manyStatus
     * @return
     */
    @GET("?cmd=getListOfMemberForPlanSubmit")
    Call<Res<List<MemberBean>>> getListOfMemberForPlanSubmit(@Query("planNo") int planNo, @Query("manyStatus") int manyStatus);


    /**
     *  순서대로 - 등록순,추천순,최대인원높은순,최대인원낮은순,가격높은순,낮은순,별점순,시작날짜 높은순(개설대기만 해당),낮은순(개설대기만 해당)
     *  개설대기 - ready, 개설완료 - ongoing, 종료자 - done   * type값이 필요... 1 = 개설대기, 2 = 개설완료, 3 = 종료자
     *  0은 전체 가져오기
     * @param type
     * @param memNo
     * @return
     */
    @GET("?cmd=getListOfMyPlan")
    Call<Res<PagingBean<Bean>>> getListOfMyPlan(@Query("page") int page, @Query("limit") int limit,
                                                        @Query("memNo") int memNo, @Query("type") int type);

    /**
     *  친구 리스트
     * @param memNo
     * @return
     */
    @GET("?cmd=getListOfMyFriend")
    Call<Res<PagingBean<Bean>>> getListOfMyFriend(@Query("page") int page, @Query("limit") int limit,@Query("memNo") int memNo);

    /**
     * 친구 요청, 요청받은
     * @param page
     * @param limit
     * @param type
     * @param statuses
     * @param memNo
     * @return
     */
    @GET("?cmd=getListOfAlertForDefault")
    Call<Res<PagingBean<Bean>>> getListOfAlertForDefault(@Query("page") int page, @Query("limit") int limit,
                                                           @Query("type") int type, @Query("statuses") String statuses, @Query("memNo") int memNo);


    /**
     * 회원 리스트
     * @param page
     * @param limit
     * @param status
     * @param gender
     * @param minRate
     * @param distance
     * @param startAge
     * @param endAge
     * @param memNo
     * @param name
     * @return
     */
    @GET("?cmd=getListOfMemberForDefault")
    Call<Res<PagingBean<Bean>>> getListOfMemberForDefault(@Query("page") int page, @Query("limit") int limit,
                                                             @Query("status") int status,
                                                             @Query("gender") int gender,
                                                             @Query("minRate") double minRate,
                                                             @Query("distance") int distance,
                                                             @Query("startAge") int startAge,
                                                             @Query("endAge") int endAge,
                                                             @Query("memNo") int memNo,
                                                             @Query("name") String name);

    /**
     * 내 계획에 신청한 회원 리스트
     * @param planType
     * @param memNo
     * @return
     */
    @GET("?cmd=getListOfMemberForMyPlanSubmited")
    Call<Res<PagingBean<Bean>>> getListOfMemberForMyPlanSubmited(@Query("planType") int planType, @Query("memNo") int memNo);


    /**
     * PLAN 신청 목록
     * @param memNo
     * @param manyStatus
     * @return
     */
    @GET("?cmd=getListOfYourPlanForMySubmit")
    Call<Res<PagingBean<Bean>>> getListOfYourPlanForMySubmit(@Query("page") int page, @Query("limit") int limit,
                                                     @Query("memNo") int memNo, @Query("planType") int planType, @Query("manyStatus") int manyStatus);


    /**
     * @param page
     * @param limit
     * @param memNo
     * @param planNo
     * @param manyStatus
     * @return
     */
    @GET("?cmd=getListOfMemberForYourSubmit")
    Call<Res<PagingBean<Bean>>>  getListOfMemberForYourSubmit(@Query("page") int page, @Query("limit") int limit,
                                                              @Query("memNo") int memNo, @Query("planNo") int planNo, @Query("manyStatus") int manyStatus);


    /**
     * PLAN 신청
     * @param planNo
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=submitPlan")
    Call<Res<Integer>> submitPlan(@Query("planNo") int planNo, @Query("actionMemNo") int actionMemNo);

    /**
     *  유저가 신청 처리 할때, 신규개설울 시도할경우  개설된 plan과도 시간이 겹치면 안된다.
     * @param planNo
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=chkDuplicationTermWithLastPlanAndThisPlan")
    Call<Res<Integer>> chkDuplicationTermWithLastPlanAndThisPlan(@Query("planNo") int planNo, @Query("actionMemNo") int actionMemNo);

    /**
     *  유저가 신청 처리 할때, 신규개설울 시도할경우  개설된 plan과도 시간이 겹치면 안된다.
     *
     * 실패 코드
     * PNO001 : planNo가 파라미터로 안들어옴
     * PMP001 : PLAN_MEMBER_PIVOT 테이블의 sRegDT, eRegDT 까지 구해오는 쿼리 문제
     * PMP002 : 개설된(개설대기+개설완료) PLAN과 겹치기 때문에 신청 불가
     * @param memNo
     * @return
     */
    @GET("?cmd=chkDuPlanWithMemNoForOngoing")
    Call<NoRes> chkDuPlanWithMemNoForOngoing(@Query("memNo") int memNo);


    /**
     * 수신자를 대신해 요청 처리 act or reject
     * @param planNo
     * @param requestMemNo
     * @param status : act, reject
     * @return
     */
    @GET("?cmd=approveOrRejectPlan")
    Call<NoRes> approveOrRejectPlan(@Query("planNo") int planNo, @Query("requestMemNo") int requestMemNo, @Query("status") int status);

    /**
     *  PLAN ready 삭제 - 개설 대기에 등록된 자신의 PLAN 을 삭제
     * @param planNo
     * @param memNo
     * @return
     */
    @GET("?cmd=delPlan")
    Call<NoRes> delPlan(@Query("planNo") int planNo, @Query("memNo") int memNo);

    /**
     *  아이디 찾기
     * @param name
     * @param nation
     * @param phone
     * @param phoneAuthToken
     * @return
     */
    @GET("?cmd=findId")
    Call<NoRes> findId(@Query("name") String name,
                       @Query("nation") String nation,
                       @Query("phone") String phone,
                       @Query("phoneAuthToken") String phoneAuthToken);


    /**
     *  패스워드 찾기
     * @param id
     * @param name
     * @param nation
     * @param phone
     * @param phoneAuthToken
     * @return
     */
    @GET("?cmd=findPw")
    Call<NoRes> findPw(@Query("id") String id,
                       @Query("name") String name,
                       @Query("nation") String nation,
                       @Query("phone") String phone,
                       @Query("phoneAuthToken") String phoneAuthToken);


    /**
     *  Qna 생성..
     * @param memNo
     * @param title
     * @param contents
     * @param cate1No
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=insQNA")
    Call<NoRes> insQNA(@Field("cmd") String cmd,
                       @Field("memNo") int memNo,
                       @Field("title") String title,
                       @Field("contents") String contents,
                       @Field("cate1No") int cate1No);


    /**
     *  사진첩에서 이미지 가져와서 업로드
     * @param cmd
     * @param payloads
     * @param exts
     * @param boThumbs
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=uploadFilesWithBase64")
    Call<Res<List<FileBean>>> uploadFilesWithBase64(@Field("cmd") String cmd,
                                               @Field("payloads") String payloads,
                                               @Field("exts") String exts,
                                               @Field("boThumbs") String boThumbs);

    /**
     *  카메라에서 이미지 업로드
     * @param payload
     * @param ext
     * @param boThumb
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=uploadFilesWithBase64WithSingle")
    Call<Res<FileBean>> uploadFilesWithBase64WithSingle(@Field("payload") String payload,
                                                        @Field("ext") String ext,
                                                        @Field("boThumb") int boThumb);

    /**
     * 새 계획 생성
     * @param memNo
     * @param type
     * @param whereType
     * @param nation
     * @param area
     * @param nPlanPerson
     * @param planGender
     * @param nPlanCostPerPerson
     * @param title
     * @param contents
     * @param keywords
     * @param startDT
     * @param endDT
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param currency
     * @return
     */
    @FormUrlEncoded
    @POST("?cmd=insPlanTogetherAdvance")
    Call<NoRes> insPlanTogether(@Field("cmd") String cmd,
                                @Field("memNo") int memNo,
                                @Field("type") int type,
                                @Field("whereType") int whereType,
                                @Field("nation") String nation,
                                @Field("area") String area,
                                @Field("nPlanPerson") int nPlanPerson,
                                @Field("planGender") int planGender,
                                @Field("nPlanCostPerPerson") long nPlanCostPerPerson,
                                @Field("title") String title,
                                @Field("contents") String contents,
                                @Field("keywords") String keywords,
                                @Field("startDT") String startDT,
                                @Field("endDT") String endDT,
                                @Field("img1") String img1,
                                @Field("img2") String img2,
                                @Field("img3") String img3,
                                @Field("img4") String img4,
                                @Field("img5") String img5,
                                @Field("currency") String currency);

    /**
     *  FCM token update
     * @param deviceType
     * @param registrationKey
     * @return
     */
    @GET("?cmd=uptMemberForRegistrationKey")
    Call<NoRes> uptMemberForRegistrationKey(@Query("memNo") int memNo, @Query("deviceType") int deviceType, @Query("registrationKey") String registrationKey);

    /**
     *  친구 요청 (상태: 2)
     * @param memNoRecved
     * @param memNoRequested
     * @return
     */
    @GET("?cmd=requestFriend")
    Call<NoRes> requestFriend(@Query("memNoRecved") int memNoRecved , @Query("memNoRequested") int memNoRequested);

    /**
     * 친구 요청 - 다중
     * @param memNoRecved
     * @param memNoRequested
     * @return
     */
    @GET("?cmd=requestFriends")
    Call<NoRes> requestFriends(@Query("memNoRecved") String memNoRecved , @Query("memNoRequested") int memNoRequested);

    /**
     *  친구 요청 수락 Alert상태가 3,즉 수락된다.
     * @param memNoRequested 요청자
     * @param memNoRecved 수신자
     * @param alertNo : 알림 번호
     * @return
     */
    @GET("?cmd=acceptFriend")
    Call<NoRes> acceptFriend(@Query("memNoRequested") int memNoRequested, @Query("memNoRecved") int memNoRecved, @Query("alertNo") int alertNo);

    /**
     *  친구 요청 거절 Alert상태가 4,즉 거절된다.
     * @param memNoRequested 요청자
     * @param memNoRecved 수신자
     * @param alertNo : 알림 번호
     * @return
     */
    @GET("?cmd=rejectFriend")
    Call<NoRes> rejectFriend(@Query("memNoRequested") int memNoRequested, @Query("memNoRecved") int memNoRecved, @Query("alertNo") int alertNo);

    /**
     *  친구 요청 취소(alert 테이블에 사라진다.)
     * @param friendKey
     * @return
     */
    @GET("?cmd=cancelFriend")
    Call<NoRes> cancelFriend(@Query("friendKey") String friendKey);

    /**
     *  친구 2명 사이의 상태 가져오기
     *  2 : 친구 요청 받음 , 3 : 친구 요청 DB에 저장된 상태(재요청 했음), 1 : 친구 상태 (수락)
     * @param memNo1
     * @param memNo2
     * @return
     */
    @GET("?cmd=getStatusOfFriend")
    Call<Res<Integer>> getStatusOfFriend(@Query("memNo1") int memNo1, @Query("memNo2") int memNo2);

    /**
     *  관심 회원
     * @param memNo
     * @param actionMemNo
     * @param boFavor
     * @return
     */
    @GET("?cmd=favorMember")
    Call<NoRes> favorMember(@Query("memNo") int memNo, @Query("actionMemNo") int actionMemNo, @Query("boFavor") int boFavor);

    /**
     * 관심 회원 - 다중
     * @param memNos
     * @param actionMemNo
     * @param boFavor
     * @return
     */
    @GET("?cmd=favorMembers")
    Call<NoRes> favorMembers(@Query("memNos") String memNos, @Query("actionMemNo") int actionMemNo, @Query("boFavor") int boFavor);


    /**
     *  좋아요한 사람 취소(좋아요 해제) - 좋아요한 사람의 화면에서
     * @param memNo 자기
     * @param actionMemNo 자기가 좋아요한 사람
     * @return
     */
    @GET("?cmd=cancelMemberForFavor")
    Call<NoRes> cancelMemberForFavor(@Query("memNo") int memNo, @Query("actionMemNo") int actionMemNo);

    /**
     * 2개의 관심 상태
     * @param memNo1
     * @param memNo2
     * @return
     */
    @GET("?cmd=getStatusOfFavor")
    Call<Res<Integer>> getStatusOfFavor(@Query("memNo1") int memNo1, @Query("memNo2") int memNo2);

    /**
     * 차단 처리
     * @param memNo
     * @param actionMemNo
     * @param boBan : 1(Ban 처리), 2(해제)
     * @return
     */
    @GET("?cmd=banMember")
    Call<NoRes> banMember(@Query("memNo") int memNo, @Query("actionMemNo") int actionMemNo, @Query("boBan") int boBan);

    /**
     * 동행 설정 업데이트
     * @param memNo 자기
     * @param boTogether
     * @return
     */
    @GET("?cmd=uptMemberForBoTogether")
    Call<NoRes> uptMemberForBoTogether(@Query("memNo") int memNo, @Query("boTogether") int boTogether);

    /**
     * 차단 회원 리스트
     * @param memNo
     * @return
     */

    @GET("?cmd=getListOfMyBanMember")
    Call<Res<PagingBean<Bean>>> getListOfMyBanMember(@Query("page") int page, @Query("limit") int limit,
                                                       @Query("memNo") int memNo);


    /**
     * 차단 상태값 가져오기
     * @param memNo1 차단자
     * @param memNo2 차단 대상
     * @return : 1차단되있음, 2차단안되있음
     */
    @GET("?cmd=getStatusOfBanMember")
    Call<Res<Integer>> getStatusOfBanMember(@Query("memNo1") int memNo1, @Query("memNo2") int memNo2);

    /**
     * 신고 회원
     * @param memNos
     * @param actionMemNo
     * @param boPolce
     * @param contents
     * @return
     */
    @GET("?cmd=policeMember")
    Call<NoRes> policeMember(@Query("memNos") String memNos, @Query("actionMemNo") int actionMemNo, @Query("boPolce") int boPolce, @Query("contents") String contents);

    /**
     * 공지사항 리스트
     * @param page
     * @param limit
     * @param status
     * @param boardStatuses
     * @param type
     * @return
     */
    @GET("?cmd=getListOfNotice")
    Call<Res<PagingBean<BoardBean>>> getListOfNotice(@Query("page") int page, @Query("limit") int limit, @Query("status") int status, @Query("boardStatuses") String boardStatuses, @Query("type") int type);

    /**
     * 게시판 리스트 - 순서 지정순
     * @param page
     * @param limit
     * @param status
     * @param boardStatuses
     * @param boardID
     * @param cate1No
     * @param type
     * @return
     */
    @GET("?cmd=getListOfBoardByAdvanSeqOrder")
    Call<Res<PagingBean<BoardBean>>> getListOfBoardByAdvanSeqOrder(@Query("page") int page, @Query("limit") int limit, @Query("status") int status, @Query("boardStatuses") String boardStatuses, @Query("boardID") String boardID, @Query("cate1No") int cate1No, @Query("type") int type);

    /**
     * 게시판 리스트 - 최신순
     * @param page
     * @param limit
     * @param status
     * @param boardStatuses
     * @param boardID
     * @param cate1No
     * @param writerEmail
     * @return
     */
    @GET("?cmd=getListOfBoardByRecentOrder")
    Call<Res<PagingBean<BoardBean>>> getListOfBoardByRecentOrder(@Query("page") int page, @Query("limit") int limit, @Query("status") int status, @Query("boardStatuses") String boardStatuses, @Query("boardID") String boardID, @Query("cate1No") int cate1No, @Query("writerEmail") String writerEmail);

    /**
     * Q&A, inquiry 리스트
     * @param page
     * @param limit
     * @param status
     * @param boardStatuses
     * @param cate1No 1,2,3,4, ... ::등 cate1 분류에 따른 번호가 들어가야 한다. 0이면 전체 나온다.
     * @param writerEmail - 사용자가 0보다 크면 사용자 email를 넣으면 된다.
     * @return
     */
    @GET("?cmd=getListOfQna")
    Call<Res<PagingBean<Bean>>> getListOfQna(@Query("page") int page, @Query("limit") int limit, @Query("status") int status, @Query("boardStatuses") String boardStatuses, @Query("cate1No") int cate1No, @Query("writerEmail") String writerEmail);

    /**
     * FAQ 리스트
     * @param page
     * @param limit
     * @param status
     * @param boardStatuses
     * @param cate1No
     * @param writerEmail
     * @param type
     * @return
     */
    @GET("?cmd=getListOfFAQ")
    Call<Res<PagingBean<Bean>>> getListOfFAQ(@Query("page") int page, @Query("limit") int limit, @Query("status") int status, @Query("boardStatuses") String boardStatuses, @Query("cate1No") int cate1No, @Query("writerEmail") String writerEmail, @Query("type") int type);

    /**
     * 카테고리 리스트
     * @param page
     * @param limit
     * @param type:1,2,3 ..이 들어가야 한다. ..여행종류,결제 방법,회원 등급
     * @param parentNo:일단 type:1,parentNo:0..즉 여행 종류만!!
     * @return
     */
    @GET("?cmd=getListOfCate")
    Call<Res<PagingBean<CateBean>>> getListOfCate(@Query("page") int page, @Query("limit") int limit, @Query("type") int type, @Query("parentNo") int parentNo);

    /**
     * CHATROOM 생성 및 개설
     * @param memNo
     * @param type : 1:개설할 계획이 없음, 1이면, vid는 0
     * @param rtype : 1이면 rid는 0
     * @param rid
     * @param vid : 계획번호, 일단 0으로 하자!!
     * @param title
     * @param contents
     * @param maxPerson
     * @param boSecret
     * @param availGender
     * @return
     */
    @GET("?cmd=insChatRoom")
    Call<Res<ChatRoomBean>> insChatRoom(@Query("memNo") int memNo
                                        , @Query("type") int type
                                        , @Query("rtype") int rtype
                                        , @Query("rid") String rid
                                        , @Query("vid") int vid
                                        , @Query("title") String title
                                        , @Query("contents") String contents
                                        , @Query("maxPerson") int maxPerson
                                        , @Query("boSecret") int boSecret
                                        , @Query("availGender") int availGender);


    /**
     * 수신 거부
     * @param memNo1
     * @param memNo2
     * @return
     */
    @GET("?cmd=requireLock")
    Call<Res<Integer>> requireLock(@Query("memNo1") int memNo1, @Query("memNo2") int memNo2);


    /**
     * 수신 잠금 해제
     * @param memNo1
     * @param memNo2
     * @return
     */
    @GET("?cmd=releaseLock")
    Call<NoRes> releaseLock(@Query("memNo1") int memNo1, @Query("memNo2") int memNo2);


    /**
     * CHATROOM 메뉴 - 상태 + 어떤 유저가 들고있는지 여부
     * @param chatRoomNo
     * @param actionMemNo
     * @return
     * code
     */
    @GET("?cmd=getChatRoomCooked")
    Call<Res<Bean>> getChatRoomCooked(@Query("chatRoomNo") int chatRoomNo, @Query("actionMemNo") int actionMemNo);

    /**
     * CHATROOM 메뉴 - 들어가기
     * @param chatRoomNo
     * @param memNo
     * @return
     * code
     * ECO012 : 서비스 불가능한 방 폭파됨
     * ECO013 : 서비스 불가능한 방 잠김
     */
    @GET("?cmd=entranceChatRoom")
    Call<Res<Integer>> entranceChatRoom(@Query("chatRoomNo") int chatRoomNo, @Query("memNo") int memNo);


    /**
     * CHATROOM 메뉴 - 나가기
     * @param chatRoomNo
     * @param memNo
     * @return
     */
    @GET("?cmd=exitChatRoom")
    Call<Res<Integer>> exitChatRoom(@Query("chatRoomNo") int chatRoomNo, @Query("memNo") int memNo);


    /**
     * CHATROOM 메뉴 - 초대
     * @param chatRoomNo
     * @param memNos
     * @return
     */
    @GET("?cmd=inviteChatRoom")
    Call<Res<Integer>> inviteChatRoom(@Query("chatRoomNo") int chatRoomNo, @Query("memNos") String memNos);


    /**
     * CHATROOM 메뉴 - 추방
     * @param chatRoomNo
     * @param memNos
     * @return
     */
    @GET("?cmd=kickoutChatRoom")
    Call<Res<Integer>> kickoutChatRoom(@Query("chatRoomNo") int chatRoomNo, @Query("memNos") String memNos);


    /**
     * CHATROOM 메뉴 - 차단
     * @param chatRoomNo
     * @param memNos
     * @return
     */
    @GET("?cmd=banChatRoom")
    Call<NoRes> banChatRoom(@Query("chatRoomNo") int chatRoomNo, @Query("memNos") String memNos);


    /**
     * CHATROOM 메뉴 - 방폭
     * @param chatRoomNo
     * @return
     */
    @GET("?cmd=closeChatRoom")
    Call<NoRes> closeChatRoom(@Query("chatRoomNo") int chatRoomNo);


    /**
     * CHATROOM 메뉴 - 메시지 업데이트
     * @param chatRoomNo
     * @param recvMemNos
     * @param status
     * @return
     */
    @GET("?cmd=upsertChatRoom")
    Call<NoRes> upsertChatRoom(@Query("chatRoomNo") int chatRoomNo,
                               @Query("recvMemNos") List recvMemNos,
                               @Query("status") int status);


    /**
     * CHATROOM 메뉴 - 초대(푸시 없음)
     * @param chatRoomNo
     * @param memNos
     * @return
     */
    @GET("?cmd=inviteChatRoomWithoutPush")
    Call<NoRes> inviteChatRoomWithoutPush(@Query("chatRoomNo") int chatRoomNo, @Query("memNos") String memNos);


    /**
     * CHATROOM 메뉴 - 초대(푸시 없음, 예외자 리턴)
     * @param chatRoomNo
     * @param memNos
     * @return
     */
    @GET("?cmd=inviteChatRoomWithoutPushAndException")
    Call<Res<Integer>> inviteChatRoomWithoutPushAndException(@Query("chatRoomNo") int chatRoomNo, @Query("memNos") String memNos);


    /**
     * ChatRoom 정보 업데이트, 제목, 개설 인원, 비밀방, 성비
     * @param chatRoomNo
     * @param memNo
     * @param title
     * @param maxPerson
     * @param boSecret
     * @param availGender
     * @return
     */
    @GET("?cmd=uptChatRoom")
    Call<NoRes> uptChatRoom(@Query("chatRoomNo") int chatRoomNo,
                               @Query("memNo") int memNo,
                               @Query("title") String title,
                               @Query("maxPerson") int maxPerson,
                               @Query("boSecret") int boSecret,
                               @Query("availGender") int availGender);


    /**
     * 읽지 않은 알림 카운트
     * @param memNo

     * @return
     */
    @GET("?cmd=getCountOfAlertForBoRead")
    Call<Res<Integer>> getCountOfAlertForBoRead(@Query("memNo") int memNo);


    /**
     * ChatRoom 리스트, statuses = "'"+ String.join("','", ["ready","ongoing"]) + "'"; 참고 , actionMemNo 참여한 멤버의 리스트 쉽게 하기 위해서..
     * @param page
     * @param limit
     * @param type : 1이면 위치 기준, 2면 키워드, 3이면 Rid, keyword, title, memGender(4면 전체), minRate(위아래 음수로 자신의 평점기준),maxPerson(일단 0으로 하면~)
     * @param statuses
     * @param title
     * @param memGender :  0,1,2 중 2가 오면 전체
     * @param minRate
     * @param maxPerson : 0은 no 제한, 2는 2이하인 방..
     * @param distance
     * @param memNo
     * @param boParty : 1(일촌공개만), 2이면 모두 공개
     * @param boSecret :  0(제한 없음), 1(공개방만)
     * @param startAge
     * @param endAge
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=getListOfChatRoomForDefault")
    Call<Res<PagingBean<Bean>>> getListOfChatRoomForDefault(
            @Query("page") int page,
            @Query("limit") int limit,
            @Query("type") int type,
            @Query("statuses") String statuses,
            @Query("title") String title,
            @Query("memGender") int memGender,
            @Query("minRate") double minRate,
            @Query("maxPerson") int maxPerson,
            @Query("distance") double distance,
            @Query("memNo") int memNo,
            @Query("boParty") int boParty,
            @Query("boSecret") int boSecret,
            @Query("startAge") int startAge,
            @Query("endAge") int endAge,
            @Query("actionMemNo") int actionMemNo);


    /**
     * 전체 메인 데이터가져오기
     * @return
     */
    @GET("?cmd=getMainData")
    Call<NoRes> getMainData();


    /**
     * 진행중인 최근 계획 삭제
     * @param memNo
     * @return
     */
    @GET("?cmd=delPlanOfLastestOngoing")
    Call<NoRes> delPlanOfLastestOngoing(@Query("memNo") int memNo);


    /**
     * 계획 공유하기
     * @param type
     * @param planNo
     * @param title
     * @param image
     * @param deviceType : 1:ios, 2:android
     * @return
     */
    @GET("?cmd=sharePlan")
    Call<Res<String>> sharePlan(@Query("type") int type,
                              @Query("planNo") int planNo,
                              @Query("title") String title,
                              @Query("image") String image,
                              @Query("deviceType") int deviceType);


    /**
     * 이메일 인증 링크 재발송
     * code E001:웹 에러, S: 이메일 발송 완료
     * @param emailAuthToken
     * @return
     */
    @GET("?cmd=resendEmailAuthTokenForLink")
    Call<NoRes> resendEmailAuthTokenForLink(@Query("emailAuthToken") String emailAuthToken);


    /**
     * - sms 보내기
     * - 결과 return으로 authNumber, phoneAuthToken 값을 내려준다.
     * code E : pop 메시지로 발송 실패, S : 발송 성공
     * @param nation
     * @param phone
     * @param memo
     * @return
     */
    @GET("?cmd=sendAuthSMS")
    Call<Res<String>> sendAuthSMS(@Query("nation") String nation, @Query("phone") String phone, @Query("memo") String memo);


    /**
     * 계정 만들기 - 해외 전화번호 인증 및 발송
     * @param nation
     * @param phone
     * @param memo
     * @return
     */
    @GET("?cmd=sendAuthEmailWithPhone")
    Call<Res<String>> sendAuthEmailWithPhone(@Query("nation") String nation, @Query("phone") String phone, @Query("memo") String memo);


    /**
     * 이메일 인증 번호 보내기
     * U026 아이디가 없음, S : 성공..
     * @param id
     * @return
     */
    @GET("?cmd=sendAuthNumberUseEmail")
    Call<Res<MemberBean>> sendAuthNumberUseEmail(@Query("id") String id);


    /**
     *  알림 사운드 설정
     * @param boAlertSound
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertSound")
    Call<NoRes> uptMemberForBoAlertSound(@Query("memNo") int memNo, @Query("boAlertSound") int boAlertSound);

    /**
     *  알림 진동 설정
     * @param memNo
     * @param boAlertVibe
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertVibe")
    Call<NoRes> uptMemberForBoAlertVibe(@Query("memNo") int memNo, @Query("boAlertVibe") int boAlertVibe);

    /**
     *  새 채팅 알림 설정
     * @param memNo
     * @param boAlertNewChat
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertNewChat")
    Call<NoRes> uptMemberForBoAlertNewChat(@Query("memNo") int memNo, @Query("boAlertNewChat") int boAlertNewChat);

    /**
     *  새 친구 알림 설정
     * @param memNo
     * @param boAlertNewFriend
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertNewFriend")
    Call<NoRes> uptMemberForBoAlertNewFriend(@Query("memNo") int memNo, @Query("boAlertNewFriend") int boAlertNewFriend);

    /**
     *  프로모션 알림 설정
     * @param memNo
     * @param boAlertPromo
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertPromo")
    Call<NoRes> uptMemberForBoAlertPromo(@Query("memNo") int memNo, @Query("boAlertPromo") int boAlertPromo);

    /**
     *  신청자 알림 설정
     * @param memNo
     * @param boAlertSubmitter
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertSubmitter")
    Call<NoRes> uptMemberForBoAlertSubmitter(@Query("memNo") int memNo, @Query("boAlertSubmitter") int boAlertSubmitter);

    /**
     *  동행 승인 알림 설정
     * @param memNo
     * @param boAlertTogetherApproved
     * @return
     */
    @GET("?cmd=uptMemberForBoAlertTogetherApproved")
    Call<NoRes> uptMemberForBoAlertTogetherApproved(@Query("memNo") int memNo, @Query("boAlertTogetherApproved") int boAlertTogetherApproved);

    /**
     *  생년 숨김 설정
     * @param memNo
     * @param boHiddenBirth
     * @return
     */
    @GET("?cmd=uptMemberForBoHiddenBirth")
    Call<NoRes> uptMemberForBoHiddenBirth(@Query("memNo") int memNo, @Query("boHiddenBirth") int boHiddenBirth);

    /**
     *  거리 숨김 설정
     * @param memNo
     * @param boHiddenDistance
     * @return
     */
    @GET("?cmd=uptMemberForBoHiddenDistance")
    Call<NoRes> uptMemberForBoHiddenDistance(@Query("memNo") int memNo, @Query("boHiddenDistance") int boHiddenDistance);

    /**
     *  주변에 내 프로필 보이기 설정
     * @param memNo
     * @param boViewMyProfileAround
     * @return
     */
    @GET("?cmd=uptMemberForBoViewMyProfileAround")
    Call<NoRes> uptMemberForBoViewMyProfileAround(@Query("memNo") int memNo, @Query("boViewMyProfileAround") int boViewMyProfileAround);

    /**
     *  성별에 따른 내 프로필 보이기 설정
     * @param memNo
     * @param boViewMyProfileGender
     * @return
     */
    @GET("?cmd=uptMemberForBoViewMyProfileGender")
    Call<NoRes> uptMemberForBoViewMyProfileGender(@Query("memNo") int memNo, @Query("boViewMyProfileGender") int boViewMyProfileGender);

    /**
     *  플랜 신청 목록
     * @param page
     * @param limit
     * @param planNo
     * @return
     */
    @GET("?cmd=getListOfPlanApply")
    Call<Res<PagingBean<Bean>>> getListOfPlanApply(@Query("page") int page, @Query("limit") int limit, @Query("planNo") int planNo);

    /**
     *  회원 소개 업데이트
     * @param memNo
     * @param intro
     * @return
     */
    @GET("?cmd=uptMemberForIntro")
    Call<NoRes> uptMemberForIntro(@Query("memNo") int memNo, @Query("intro") String intro);

    /**
     *  회원 이미지 업데이트
     * @param memNo
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param img6
     * @return
     */
    @GET("?cmd=uptMemberForImages")
    Call<NoRes> uptMemberForImages(@Query("memNo") int memNo,
                                   @Query("img1") String img1,
                                   @Query("img2") String img2,
                                   @Query("img3") String img3,
                                   @Query("img4") String img4,
                                   @Query("img5") String img5,
                                   @Query("img6") String img6);


    /**
     *  회원 위치 업데이트
     * @param memNo
     * @param lati
     * @param longi
     * @return
     */
    @GET("?cmd=uptMemberForLatiAndLongiAndAddress")
    Call<NoRes> uptMemberForLatiAndLongiAndAddress(@Query("memNo") int memNo,
                                                   @Query("lati") double lati,
                                                   @Query("longi") double longi);


    /**
     *  회원 전화번호 업데이트
     * @param memNo
     * @param phone
     * @param phoneAuthToken
     * @return
     */
    @GET("?cmd=uptMemberForPhone")
    Call<NoRes> uptMemberForPhone(@Query("memNo") int memNo, @Query("phone") String phone, @Query("phoneAuthToken") String phoneAuthToken);


    /**
     * 게시글 신고
     * @param boardNo
     * @param actionMemNo
     * @param boPolce
     * @param contents
     * @return
     */
    @GET("?cmd=policeBoard")
    Call<NoRes> policeBoard(@Query("boardNo") int boardNo, @Query("actionMemNo") int actionMemNo, @Query("boPolce") int boPolce, @Query("contents") String contents);


    /**
     * 채팅방 신고하기
     * @param chatRoomNo
     * @param memNos
     * @param actionMemNo
     * @param boPolce
     * @param contents
     * @return
     */
    @GET("?cmd=policeChat")
    Call<NoRes> policeChat(@Query("chatRoomNo") int chatRoomNo,
                           @Query("memNos") String memNos,
                           @Query("actionMemNo") int actionMemNo,
                           @Query("boPolce") int boPolce,
                           @Query("contents") String contents);


    /**
     * 계획 - 상세보기 : 계획 제시하기  중복 검사
     * @param planNo : 상대방 제시 계획
     * @param actionMemNo
     * @return
     */
    @GET("?cmd=chkDuPlanWithplanNoactionMemNoForOngoingSubmit")
    Call<Res<Integer>> chkDuPlanWithplanNoactionMemNoForOngoingSubmit(@Query("planNo") int planNo, @Query("actionMemNo") int actionMemNo);


    /**
     * 아이디 중복 체크
     * @param id
     * @return
     */
    @GET("?cmd=chkDuplicationForId")
    Call<Res<Integer>> chkDuplicationForId(@Query("id") String id);



    /**
     * 가고싶어요 설정
     * @param memNo
     * @param boWantgo
     * @return
     */
    @GET("?cmd=uptMemberForWantgo")
    Call<NoRes> uptMemberForWantgo(@Query("memNo") int memNo, @Query("boWantgo") int boWantgo);


    /**
     * 게시판 - 글 읽기
     * @param boardNo
     * @return
     */
    @GET("?cmd=getBoardWithNoFreely")
    Call<NoRes> getBoardWithNoFreely(@Query("boardNo") int boardNo);


    /**
     * 비번 변경 api
     * @param memNo
     * @param orgPw
     * @param newPw
     * @return
     * U018 비밀번호가 일치하지 않음
     */
    @FormUrlEncoded
    @POST("?cmd=uptMemberForPw")
    Call<NoRes> uptMemberForPw(@Field("memNo") int memNo, @Field("orgPw") String orgPw, @Field("newPw") String newPw);


    /**
     * 인증 번호 체크
     * @param authNumber
     * @param phoneAuthToken
     * @return
     * U025 인증번호가 일치하지 않음
     * U026 요청 토큰이 일치하지 않음
     */
    @GET("?cmd=chkPhoneAuthNumber")
    Call<NoRes> chkPhoneAuthNumber(@Query("phoneAuthToken") String phoneAuthToken, @Query("authNumber") String authNumber);


    /**
     * 계획 수정 SAVE api
     * @param planNo
     * @param memNo
     * @param whereType
     * @param nation
     * @param area
     * @param nPlanPerson
     * @param planGender
     * @param nPlanCostPerPerson
     * @param title
     * @param contents
     * @param keywords
     * @param img1
     * @param img2
     * @param img3
     * @param img4
     * @param img5
     * @param startDT
     * @param endDT
     * @param currency
     * @return
     * 실패시 E
     * 성공시 PN00000001
     */
    @FormUrlEncoded
    @POST("?cmd=uptPlanAdvance")
    Call<NoRes> uptPlan(@Field("cmd") String cmd,
                        @Field("planNo") int planNo,
                        @Field("memNo") int memNo,
                        @Field("whereType") int whereType,
                        @Field("nation") String nation,
                        @Field("area") String area,
                        @Field("nPlanPerson") int nPlanPerson,
                        @Field("planGender") int planGender,
                        @Field("nPlanCostPerPerson") long nPlanCostPerPerson,
                        @Field("title") String title,
                        @Field("contents") String contents,
                        @Field("keywords") String keywords,
                        @Field("img1") String img1,
                        @Field("img2") String img2,
                        @Field("img3") String img3,
                        @Field("img4") String img4,
                        @Field("img5") String img5,
                        @Field("startDT") String startDT,
                        @Field("endDT") String endDT,
                        @Field("currency") String currency);


    /**
     * 비밀번호 찾기 temp
     * @param id
     * @param newPw
     * @return
     * code
     * U029 아이디가 일치되지않음
     */
    @GET("?cmd=uptMemberWithEmailAuthTokenForPwTemp")
    Call<NoRes> uptMemberWithEmailAuthTokenForPwTemp(@Query("id") String id,
                                                     @Query("newPw") String newPw);


    /**
     * 비밀번호 변경
     * @param emailAuthToken
     * @param newPw
     * @return
     * code
     * U027 토큰이 일치되지않음
     * U028 새로운 비밀번호를 세팅하잖음
     */
    @GET("?cmd=uptMemberWithEmailAuthTokenForPw")
    Call<NoRes> uptMemberWithEmailAuthTokenForPw(@Query("emailAuthToken") String emailAuthToken, @Query("newPw") String newPw);


    /**
     * 이메일로 인증 링크 발송
     * @param email
     * @param emailAuthToken
     * @return
     */
    @GET("?cmd=sendAuthLinkEmailWithEmail")
    Call<NoRes> sendAuthLinkEmailWithEmail(@Query("email") String email, @Query("emailAuthToken") String emailAuthToken);


    /**
     * 전화번호로 인증 링크 발송
     * @param phone
     * @param phoneAuthToken
     * @return
     */
    @GET("?cmd=sendAuthLinkEmailWithPhone")
    Call<NoRes> sendAuthLinkEmailWithPhone(@Query("phone") String phone, @Query("phoneAuthToken") String phoneAuthToken);


    /**
     * 스냅투어 이메일 발송
     * @param authCode
     * @param email
     * @return
     */
    @GET("?cmd=sendSnaptourMail")
    Call<NoRes> sendSnaptourMail(@Query("authCode") String authCode, @Query("email") String email);


    /**
     *  인증 이메일 발송
     * @param nation
     * @param phone
     * @param memo
     * @return
     */
    @GET("?cmd=sendAuthEmail")
    Call<NoRes> sendAuthEmail(@Query("nation") String nation, @Query("phone") String phone, @Query("memo") String memo);


}
