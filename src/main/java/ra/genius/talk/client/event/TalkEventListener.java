/*
 * Declares the callbacks that TalkClient invokes to report connection, room and message events.
 * Every method receives the calling client first, so one listener can tell several clients apart.
 */
package ra.genius.talk.client.event;

import java.util.ArrayList;

import ra.genius.talk.client.TalkClient;
import ra.genius.talk.client.dao.bean.TalkBean;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;

/**
 * Callbacks from TalkClient for connection, room and message events. The onNotify methods also get
 * isResend and isSyncMsg flags along with the event.
 */
public interface TalkEventListener {

    public void onFailConnect(TalkClient client, String uid);

    public void onDisconnected(TalkClient client, String uid);

    public void onConnected(TalkClient client, String uid);

    public void onInitialized(TalkClient client, short vid, String uid, short pid, int flag, String data);

    public void onSentMessage(TalkClient client, TalkBean talk);

    /**
     * A failed send is reported by a long identifier only, with no message bean, unlike
     * onSentMessage.
     */
    public void onFailMessage(TalkClient client, long identifier);

    public void onJoinRoom(TalkClient client, String rid, String rtype, ArrayList<String> cids);

    public void onNotifyJoinRoom(TalkClient client, String rid, String cid, boolean isResend, boolean isSyncMsg);

    public void onExitRoom(TalkClient client, String rid);

    public void onNotifyExitRoom(TalkClient client, String rid, String cid, boolean isResend, boolean isSyncMsg);

    public void onKickRoom(TalkClient client, String rid, ArrayList<String> cids);

    /**
     * Kick events carry a list of cids, while join and exit notifications carry a single cid.
     */
    public void onNotifyKickRoom(TalkClient client, String rid, ArrayList<String> cids, boolean isResend, boolean isSyncMsg);

    public void onNotifyRecvMessage(TalkClient client, TalkBean talk, boolean isResend, boolean isSyncMsg);

    public void onReadMessage(TalkClient client, TalkRoomBean room);

    /**
     * Receives a single message bean, while onReadMessage receives a room bean.
     */
    public void onNotifyReadMessage(TalkClient client, TalkMessageBean message);

    public void onNotifyInfoRoom(TalkClient client, String rid, String rtype, ArrayList<String> cids);
}
