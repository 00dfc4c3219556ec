/*
 * Holds one board record that is exchanged with the server as JSON through Gson. Each
 * @SerializedName field binds a lowerCamel JSON key to a capitalized Java field, and Gson reads
 * and writes the private fields directly by reflection, so the getters and setters serve only the
 * app's own code. Counters, flags and foreign keys arrive as Long, text arrives as String, and six
 * fields are nested DateBean objects. The class also implements Serializable, so an instance that
 * Gson has filled can be passed whole through Java serialization.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson creates instances through the implicit no-argument constructor and then assigns fields, so
 * any field the response lacks stays null. Java serialization of an instance also writes its
 * DateBean fields, so that type must be serializable too, or writing fails with
 * NotSerializableException. The serialization version id is computed from the class structure, so
 * adding or removing fields makes bytes written under the older shape fail to read with
 * InvalidClassException.
 */
public class BoardBean implements Serializable{

	/**
	 * Keys match case-sensitively and only by the annotated name. A response carrying "cate1FK": 7
	 * sets this field to 7L, while "Cate1FK": 7 is ignored as an unknown key and leaves the field
	 * null.
	 */
	@SerializedName("cate1FK")
	private Long Cate1FK;
	@SerializedName("couponFK")
	private Long CouponFK;
	@SerializedName("cate")
	private String Cate;
	@SerializedName("file8")
	private String File8;
	/**
	 * With Gson's default number handling, each Long here accepts a JSON number or a quoted
	 * integer, so "nShare": 12 and "nShare": "12" both give 12L. A value of 1.5 or true makes Gson
	 * throw JsonSyntaxException, and the whole response fails to parse.
	 */
	@SerializedName("nShare")
	private Long NShare;
	@SerializedName("file7")
	private String File7;
	@SerializedName("mgFK")
	private Long MgFK;
	@SerializedName("img5")
	private String Img5;
	@Expose
	private String PREFIX;
	@SerializedName("img4")
	private String Img4;
	@SerializedName("img3")
	private String Img3;
	@SerializedName("writerIP")
	private String WriterIP;
	@SerializedName("img2")
	private String Img2;
	@SerializedName("img1")
	private String Img1;
	@SerializedName("file1")
	private String File1;
	@SerializedName("img10")
	private String Img10;
	@SerializedName("rsNumber5")
	private Long RsNumber5;
	@SerializedName("answerIP")
	private String AnswerIP;
	@SerializedName("rsNumber4")
	private Long RsNumber4;
	/**
	 * The bo-prefixed values are Long rather than boolean, so a JSON true or false cannot be read
	 * into them. Code that tests them must compare the number and check for null first.
	 */
	@SerializedName("boComment")
	private Long BoComment;
	@SerializedName("boCommentAuth")
	private Long BoCommentAuth;
	@SerializedName("groupID")
	private Long GroupID;
	@SerializedName("img9")
	private String Img9;
	@SerializedName("seq")
	private Long Seq;
	@SerializedName("rsNumber3")
	private Long RsNumber3;
	@SerializedName("link4Desc")
	private String Link4Desc;
	@SerializedName("memFK")
	private Long MemFK;
	@SerializedName("rsNumber2")
	private Long RsNumber2;
	@SerializedName("rsNumber1")
	private Long RsNumber1;
	@SerializedName("boReplyAuth")
	private Long BoReplyAuth;
	@SerializedName("writerNameOrNick")
	private String WriterNameOrNick;
	@SerializedName("answerEmail")
	private String AnswerEmail;
	@SerializedName("boMain")
	private Long BoMain;
	/**
	 * Type is a numeric code held as a Long. Nothing in this class limits its range, so callers
	 * comparing it must handle unexpected values and null.
	 */
	@SerializedName("type")
	private Long Type;
	@SerializedName("title")
	private String Title;
	@SerializedName("boSecret")
	private Long BoSecret;
	@SerializedName("link5Desc")
	private String Link5Desc;
	@SerializedName("file9")
	private String File9;
	@SerializedName("img6")
	private String Img6;
	@Expose
	private String TABLE;
	@SerializedName("boNew")
	private Long BoNew;
	@SerializedName("rsLong1")
	private Long RsLong1;
	@SerializedName("parentFK")
	private Long ParentFK;
	/**
	 * Gson builds this DateBean from a nested JSON object under "endDT". A JSON null or a missing
	 * key leaves the field null.
	 */
	@SerializedName("endDT")
	private DateBean EndDT;
	@SerializedName("statusDesc")
	private String StatusDesc;
	@SerializedName("answerMemNo")
	private Long AnswerMemNo;
	@SerializedName("rsLong3")
	private Long RsLong3;
	@SerializedName("selfFK")
	private Long SelfFK;
	@SerializedName("nFavor")
	private Long NFavor;
	@SerializedName("rsLong2")
	private Long RsLong2;
	/**
	 * Contents holds the exact string Gson decodes, with JSON escapes such as \n already turned
	 * into characters. No trimming or other processing happens in this class.
	 */
	@SerializedName("contents")
	private String Contents;
	@SerializedName("writerPhone")
	private String WriterPhone;
	@SerializedName("boAnswer")
	private Long BoAnswer;
	@SerializedName("cate2FK")
	private Long Cate2FK;
	@SerializedName("link2")
	private String Link2;
	/**
	 * Each LinkN pairs with LinkNDesc by number only, and nothing in the class ties them together.
	 * Setting one leaves the other as it was.
	 */
	@SerializedName("link1")
	private String Link1;
	@SerializedName("status")
	private Long Status;
	@SerializedName("answerDT")
	private DateBean AnswerDT;
	@SerializedName("rsLong5")
	private Long RsLong5;
	@SerializedName("rsLong4")
	private Long RsLong4;
	@SerializedName("lastInsertID")
	private Long LastInsertID;
	@SerializedName("link2Desc")
	private String Link2Desc;
	@SerializedName("link1Desc")
	private String Link1Desc;
	@SerializedName("tag")
	private String Tag;
	/**
	 * BoardID is a String and BoardNo is a Long. The two are stored independently, and neither is
	 * derived from the other here.
	 */
	@SerializedName("boardID")
	private String BoardID;
	@SerializedName("file6")
	private String File6;
	@SerializedName("nRecomm")
	private Long NRecomm;
	@SerializedName("boardNo")
	private Long BoardNo;
	@SerializedName("boardStatus")
	private Long BoardStatus;
	@SerializedName("answerNameOrNick")
	private String AnswerNameOrNick;
	/**
	 * The rsStr reserve fields hold text, so Gson keeps whatever string the server sends here.
	 */
	@SerializedName("rsStr5")
	private String RsStr5;
	@SerializedName("boFavorOK")
	private Long BoFavorOK;
	@SerializedName("rsStr4")
	private String RsStr4;
	@SerializedName("statusDT")
	private DateBean StatusDT;
	@SerializedName("cate3FK")
	private Long Cate3FK;
	@SerializedName("rsStr3")
	private String RsStr3;
	@SerializedName("answer")
	private String Answer;
	@SerializedName("nRead")
	private Long NRead;
	@SerializedName("rsStr2")
	private String RsStr2;
	@SerializedName("file5")
	private String File5;
	@SerializedName("answerPhone")
	private String AnswerPhone;
	@SerializedName("file4")
	private String File4;
	@Expose
	private String ALIAS;
	@SerializedName("file3")
	private String File3;
	@SerializedName("nComments")
	private Long NComments;
	@SerializedName("file2")
	private String File2;
	@SerializedName("regDT")
	private DateBean RegDT;
	@SerializedName("rsStr1")
	private String RsStr1;
	@SerializedName("uptDT")
	private DateBean UptDT;
	@SerializedName("writerEmail")
	private String WriterEmail;
	@SerializedName("file10")
	private String File10;
	@SerializedName("nBookmark")
	private Long NBookmark;
	@SerializedName("boPop")
	private Long BoPop;
	@SerializedName("boModAuth")
	private Long BoModAuth;
	@SerializedName("boBookmarkOK")
	private Long BoBookmarkOK;
	@SerializedName("startDT")
	private DateBean StartDT;
	@SerializedName("link3")
	private String Link3;
	@SerializedName("link3Desc")
	private String Link3Desc;
	@SerializedName("link4")
	private String Link4;
	@SerializedName("link5")
	private String Link5;
	@SerializedName("img7")
	private String Img7;
	@SerializedName("img8")
	private String Img8;

