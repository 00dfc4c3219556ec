package com.calledor.snaptour.net.api;

/**
 * @description: 서버 에러 코드
 */
public class ApiConstant {
	public static final int INVALID_PARAM = 1000; /* 파라미터 오류 */
	public static final int NOT_EXIST_ROW = 1001; /* 요청받은 값에 대한 DB 내용 없음 */
	public static final int NOT_MATCH_PASSWORD = 1002; /* 비밀번호 일치하지 않음(검증 등) */
	public static final int CONVERT_BEAN_EXCEPTION = 1003; /* 빈 변환 오류 */
	public static final int UNDEFINED_EXCEPTION = 1004; /* 정의하지 않은 에러 */
	public static final int FILEIO_EXCEPTION = 1005; /* 파일 입출력 오류 */
	public static final int EMAIL_EXCEPTION = 1006; /* 이메일 오류 */
	public static final int NOT_EXIST_AUTH = 1007; /* 권한없음 에러 */
	public static final int NOT_DEFINE_METHOD = 1008; /* 정의하지 않은 메소드 호출 */
	public static final int DATA_CONVERT_EXCEPTION = 1009; /* 데이터 변환 오류 */
	public static final int INVALID_EXTRA_PARAM = 1010; /* 기타 */
	public static final int NOT_EXIST_ARRAYDATA = 1011; /* 배열데이터 에러  */
	public static final int NOT_EXIST_DB_TEMPLATE = 1013; /* DB 템플릿 에러 */
	public static final int NOT_FOUND_DOCUMENT = 1012; /* 조회되는 도큐먼트  없음*/
	public static final int UNKNOWN_HOST = 1014; /* 호스트 에러 */
	public static final int EXIST_ALREADY_DOCUMENT = 1015; /* 이미 존재하는 도큐먼트  */
	public static final int NOT_FOUND_ENTITY = 1016; /*Document 에러 */
	public static final int NOT_EXIST_GID = 1017; /*GlobalIDs 에러 */
	public static final int NOT_FOUND_OBJECT = 1018; /* TmapObject 에러 */
	public static final int EXCEPTION_MQB = 1019; /* 메시지 큐 에러 */
	public static final int CRON_REGISTER_EXCEPTION = 1020; /* Cron 등록 에러 */
	public static final int NOT_FOUND_FIELD =1021; /* 리플렉션 필드  에러 */
	public static final int CANT_DAO_METHOD =1022; /* 핸들링하지 못하는 Dao메소드 */
	public static final int INVALID_DAO_PARAM =1023; /* DAO 파라미터 오류 */
	public static final int ERROR_HTTP = 1024; /* http 에러 */
	public static final int NOT_SUPPORTED = 1025; /* 서비스 지원되지 않음 */
	public static final int MUST_SET_MOPHIA = 1026; /* Mophia 설정 필요 */
	public static final int EXCEED_SIZE = 1027; /* Morphia 사이즈 초과 */
	public static final int DUPLICATE_TRANSACTION = 1029; /* 중복 트랜젝션 */
	public static final int SMS_INVALID_PHONE = 1028; /* sms 전화번호 오류 */

	
	public static final int CRITICAL_EXCEPTION = 9100; /* 뜻하지 않은 예외처리(RuntimeException 제외) */

	/* 서비스쪽 런타임 예외 */
	public static final int RUNTIME_EXCEPTION = 9999; /* 뜻하지 않은 예외처리(RuntimeException) */
	public static final int THRIFT_RUNTIME_EXCEPTION = 9998; /* 뜻하지 않은 예외처리(Thrift RuntimeException) */
	public static final int SERVICE_RUNTIME_EXCEPTION = 9997; /* 뜻하지 않은 예외처리(Service RuntimeException) */
	public static final int DAO_RUNTIME_EXCEPTION = 9996; /* 뜻하지 않은 예외처리(Dao RuntimeException) */
	public static final int SERVER_CREATE_EXCEPTION = 9995; /* 서버 생성 에러 */
	public static final int SERVICE_INIT_EXCEPTION = 9994; /* 서비스 초기화 에러  */
	public static final int SERVICE_SECURITY_EXCEPTION = 9993; /* 서비스 보안 관련 에러 */
	public static final int NOT_IMPLEMENTS = 9992; /* 구현되지 않음 */
	public static final int SERVICE_CACHE_EXCEPTION = NOT_IMPLEMENTS; /* 서비스 캐쉬 에러 */
	public static final int SERVICE_CALL_EXCEPTION = 9991; /* 서비스 호출시 에러 */
	public static final int SERVICE_NOT_EXIST_ENTITY = 9990;
	
}
