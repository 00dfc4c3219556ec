/*
 * Runs a chat client as a single shared instance: it reads connection settings from
 * talk_config.xml, connects a TalkCore on a background thread, and turns app calls into protocol
 * commands queued for writing. Outgoing chat messages go through TalkMessageService instead, keyed
 * by the encoder's message id, and that service is started only once initialization is reported
 * after the initialize command sent on connect. Server events come back through the inner
 * TalkClientDelegate, which records sent, received and read-count changes in TalkDao on a separate
 * queue and then informs the TalkEventListener. The startable flag, shared by start, stop, send
 * and the delegate, tells whether a connection is up or being opened.
 */
package ra.genius.talk.client;

import android.content.Context;
import android.text.TextUtils;

import com.calledor.snaptour.utils.BanMemberUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import pyxis.uzuki.live.nyancat.NyanCat;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.config.Config;
import ra.genius.talk.client.config.ConfigParser;
import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkBean;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageDataBean;
import ra.genius.talk.client.dao.bean.TalkRoomBean;
import ra.genius.talk.client.encoder.IDataEncoder;
import ra.genius.talk.client.event.TalkEventListener;
import ra.genius.talk.client.service.TalkMessageService;
import ra.genius.talk.client.service.TalkMessageServiceBean;
import ra.genius.talk.client.service.TalkMessageServiceListener;
import ra.genius.talk.client.util.ID;
import ra.genius.talk.core.TalkCore;
import ra.genius.talk.core.builder.Builder2000;
import ra.genius.talk.core.builder.Builder3000;
import ra.genius.talk.core.builder.Builder3300;
import ra.genius.talk.core.builder.Builder3310;
import ra.genius.talk.core.builder.Builder3320;
import ra.genius.talk.core.builder.Builder3400;
import ra.genius.talk.core.channel.ChannelBean;
import ra.genius.talk.core.constants.Cmd;
import ra.genius.talk.core.delegate.TalkDelegate;
import ra.genius.talk.core.util.Log;
import ra.genius.work.queue.Operation;
import ra.genius.work.queue.OperationQueue;

public class TalkClient implements TalkMessageServiceListener {
  private static final String VER = "v0.9.6";

  private static TalkClient instance = null;

  /**
   * Lazily builds the single client on first call; the Context given then is kept for config
   * reading and every later TalkDao lookup, and later calls ignore their argument.
   */
  public static TalkClient instance(Context context) {
    if (instance == null) {
      instance = new TalkClient(context);
    }

    return instance;
  }

  /**
   * True while no connection is up or being opened. start claims it by flipping it to false, a
   * failed connect or a disconnect sets it back to true, and stop and send read it.
   */
  public AtomicBoolean startable = new AtomicBoolean(true);

  private Context context;

  /**
   * Set once by the constructor, depending on whether the config parsed; each guarded public call
   * checks it through checkConfigure.
   */
  private AtomicBoolean configure = new AtomicBoolean(false);

  // configure 정보
  private String host = "";
  /**
   * Defaults that hold only until the constructor copies values from a parsed config; without a
   * config start returns early, so init never sends them. uid instead is set by start.
   */
  private int port = 0;
  private String uid = "";
  private short vid = 0;
  private short pid = 5;
  private String sendRead = "n";

  private String uploadApiUrl = "";
  /**
   * Room the user is viewing; only read notices for this room mark its stored messages read.
   */
  private String nowRid;

  // Message Service
  public TalkMessageService messageService = null;

  // Event Listener
  private TalkEventListener listener = null;

  private TalkCore core = null;

  /**
   * Lowest remaining-read count seen per message id, used to drop notices that would not lower it.
   */
  private ConcurrentHashMap<String, Integer> remainReadCountMap;

  /**
   * daoQueue runs database work off the caller's thread and hands results to callbacks; writeQueue
   * carries outgoing commands to core.write and is cleared on disconnect.
   */
  private OperationQueue daoQueue, writeQueue;