	/**
	 * Getters return the stored reference unchanged, so a Long getter yields null whenever the key
	 * was absent. Unboxing that null, as in long n = getCate1FK(), throws NullPointerException.
	 */
	public Long getCate1FK() {
	return Cate1FK;
	}

	public Long getCouponFK() {
	return CouponFK;
	}

	public String getCate() {
	return Cate;
	}

	public String getFile8() {
	return File8;
	}

	public Long getNShare() {
	return NShare;
	}

	public String getFile7() {
	return File7;
	}

	public Long getMgFK() {
	return MgFK;
	}

	public String getImg5() {
	return Img5;
	}

	/**
	 * Returns null unless the JSON carried a "PREFIX" key or setPREFIX was called.
	 */
	public String getPREFIX() {
	return PREFIX;
	}

	public String getImg4() {
	return Img4;
	}

	public String getImg3() {
	return Img3;
	}

	public String getWriterIP() {
	return WriterIP;
	}

	public String getImg2() {
	return Img2;
	}

	public String getImg1() {
	return Img1;
	}

	public String getFile1() {
	return File1;
	}

	public String getImg10() {
	return Img10;
	}

	public Long getRsNumber5() {
	return RsNumber5;
	}

	public String getAnswerIP() {
	return AnswerIP;
	}

