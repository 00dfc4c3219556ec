/*
 * Builds "letsgo" chat messages that point at an image already hosted remotely, plus a letsgo
 * record of gid, title, date and nation, and stores them locally. Because the image URL is known
 * from the start, encodeOnUiThread writes the complete meta and encodeInBackground does no upload:
 * it only parses the stored data, re-serializes its meta and returns it. The message text comes
 * from the caller or, when resending, from the stored message.
 */
package ra.genius.talk.client.encoder;

import android.content.Context;

import com.calledor.snaptour.BaseApplication;

import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageDataBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaImageBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaLetsgoBean;

public class LetsgoMessageEncoder extends DataEncoder {
	private int messageType = TalkConstants.TYPE_LETSGO;
	private String imageRemotePath = "";
	private String nation = "";
	private String date = "";
	private String title = "";
	private String gid = "";
	private String message;
	
	public LetsgoMessageEncoder(Context context, String imageRemotePath, String nation, String date, String title, String gid, String message) {
		super(context);
		this.imageRemotePath = imageRemotePath;
		this.nation = nation;
		this.date = date;
		this.title = title;
		this.gid = gid;
		this.message = message;
	}
	
	/**
	 * Restores fields from a stored message: the first image's remote path and the first letsgo
	 * bean's four values. Absent entries leave the defaults of empty strings.
	 */
	public LetsgoMessageEncoder(Context context, TalkMessageBean msgBean) {
		super(context, msgBean);
		message = msgBean.getMsg();
		TalkMessageMetaBean msgMetaBean = msgBean.getMsgDataBean().getMsgMetaBean();
		ArrayList<TalkMessageMetaImageBean> imageBeans = msgMetaBean.getImageBeans();
		ArrayList<TalkMessageMetaLetsgoBean> letsgoBeans = msgMetaBean.getLetsgoBeans();
		
		if(imageBeans.size() > 0){
			imageRemotePath = imageBeans.get(0).getRemotePath();
		}
		if(letsgoBeans.size() > 0){
			TalkMessageMetaLetsgoBean letsgoBean = letsgoBeans.get(0);
			nation = letsgoBean.getNation();
			date = letsgoBean.getDate();
			title = letsgoBean.getTitle();
			gid = letsgoBean.getGid();
		}
	}

	@Override
	public TalkMessageBean encodeOnUiThread(String uid, String rid, String roomType, ArrayList<String> receiveUserIds) {
		// A null recipient list counts only the sender, giving a remaining read count of 0.
		if(receiveUserIds == null){
			receiveUserIds = new ArrayList<>();
			receiveUserIds.add(uid);
		}
		int remain = receiveUserIds.size() - 1;
		if(remain < 0)
			remain = 0;
		TalkMessageDataBean msgDataBean = new TalkMessageDataBean();
		TalkMessageMetaBean msgMetaBean = new TalkMessageMetaBean(); 
		TalkMessageMetaImageBean imageBean = new TalkMessageMetaImageBean();
		TalkMessageMetaLetsgoBean letsgoBean = new TalkMessageMetaLetsgoBean();
		// The image name is the last path segment of the remote path, for example "img/trip/a.jpg"
		// gives "a.jpg".
		imageBean.setName(FilenameUtils.getName(imageRemotePath));
		imageBean.setRemotePath(imageRemotePath);
		letsgoBean.setGid(gid);
		letsgoBean.setTitle(title);
		letsgoBean.setDate(date);
		letsgoBean.setNation(nation);
		msgMetaBean.addImageBean(imageBean);
		msgMetaBean.addLetsgoBean(letsgoBean);
		msgMetaBean.setRoomBean(roomBean);
		msgMetaBean.setUserBean(userBean);
		msgDataBean.setMsg(message);
		msgDataBean.setMsgType(messageType);
		msgDataBean.setMsgMeta(msgMetaBean.toJSONObject());
		msgDataBean.setSenderName(BaseApplication.getApplication(context).getUserBean().getNick());
		msgDataBean.setSenderMemno(BaseApplication.getApplication(context).getUserNumber());
		TalkMessageBean msgBean = new TalkMessageBean();
		msgBean.setId(_id);
		// The uid is used as both owner and sender, so the message is recorded as the account's
		// own outgoing message.
		msgBean.setOwner(uid);
		msgBean.setRid(rid);
		msgBean.setUid(uid);
		msgBean.setMid("");
		msgBean.setMsg(message);
		msgBean.setMsgData(msgDataBean.toString());
		msgBean.setMsgMeta(msgDataBean.getMsgMetaString());
		msgBean.setMsgType(msgDataBean.getMsgType());
		msgBean.setMsgStatus(TalkConstants.MSG_STATUS_SEND);
		msgBean.setRead(TalkConstants.READ);
		msgBean.setRemainReadCnt(remain);
		msgBean.setTime(System.currentTimeMillis());
		return TalkDao.instance(context).newMessage(msgBean).getMessageBean();
	}

	@Override
	public String encodeInBackground(String uploadUrl, String data) throws Exception {
		TalkMessageDataBean msgDataBean = new TalkMessageDataBean(data);
		// Nothing is uploaded: the meta is parsed into beans and written back as JSON, so the
		// returned string carries the same fields in the meta bean's own format.
		msgDataBean.setMsgMeta(msgDataBean.getMsgMetaBean().toJSONObject());
		return msgDataBean.toString();
	}
}