  public void setNowRid(String nowRid) {
    this.nowRid = nowRid;
  }

  public short getVid() {
    return vid;
  }

  public short getPid() {
    return pid;
  }

  public void setEventListener(TalkEventListener listener) {
    this.listener = listener;
  }

  public boolean isStartable() {
    return startable.get();
  }

  /**
   * Claims startable with compareAndSet so only one caller opens a connection; a call while
   * connecting or connected just logs. Switching to a different uid clears the message service
   * first; since uid starts empty, the first start with a non-empty uid always clears.
   */
  public void start(String uid) {
    if (!checkConfigure()) {
      return;
    }

    if (startable.compareAndSet(true, false)) {
      if (!this.uid.equals(uid)) {
        this.messageService.clear();
        this.uid = uid;
      }

      // connect runs on its own thread; success is reported later through talkConnected, not by
      // this method returning.
      Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
          try {
            core.connect(host, port);

          } catch (Exception e) {
            Log.trace("start fail : " + e.getMessage());

            // Resets the flag only if it is still false; if a delegate callback already set it
            // true, the flag is left as is and disconnect is skipped.
            if (startable.compareAndSet(false, true)) {
              core.disconnect();
            }
          }
        }
      });

      thread.start();

    } else {
      Log.trace("Already started");
    }
  }

  /**
   * Does nothing when startable is true, meaning no connection is up or opening; otherwise asks
   * the core to disconnect, and the flag is restored when the core reports talkDisconnected rather
   * than here.
   */
  public void stop() {
    Log.trace("request stop");

    if (startable.get()) {
      Log.trace("reject stop");
      return;
    }

    try {

      Log.trace("call ra.genius.talk.client disconnect");
      core.disconnect();

    } catch (Exception e) {
      Log.trace("fail stop : " + e.getMessage());
    }
  }

  /**
   * The core, with this client's delegate, and the message service exist before config is read, so
   * both are present even when the config is missing.
   */
  private TalkClient(Context context) {
    Log.trace("Android Client Ver. " + VER);

    this.context = context;

    remainReadCountMap = new ConcurrentHashMap<>();

    core = new TalkCore(new TalkClientDelegate());
    messageService = new TalkMessageService(this);

    daoQueue = OperationQueue.createQueue("talk dao queue");
    writeQueue = OperationQueue.createQueue("talk write queue");

    // config 파일 읽기
    Config config = ConfigParser.parse(this.context, "talk_config.xml");

    // When ConfigParser returns null, configure stays false and every guarded call logs and
    // returns early instead of connecting or sending.
    if (config == null) {
      Log.trace("Not found 'talk_config.xml' file at asset folder");

      this.configure.set(false);

    } else {
      this.configure.set(true);

      this.host = config.getHost();
      this.port = config.getPort();
      this.vid = config.getVendor();
      this.pid = config.getPlatform();
      this.sendRead = config.getSendRead();
      this.uploadApiUrl = config.getUploadApiUrl();

      Log.trace("== Configure ===========================");
      Log.trace("host : " + host);
      Log.trace("port : " + port);
      Log.trace("vid : " + vid);
      Log.trace("pid : " + pid);
      Log.trace("sendRead : " + sendRead);
      Log.trace("uploadApiUrl : " + uploadApiUrl);
      Log.trace("========================================");
    }
  }

  private boolean checkConfigure() {
    if (this.configure.get()) {
      return true;
    }

    Log.trace("Not found 'talk_config.xml' file at asset folder");

    return false;
  }

  public String getUploadApiUrl() {
    return uploadApiUrl;
  }

  /**
   * Commands that do not belong to a stored message carry identifier 0.
   */
  private void write(short initCmd, String body) {
    write(initCmd, body, 0);
  }

  /**
   * Wraps the body in a ChannelBean with a fresh transaction id and the caller's identifier, then
   * queues the actual core.write on writeQueue, so the method returns before anything is sent.
   */
  public void write(
          final short initCmd,
          final String body,
          final long identifier) {

    final ChannelBean bean = new ChannelBean();

    bean.setInitCmd(initCmd);
    bean.setTid(ID.generateTransactionId());
    bean.setBody(body);
    bean.setIdentifier(identifier);

    writeQueue.addOperation(new Operation<ChannelBean>() {
      @Override
      public ChannelBean execute() {
        try {
          core.write(bean);

        } catch (Exception e) {
        }

        return bean;
      }

      public void callback(ChannelBean bean) {
      }
    });
  }

  /**
   * The initialize command carries vendor, user, platform and the send-read setting;
   * talkInitialized, reached once the core reports initialization, is what starts the message
   * service.
   */
  private void init() {
    try {
      write(
              Cmd.W3_INITIALIZE,
              Builder3000.build(
                      vid, uid, pid, sendRead
              )
      );

    } catch (Exception e) {
      Log.trace("fail init : " + e.getMessage());
    }
  }

  /**
   * Returns null without queuing anything when unconfigured. The encoder builds the message bean,
   * and its id becomes the identifier that links this order to a later talkSentMessage or
   * onSendMessageFail.
   */
  public TalkMessageBean send(
          String rid,
          String roomType,
          ArrayList<String> userIds,
          IDataEncoder dataEncoder)
          throws Exception {

    if (!checkConfigure()) {
      return null;
    }

    // The caller's list is edited in place so the sender is not among the receivers.
    if (userIds != null) {
      userIds.remove(uid);
    }

    TalkMessageBean bean = dataEncoder.encodeOnUiThread(uid, rid, roomType, userIds);
    long identifier = bean.getId();

    TalkMessageServiceBean msb = new TalkMessageServiceBean();
    msb.setIdentifier(identifier);
    msb.setRoomId(rid);
    msb.setRoomType(roomType);
    msb.setReceiveUserIdList(userIds);
    msb.setData(bean.getMsgData());
    msb.setEncoder(dataEncoder);

    messageService.order(msb);
    // With no connection up or coming, nothing would send it: it fails at once.
    if (startable.get()) {
      messageService.flush();
    }

    return bean;
  }

  /**
   * Returns true once the command is built and queued, not once the server has it; false comes
   * only from a missing config or a builder exception. exit, kick, join and roomInfo follow the
   * same pattern.
   */
  public boolean read(String rid) {
    if (!checkConfigure()) {
      return false;
    }

    boolean result;

    try {

      write(
              Cmd.W3_READ_MESSAGE,
              Builder3400.build(rid)
      );

      result = true;

    } catch (Exception e) {
      Log.trace("fail read : " + e.getMessage());

      result = false;
    }

    return result;
  }

  public boolean exit(String rid) {
    if (!checkConfigure()) {
      return false;
    }

    boolean result;

    try {
      write(
              Cmd.W3_EXIT_ROOM,
              Builder3300.build(rid)
      );

      result = true;

    } catch (Exception e) {
      Log.trace("fail exit : " + e.getMessage());

      result = false;
    }

    return result;
  }

  /**
   * userIds goes to the builder as given; unlike send, the own uid is not removed.
   */
  public boolean kick(String rid, ArrayList<String> userIds) {
    if (!checkConfigure()) {
      return false;
    }

    boolean result;

    try {
      write(
              Cmd.W3_KICK_ROOM,
              Builder3310.build(rid, userIds));

      result = true;

    } catch (Exception e) {
      Log.trace("fail kick : " + e.getMessage());

      result = false;
    }

    return result;
  }

  public boolean join(String rid) {
    if (!checkConfigure()) {
      return false;
    }

    boolean result;

    try {
      write(
              Cmd.W3_JOIN_ROOM,
              Builder3320.build(rid)
      );

      result = true;

    } catch (Exception e) {
      Log.trace("fail join : " + e.getMessage());

      result = false;
    }

    return result;
  }

  public boolean roomInfo(String rid) {
    if (!checkConfigure()) {
      return false;
    }

    boolean result;

    try {
      write(
              Cmd.W2_INFO_ROOM,
              Builder2000.build(rid)
      );

      result = true;

    } catch (Exception e) {
      Log.trace("fail roomInfo : " + e.getMessage());

      result = false;
    }

    return result;
  }

  /**
   * Negative identifiers produce no update or event; otherwise the stored message is marked
   * failed, when TalkDao is available, before the listener hears of it.
   */
  @Override
  public void onSendMessageFail(long identifier) {
    if (identifier < 0) {
      return;
    }

    TalkDao td = TalkDao.instance(this.context);
    if (td != null) {
      td.updateMessageFail(identifier);
    }

    if (listener != null) {
      listener.onFailMessage(this, identifier);
    }
  }

  /**
   * Receives TalkCore's callbacks and turns them into flag changes here, TalkDao writes on
   * daoQueue and TalkEventListener events.
   */
  private class TalkClientDelegate implements TalkDelegate {
    @Override
    public void talkConnected() {
      TalkClient.this.startable.set(false);

      if (listener != null) {
        listener.onConnected(
                TalkClient.this,
                uid
        );
      }

      // The initialize command is queued after the listener hears of the connection.
      init();
    }

    @Override
    public void talkFailConnect() {
      Log.trace("fail connect");

      // Pending messages are discarded and marked failed, as on a disconnect.
      if (messageService != null) {
        messageService.stop();
        messageService.flush();
      }

      // Lets the next start try again.
      startable.set(true);

      if (listener != null) {
        listener.onFailConnect(
                TalkClient.this,
                uid
        );
      }
    }

    @Override
    public void talkDisconnected() {
      Log.trace("talkDisconnected");

      if (messageService != null) {
        messageService.stop();
        messageService.flush();
      }

      // Commands still waiting on writeQueue are cleared here; talkFailConnect does not do this.
      if (writeQueue != null) {

        writeQueue.clearOperation();
      }

      startable.set(true);

      if (listener != null) {
        listener.onDisconnected(
                TalkClient.this,
                uid
        );
      }
    }

    @Override
    public void talkInitialized(
            short vid, String uid, short pid, int flag, String data) {
      // The message service runs only after initialization, so chat messages are not handed to it
      // for sending before then.
      messageService.start();

      if (listener != null) {
        listener.onInitialized(
                TalkClient.this,
                vid, uid, pid, flag, data
        );
      }
    }

    @Override
    public void talkSentMessage(
            final int code,
            final long identifier,
            final String tid,
            final String rid,
            final String mid,
            final long mtime,
            final int remainreadcnt,
            final String extra,
            final ArrayList<String> receiveruids,
            final String data) {

      // Rebuilds the sent message from the server's reply: id is the send identifier, owner and
      // sender are this user, status is success and it counts as read since it is our own, with
      // the server's mid, time and remaining-read count; newMessage's result goes to
      // onSentMessage.
      daoQueue.addOperation(new Operation<TalkBean>() {
        @Override
        public TalkBean execute() {

          TalkMessageDataBean msgDataBean = new TalkMessageDataBean(data);

          TalkMessageBean bean = new TalkMessageBean();

          bean.setId(identifier);
          bean.setOwner(uid);

          bean.setRid(rid);
          bean.setUid(uid);
          bean.setMid(mid);

          bean.setMsg(msgDataBean.getMsg());
          bean.setMsgData(data);
          bean.setMsgMeta(msgDataBean.getMsgMetaString());
          bean.setMsgType(msgDataBean.getMsgType());

          bean.setMsgStatus(TalkConstants.MSG_STATUS_SUCCESS);
          bean.setRead(TalkConstants.READ);
          bean.setRemainReadCnt(remainreadcnt);
          bean.setTime(mtime);

          TalkDao dao = TalkDao.instance(context);
          return dao.newMessage(bean);
        }

        public void callback(TalkBean bean) {

          if (listener != null) {
            listener.onSentMessage(TalkClient.this, bean);
          }
        }
      });
    }

    @Override
    public void talkExitRoom(final String rid) {
      if (listener != null) {
        listener.onExitRoom(TalkClient.this, rid);
      }
    }

    @Override
    public void talkKickRoom(final String rid, final ArrayList<String> members) {
      if (listener != null) {
        listener.onKickRoom(TalkClient.this, rid, members);
      }
    }

    @Override
    public void talkJoinRoom(final String rid, final String roomType, final ArrayList<String> members) {
      if (listener != null) {
        listener.onJoinRoom(TalkClient.this, rid, roomType, members);
      }
    }

    @Override
    public void talkReadMessage(final String rid) {
      daoQueue.addOperation(new Operation<TalkRoomBean>() {
        @Override
        public TalkRoomBean execute() {
          TalkRoomBean crb = null;
          // Read notices for any room other than nowRid, or when nowRid is unset, give null, and
          // the callback then stops, so nothing is stored or reported.
          if (!TextUtils.isEmpty(nowRid)) {
            if (nowRid.equals(rid)) {
              TalkDao dao = TalkDao.instance(context);
              crb = dao.updateMessageReadAll(rid);
            }
          }

          return crb;
        }

        public void callback(TalkRoomBean crb) {
          if (crb == null) return;

          if (listener != null) {
            listener.onReadMessage(TalkClient.this, crb);
          }
        }
      });
    }

    @Override
    public void talkNotifyRecvMessage(
            final String tid,
            final String rid,
            final String senduid,
            final String data,
            final String mid,
            final long mtime,
            final int remainreadcnt,
            final String extra,
            final boolean isresend,
            final boolean issyncmsg) {

      daoQueue.addOperation(new Operation<TalkBean>() {
        @Override
        public TalkBean execute() {
          TalkBean bean = null;

          NyanCat.d("talkNotifyRecvMessage:: " +
                          "tid: %s, rid: %s, mtime: %s, remainreadcnt: %s, isresend: %s",
                  tid,
                  rid,
                  mtime,
                  remainreadcnt,
                  isresend);

          TalkDao dao = TalkDao.instance(context);

          JSONObject obj = RichUtils.createJSONObject(data);
          // msg_type separates chat content from the join, exit, kick and destroy control types,
          // which are not stored as messages.
          int msgType = RichUtils.getJSONInt(obj, "msg_type");

          if (msgType != TalkConstants.TYPE_JOIN && msgType != TalkConstants.TYPE_EXIT
              && msgType != TalkConstants.TYPE_KICK && msgType != TalkConstants.TYPE_DESTROY) {
            TalkMessageDataBean msgDataBean = new TalkMessageDataBean(data);

            TalkMessageBean msgBean = new TalkMessageBean();

            msgBean.setOwner(uid);

            msgBean.setRid(rid);
            msgBean.setUid(senduid);
            msgBean.setMid(mid);

            msgBean.setMsg(msgDataBean.getMsg());
            msgBean.setMsgData(data);
            msgBean.setMsgMeta(msgDataBean.getMsgMetaString());
            msgBean.setMsgType(msgDataBean.getMsgType());

            msgBean.setMsgStatus(TalkConstants.MSG_STATUS_SUCCESS);
            msgBean.setRead(TalkConstants.UNREAD);
            msgBean.setRemainReadCnt(remainreadcnt);
            msgBean.setTime(mtime);

            // Messages from a banned member are neither stored nor reported: the TalkBean with no
            // room bean makes the callback return early.
            if (BanMemberUtils.getInstance().containMember(msgBean)) {
              // 차단 유저면 메시지 안보임.
              bean = new TalkBean(null, null);
            } else {
              bean = dao.newMessage(msgBean);
            }
          } else {
            // Member numbers arrive as a JSON number array and become strings; for [12, 34] memNos
            // is ["12", "34"] and actionMemNo is "12", while an empty array gives "".
            JSONArray actionMemNos = RichUtils.getJSONArray(obj, "actionMemNos");
            ArrayList<String> memNos = new ArrayList<>();
            for (int i = 0; i < actionMemNos.length(); i++) {
              memNos.add(String.valueOf(actionMemNos.optInt(i)));
            }

            String actionMemNo = !memNos.isEmpty() ? memNos.get(0) : "";

            // Join, exit and kick go straight to their own listener methods and return a room-less
            // TalkBean, so onNotifyRecvMessage is skipped for them; destroy marks the room deleted
            // and does reach it.
            switch (msgType) {
              case TalkConstants.TYPE_EXIT:
                if (listener != null)
                  listener.onNotifyExitRoom(TalkClient.this, rid, actionMemNo, isresend, issyncmsg);

                bean = new TalkBean(null, null);
                break;

              case TalkConstants.TYPE_JOIN:
                if (listener != null)
                  listener.onNotifyJoinRoom(TalkClient.this, rid, actionMemNo, isresend, issyncmsg);

                bean = new TalkBean(null, null);
                break;

              case TalkConstants.TYPE_KICK:
                if (listener != null)
                  listener.onNotifyKickRoom(TalkClient.this, rid, memNos, isresend, issyncmsg);

                bean = new TalkBean(null, null);
                break;

              case TalkConstants.TYPE_DESTROY:
                TalkRoomBean crb = dao.updateRoomStatus(rid, TalkConstants.ROOM_STATUS_DELETE);
                bean = new TalkBean(crb, null);

                break;

              default:
                bean = null;
                break;
            }
          }

          return bean;
        }

        public void callback(TalkBean bean) {

          // A TalkBean without a room bean means execute already handled or suppressed the event.
          if (bean.getRoomBean() == null) {
            return;
          }

          if (listener != null) {
            listener.onNotifyRecvMessage(
                    TalkClient.this,
                    bean,
                    isresend,
                    issyncmsg
            );
          }
        }
      });
    }

    /**
     * Join, exit and kick notices reach the listener through the msg_type branch of
     * talkNotifyRecvMessage, so these three callbacks do nothing.
     */
    @Override
    public void talkNotifyJoinRoom(final String rid, String memUid, boolean isresend, boolean issyncmsg) {
    }

    @Override
    public void talkNotifyExitRoom(final String rid, final String sendUid, boolean isresend, boolean issyncmsg) {
    }

    @Override
    public void talkNotifyKickRoom(final String rid, final ArrayList<String> members, boolean isresend, boolean issyncmsg) {
    }

    /**
     * Counts only move down: for a mid stored at 3, a notice of 2 is saved and queued for update,
     * while a repeat of 3 or a late 4 is ignored. The first notice for a mid is always stored.
     */
    @Override
    public void talkNotifyReadMessage(final String mid, final int remainReadCnt, boolean isResend, boolean isSyncMsg) {
      if (remainReadCountMap.containsKey(mid)) {
        if (remainReadCountMap.get(mid) > remainReadCnt) {
          remainReadCountMap.put(mid, remainReadCnt);
          updateRemainReadCount(mid, remainReadCnt);
        }
      } else {
        remainReadCountMap.put(mid, remainReadCnt);
        updateRemainReadCount(mid, remainReadCnt);
      }
    }

    /**
     * Updates the stored count on daoQueue; a null result from TalkDao suppresses the listener
     * event.
     */
    private void updateRemainReadCount(final String mid, final int remainReadCnt) {

      daoQueue.addOperation(new Operation<TalkMessageBean>() {
        @Override
        public TalkMessageBean execute() {
          TalkDao dao = TalkDao.instance(context);
          return dao.updateMessageRemainReadCount(uid, mid, remainReadCnt);
        }

        public void callback(TalkMessageBean mb) {

          if (mb == null) {
            return;
          }

          if (listener != null) {
            listener.onNotifyReadMessage(TalkClient.this, mb);
          }
        }
      });
    }

    @Override
    public void talkNotifyInfoRoom(
            final String rid, final String roomType, final ArrayList<String> members) {
      if (listener != null) {
        listener.onNotifyInfoRoom(TalkClient.this, rid, roomType, members);
      }
    }
  }
}