	public Long getRsNumber4() {
	return RsNumber4;
	}

	public Long getBoComment() {
	return BoComment;
	}

	public Long getBoCommentAuth() {
	return BoCommentAuth;
	}

	public Long getGroupID() {
	return GroupID;
	}

	public String getImg9() {
	return Img9;
	}

	public Long getSeq() {
	return Seq;
	}

	public Long getRsNumber3() {
	return RsNumber3;
	}

	public String getLink4Desc() {
	return Link4Desc;
	}

	public Long getMemFK() {
	return MemFK;
	}

	public Long getRsNumber2() {
	return RsNumber2;
	}

	public Long getRsNumber1() {
	return RsNumber1;
	}

	public Long getBoReplyAuth() {
	return BoReplyAuth;
	}

	public String getWriterNameOrNick() {
	return WriterNameOrNick;
	}

	public String getAnswerEmail() {
	return AnswerEmail;
	}

	public Long getBoMain() {
	return BoMain;
	}

	public Long getType() {
	return Type;
	}

	public String getTitle() {
	return Title;
	}

	public Long getBoSecret() {
	return BoSecret;
	}

	public String getLink5Desc() {
	return Link5Desc;
	}

	public String getFile9() {
	return File9;
	}

	public String getImg6() {
	return Img6;
	}

	public String getTABLE() {
	return TABLE;
	}

	public Long getBoNew() {
	return BoNew;
	}

	public Long getRsLong1() {
	return RsLong1;
	}

	public Long getParentFK() {
	return ParentFK;
	}

	/**
	 * The declared return type is Object, so callers must cast to DateBean to use its members. The
	 * field itself can only hold a DateBean or null, because both Gson and setEndDT supply that
	 * type.
	 */
	public Object getEndDT() {
	return EndDT;
	}

	public String getStatusDesc() {
	return StatusDesc;
	}

	public Long getAnswerMemNo() {
	return AnswerMemNo;
	}

	public Long getRsLong3() {
	return RsLong3;
	}

	public Long getSelfFK() {
	return SelfFK;
	}

	public Long getNFavor() {
	return NFavor;
	}

	public Long getRsLong2() {
	return RsLong2;
	}

	public String getContents() {
	return Contents;
	}

	public String getWriterPhone() {
	return WriterPhone;
	}

	public Long getBoAnswer() {
	return BoAnswer;
	}

	public Long getCate2FK() {
	return Cate2FK;
	}

	public String getLink2() {
	return Link2;
	}

	public String getLink1() {
	return Link1;
	}

	public Long getStatus() {
	return Status;
	}

	/**
	 * Unlike getEndDT, getStatusDT and getStartDT, this getter returns DateBean directly, as
	 * getRegDT and getUptDT also do.
	 */
	public DateBean getAnswerDT() {
	return AnswerDT;
	}

	public Long getRsLong5() {
	return RsLong5;
	}

	public Long getRsLong4() {
	return RsLong4;
	}

	public Long getLastInsertID() {
	return LastInsertID;
	}

	public String getLink2Desc() {
	return Link2Desc;
	}

