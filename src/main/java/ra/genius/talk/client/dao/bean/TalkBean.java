/*
 * Pairs one room bean with one message bean so both travel as a single value; the no-argument
 * constructor leaves both null, and the two-argument one stores them through the setters.
 */
package ra.genius.talk.client.dao.bean;

public class TalkBean {

    private TalkRoomBean roomBean = null;

    private TalkMessageBean messageBean = null;

    public TalkBean() {

    }

    public TalkBean(TalkRoomBean roomBean, TalkMessageBean messageBean) {
        setRoomBean(roomBean);
        setMessageBean(messageBean);
    }

    public TalkRoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(TalkRoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public TalkMessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(TalkMessageBean messageBean) {
        this.messageBean = messageBean;
    }

}
