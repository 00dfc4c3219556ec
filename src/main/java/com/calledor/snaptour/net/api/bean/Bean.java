/*
 * Wraps the server's per-item payload. Each field holds one kind of bean under its JSON key. Gson
 * fills only the keys that are present and leaves the rest null. Readers pick the getter for the
 * kind they expect and must null-check the result.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bean implements Serializable {

    /**
     * Most fields share their type's name. Java tells a field from its type by context, so these
     * declarations compile, but inside this class the capitalized name in an expression refers to
     * the field.
     */
    @SerializedName("alertBean")
    private AlertBean AlertBean;
    /**
     * The Object-typed members (assocMap, commentBean, envBean, rsvMemberBean) come back as
     * generic Gson structures such as maps and lists, with no typed bean behind them.
     */
    @SerializedName("assocMap")
    private Object AssocMap;
    @SerializedName("boardBean")
    private BoardBean BoardBean;
    @SerializedName("chatRoomBean")
    private ChatRoomBean ChatRoomBean;
    @SerializedName("commentBean")
    private Object CommentBean;
    @SerializedName("envBean")
    private Object EnvBean;
    @SerializedName("friendBean")
    private FriendBean FriendBean;
    @SerializedName("manyBean")
    private ManyBean ManyBean;
    @SerializedName("memberBean")
    private MemberBean MemberBean;
    @SerializedName("planBean")
    private PlanBean PlanBean;
    @SerializedName("rsvMemberBean")
    private Object RsvMemberBean;

    /**
     * The only field with a lower-case name; its key is cateBean.
     */
    @SerializedName("cateBean")
    private CateBean cateBean;



    public CateBean getCateBean() {
        return cateBean;
    }

    public void setCateBean(CateBean cateBean) {
        this.cateBean = cateBean;
    }


    public AlertBean getAlertBean() {
        return AlertBean;
    }

    public void setAlertBean(AlertBean alertBean) {
        AlertBean = alertBean;
    }

    public Object getAssocMap() {
        return AssocMap;
    }

    public void setAssocMap(Object assocMap) {
        AssocMap = assocMap;
    }

    public BoardBean getBoardBean() {
        return BoardBean;
    }

    public void setBoardBean(BoardBean boardBean) {
        BoardBean = boardBean;
    }

    public ChatRoomBean getChatRoomBean() {
        return ChatRoomBean;
    }

    public void setChatRoomBean(ChatRoomBean chatRoomBean) {
        ChatRoomBean = chatRoomBean;
    }

    public Object getCommentBean() {
        return CommentBean;
    }

    public void setCommentBean(Object commentBean) {
        CommentBean = commentBean;
    }

    public Object getEnvBean() {
        return EnvBean;
    }

    public void setEnvBean(Object envBean) {
        EnvBean = envBean;
    }

    public FriendBean getFriendBean() {
        return FriendBean;
    }

    public void setFriendBean(FriendBean friendBean) {
        FriendBean = friendBean;
    }

    public ManyBean getManyBean() {
        return ManyBean;
    }

    public void setManyBean(ManyBean manyBean) {
        ManyBean = manyBean;
    }

    public MemberBean getMemberBean() {
        return MemberBean;
    }

    public void setMemberBean(MemberBean memberBean) {
        MemberBean = memberBean;
    }

    public PlanBean getPlanBean() {
        return PlanBean;
    }

    public void setPlanBean(PlanBean planBean) {
        PlanBean = planBean;
    }

    public Object getRsvMemberBean() {
        return RsvMemberBean;
    }

    public void setRsvMemberBean(Object rsvMemberBean) {
        RsvMemberBean = rsvMemberBean;
    }

}