	public String getLink1Desc() {
	return Link1Desc;
	}

	public String getTag() {
	return Tag;
	}

	public String getBoardID() {
	return BoardID;
	}

	public String getFile6() {
	return File6;
	}

	public Long getNRecomm() {
	return NRecomm;
	}

	public Long getBoardNo() {
	return BoardNo;
	}

	public Long getBoardStatus() {
	return BoardStatus;
	}

	public String getAnswerNameOrNick() {
	return AnswerNameOrNick;
	}

	public String getRsStr5() {
	return RsStr5;
	}

	public Long getBoFavorOK() {
	return BoFavorOK;
	}

	public String getRsStr4() {
	return RsStr4;
	}

	/**
	 * Returns Object in the same way as getEndDT, so a cast to DateBean is needed.
	 */
	public Object getStatusDT() {
	return StatusDT;
	}

	public Long getCate3FK() {
	return Cate3FK;
	}

	public String getRsStr3() {
	return RsStr3;
	}

	public String getAnswer() {
	return Answer;
	}

	/**
	 * A response without "nRead" yields null here, not 0. Add a null check before doing arithmetic
	 * with it.
	 */
	public Long getNRead() {
	return NRead;
	}

	public String getRsStr2() {
	return RsStr2;
	}

	public String getFile5() {
	return File5;
	}

	public String getAnswerPhone() {
	return AnswerPhone;
	}

	public String getFile4() {
	return File4;
	}

	public String getALIAS() {
	return ALIAS;
	}

	public String getFile3() {
	return File3;
	}

	public Long getNComments() {
	return NComments;
	}

	public String getFile2() {
	return File2;
	}

	public DateBean getRegDT() {
	return RegDT;
	}

	public String getRsStr1() {
	return RsStr1;
	}

	public DateBean getUptDT() {
	return UptDT;
	}

	public String getWriterEmail() {
	return WriterEmail;
	}

	public String getFile10() {
	return File10;
	}

	public Long getNBookmark() {
	return NBookmark;
	}

	public Long getBoPop() {
	return BoPop;
	}

	public Long getBoModAuth() {
	return BoModAuth;
	}

	public Long getBoBookmarkOK() {
	return BoBookmarkOK;
	}

	/**
	 * Returns Object in the same way as getEndDT, so a cast to DateBean is needed.
	 */
	public Object getStartDT() {
	return StartDT;
	}

	public String getLink3() {
	return Link3;
	}

	public String getLink3Desc() {
	return Link3Desc;
	}

	public String getLink4() {
	return Link4;
	}

	public String getLink5() {
	return Link5;
	}

	public String getImg7() {
	return Img7;
	}

	public String getImg8() {
	return Img8;
	}

	/**
	 * Setters assign without any validation and accept null. On toJson, Gson skips null fields by
	 * default, so a fresh bean with only setTitle("Hi") called serializes to {"title":"Hi"}.
	 */
	public void setCate1FK(Long Cate1FK) {
	this.Cate1FK = Cate1FK;
	}

	public void setCouponFK(Long CouponFK) {
	this.CouponFK = CouponFK;
	}

	public void setCate(String Cate) {
	this.Cate = Cate;
	}

	public void setFile8(String File8) {
	this.File8 = File8;
	}

	public void setNShare(Long NShare) {
	this.NShare = NShare;
	}

	public void setFile7(String File7) {
	this.File7 = File7;
	}

	public void setMgFK(Long MgFK) {
	this.MgFK = MgFK;
	}

	public void setImg5(String Img5) {
	this.Img5 = Img5;
	}

	/**
	 * A value set here is written under the key "PREFIX", spelled exactly as the field is, unlike
	 * the lowerCamel keys of the annotated fields.
	 */
	public void setPREFIX(String PREFIX) {
	this.PREFIX = PREFIX;
	}

	public void setImg4(String Img4) {
	this.Img4 = Img4;
	}

	public void setImg3(String Img3) {
	this.Img3 = Img3;
	}

	public void setWriterIP(String WriterIP) {
	this.WriterIP = WriterIP;
	}

	public void setImg2(String Img2) {
	this.Img2 = Img2;
	}

	public void setImg1(String Img1) {
	this.Img1 = Img1;
	}

	public void setFile1(String File1) {
	this.File1 = File1;
	}

	public void setImg10(String Img10) {
	this.Img10 = Img10;
	}

	public void setRsNumber5(Long RsNumber5) {
	this.RsNumber5 = RsNumber5;
	}

	public void setAnswerIP(String AnswerIP) {
	this.AnswerIP = AnswerIP;
	}

	public void setRsNumber4(Long RsNumber4) {
	this.RsNumber4 = RsNumber4;
	}

	public void setBoComment(Long BoComment) {
	this.BoComment = BoComment;
	}

	public void setBoCommentAuth(Long BoCommentAuth) {
	this.BoCommentAuth = BoCommentAuth;
	}

	public void setGroupID(Long GroupID) {
	this.GroupID = GroupID;
	}

	public void setImg9(String Img9) {
	this.Img9 = Img9;
	}

	public void setSeq(Long Seq) {
	this.Seq = Seq;
	}

	public void setRsNumber3(Long RsNumber3) {
	this.RsNumber3 = RsNumber3;
	}

	public void setLink4Desc(String Link4Desc) {
	this.Link4Desc = Link4Desc;
	}

	public void setMemFK(Long MemFK) {
	this.MemFK = MemFK;
	}

	public void setRsNumber2(Long RsNumber2) {
	this.RsNumber2 = RsNumber2;
	}

	public void setRsNumber1(Long RsNumber1) {
	this.RsNumber1 = RsNumber1;
	}

	public void setBoReplyAuth(Long BoReplyAuth) {
	this.BoReplyAuth = BoReplyAuth;
	}

	public void setWriterNameOrNick(String WriterNameOrNick) {
	this.WriterNameOrNick = WriterNameOrNick;
	}

	public void setAnswerEmail(String AnswerEmail) {
	this.AnswerEmail = AnswerEmail;
	}

	public void setBoMain(Long BoMain) {
	this.BoMain = BoMain;
	}

	public void setType(Long Type) {
	this.Type = Type;
	}

	public void setTitle(String Title) {
	this.Title = Title;
	}

	public void setBoSecret(Long BoSecret) {
	this.BoSecret = BoSecret;
	}

	public void setLink5Desc(String Link5Desc) {
	this.Link5Desc = Link5Desc;
	}

	public void setFile9(String File9) {
	this.File9 = File9;
	}

	public void setImg6(String Img6) {
	this.Img6 = Img6;
	}

	public void setTABLE(String TABLE) {
	this.TABLE = TABLE;
	}

	public void setBoNew(Long BoNew) {
	this.BoNew = BoNew;
	}

	public void setRsLong1(Long RsLong1) {
	this.RsLong1 = RsLong1;
	}

	public void setParentFK(Long ParentFK) {
	this.ParentFK = ParentFK;
	}

	/**
	 * Takes a DateBean even though getEndDT returns Object. A value read from getEndDT must
	 * therefore be cast before it is passed back here.
	 */
	public void setEndDT(DateBean EndDT) {
	this.EndDT = EndDT;
	}

	public void setStatusDesc(String StatusDesc) {
	this.StatusDesc = StatusDesc;
	}

	public void setAnswerMemNo(Long AnswerMemNo) {
	this.AnswerMemNo = AnswerMemNo;
	}

	public void setRsLong3(Long RsLong3) {
	this.RsLong3 = RsLong3;
	}

	public void setSelfFK(Long SelfFK) {
	this.SelfFK = SelfFK;
	}

	public void setNFavor(Long NFavor) {
	this.NFavor = NFavor;
	}

	public void setRsLong2(Long RsLong2) {
	this.RsLong2 = RsLong2;
	}

	public void setContents(String Contents) {
	this.Contents = Contents;
	}

	public void setWriterPhone(String WriterPhone) {
	this.WriterPhone = WriterPhone;
	}

	public void setBoAnswer(Long BoAnswer) {
	this.BoAnswer = BoAnswer;
	}

	public void setCate2FK(Long Cate2FK) {
	this.Cate2FK = Cate2FK;
	}

	public void setLink2(String Link2) {
	this.Link2 = Link2;
	}

	public void setLink1(String Link1) {
	this.Link1 = Link1;
	}

	public void setStatus(Long Status) {
	this.Status = Status;
	}

	public void setAnswerDT(DateBean AnswerDT) {
	this.AnswerDT = AnswerDT;
	}

	public void setRsLong5(Long RsLong5) {
	this.RsLong5 = RsLong5;
	}

	public void setRsLong4(Long RsLong4) {
	this.RsLong4 = RsLong4;
	}

	public void setLastInsertID(Long LastInsertID) {
	this.LastInsertID = LastInsertID;
	}

	public void setLink2Desc(String Link2Desc) {
	this.Link2Desc = Link2Desc;
	}

	public void setLink1Desc(String Link1Desc) {
	this.Link1Desc = Link1Desc;
	}

	public void setTag(String Tag) {
	this.Tag = Tag;
	}

	public void setBoardID(String BoardID) {
	this.BoardID = BoardID;
	}

	public void setFile6(String File6) {
	this.File6 = File6;
	}

	public void setNRecomm(Long NRecomm) {
	this.NRecomm = NRecomm;
	}

	public void setBoardNo(Long BoardNo) {
	this.BoardNo = BoardNo;
	}

	public void setBoardStatus(Long BoardStatus) {
	this.BoardStatus = BoardStatus;
	}

	public void setAnswerNameOrNick(String AnswerNameOrNick) {
	this.AnswerNameOrNick = AnswerNameOrNick;
	}

	public void setRsStr5(String RsStr5) {
	this.RsStr5 = RsStr5;
	}

	public void setBoFavorOK(Long BoFavorOK) {
	this.BoFavorOK = BoFavorOK;
	}

	public void setRsStr4(String RsStr4) {
	this.RsStr4 = RsStr4;
	}

	public void setStatusDT(DateBean StatusDT) {
	this.StatusDT = StatusDT;
	}

	public void setCate3FK(Long Cate3FK) {
	this.Cate3FK = Cate3FK;
	}

	public void setRsStr3(String RsStr3) {
	this.RsStr3 = RsStr3;
	}

	public void setAnswer(String Answer) {
	this.Answer = Answer;
	}

	public void setNRead(Long NRead) {
	this.NRead = NRead;
	}

	public void setRsStr2(String RsStr2) {
	this.RsStr2 = RsStr2;
	}

	public void setFile5(String File5) {
	this.File5 = File5;
	}

	public void setAnswerPhone(String AnswerPhone) {
	this.AnswerPhone = AnswerPhone;
	}

	public void setFile4(String File4) {
	this.File4 = File4;
	}

	public void setALIAS(String ALIAS) {
	this.ALIAS = ALIAS;
	}

	public void setFile3(String File3) {
	this.File3 = File3;
	}

	public void setNComments(Long NComments) {
	this.NComments = NComments;
	}

	public void setFile2(String File2) {
	this.File2 = File2;
	}

	public void setRegDT(DateBean RegDT) {
	this.RegDT = RegDT;
	}

	public void setRsStr1(String RsStr1) {
	this.RsStr1 = RsStr1;
	}

	public void setUptDT(DateBean UptDT) {
	this.UptDT = UptDT;
	}

	public void setWriterEmail(String WriterEmail) {
	this.WriterEmail = WriterEmail;
	}

	public void setFile10(String File10) {
	this.File10 = File10;
	}

	public void setNBookmark(Long NBookmark) {
	this.NBookmark = NBookmark;
	}

	public void setBoPop(Long BoPop) {
	this.BoPop = BoPop;
	}

	public void setBoModAuth(Long BoModAuth) {
	this.BoModAuth = BoModAuth;
	}

	public void setBoBookmarkOK(Long BoBookmarkOK) {
	this.BoBookmarkOK = BoBookmarkOK;
	}

	public void setStartDT(DateBean StartDT) {
	this.StartDT = StartDT;
	}

	public void setLink3(String Link3) {
	this.Link3 = Link3;
	}

	public void setLink3Desc(String Link3Desc) {
	this.Link3Desc = Link3Desc;
	}

	public void setLink4(String Link4) {
	this.Link4 = Link4;
	}

	public void setLink5(String Link5) {
	this.Link5 = Link5;
	}

	public void setImg7(String Img7) {
	this.Img7 = Img7;
	}

	/**
	 * The Img, File, Link, RsNumber, RsLong and RsStr slots are separate fields, not arrays. Code
	 * that fills or scans them, such as all ten Img slots, must call each numbered accessor in
	 * turn.
	 */
	public void setImg8(String Img8) {
	this.Img8 = Img8;
	}

}
