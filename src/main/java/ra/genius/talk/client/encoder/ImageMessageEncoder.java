/*
 * Builds image chat messages in two steps. encodeOnUiThread stores a message whose meta holds one
 * image bean with only the local file path, plus the room and user meta from DataEncoder.
 * encodeInBackground later parses that serialized data, uploads every listed image in one batch
 * and returns the data with each image's remote URL, name, dimensions, extension and size filled
 * in. The second constructor rebuilds the encoder from a stored message so it can be sent again.
 */
package ra.genius.talk.client.encoder;

import android.content.Context;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.net.api.bean.FileBean;
import com.calledor.snaptour.utils.FileUtil;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageDataBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaImageBean;

public class ImageMessageEncoder extends DataEncoder {
	private String message;
	private int messageType = TalkConstants.TYPE_IMAGE;
	private String imageLocalPath = "";
 	
	public ImageMessageEncoder(Context context, String imageLocalPath) {
		super(context);
		this.imageLocalPath = imageLocalPath;
	}
	
	/**
	 * Only the first image's local path is kept; an empty image list leaves the path as the empty
	 * string.
	 */
	public ImageMessageEncoder(Context context, TalkMessageBean msgBean) {
		super(context, msgBean);
		TalkMessageMetaBean msgMetaBean = msgBean.getMsgDataBean().getMsgMetaBean();
		ArrayList<TalkMessageMetaImageBean> imageBeans = msgMetaBean.getImageBeans();
		if (imageBeans.size() > 0) {
			imageLocalPath = imageBeans.get(0).getLocalPath();
		}
	}
	
	@Override
	public TalkMessageBean encodeOnUiThread(String owner, String rid, String roomType, ArrayList<String> receiveUserIds) {
		// With no recipient list, only the sender is counted, so the remaining unread count below
		// becomes 0.
		if(receiveUserIds == null){
			receiveUserIds = new ArrayList<>();
			receiveUserIds.add(owner);
		}
		message = context.getString(R.string.image);
		// This is the number of recipients other than the sender who still have to read the
		// message: three ids give 2, and an empty list would give -1, which is clamped to 0.
		int remain = receiveUserIds.size() - 1;
		if(remain < 0)
			remain = 0;
		TalkMessageDataBean msgDataBean = new TalkMessageDataBean();
		TalkMessageMetaBean msgMetaBean = new TalkMessageMetaBean(); 
		TalkMessageMetaImageBean imageBean = new TalkMessageMetaImageBean();
		
		imageBean.setLocalPath(imageLocalPath);
		msgMetaBean.addImageBean(imageBean);
		msgMetaBean.setRoomBean(roomBean);
		msgMetaBean.setUserBean(userBean);
		msgDataBean.setMsg(message);
		msgDataBean.setMsgType(messageType);
		msgDataBean.setMsgMeta(msgMetaBean.toJSONObject());
		msgDataBean.setSenderName(BaseApplication.getApplication(context).getUserBean().getNick());
		msgDataBean.setSenderMemno(BaseApplication.getApplication(context).getUserNumber());
		TalkMessageBean msgBean = new TalkMessageBean();
		// Reusing _id lets a resent message keep its id; a fresh encoder passes 0.
		msgBean.setId(_id);
		msgBean.setOwner(owner);
		msgBean.setRid(rid);
		msgBean.setUid(owner);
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
		TalkMessageMetaBean msgMetaBean = msgDataBean.getMsgMetaBean();
		ArrayList<TalkMessageMetaImageBean> imageBeans = msgMetaBean.getImageBeans();
		List<File> files = new ArrayList<File>();
		
		for(int i = 0; i < imageBeans.size(); i++) {
			TalkMessageMetaImageBean imageBean = imageBeans.get(i);
			files.add(new File(imageBean.getLocalPath()));
		}
		
		// 파일 일괄 업로드 ==>>
		List<FileBean> fileBeans = FileUtil.uploadFileSync(files);
		
		// Results are paired with files by position, so the upload must return one FileBean per
		// file in the same order; a shorter list throws IndexOutOfBoundsException here.
		for (int i = 0; i < imageBeans.size(); i++) {
			FileBean fileBean = fileBeans.get(i);
			File file = files.get(i);
			String absolutePath = file.getAbsolutePath();
			TalkMessageMetaImageBean imageBean = imageBeans.get(i);
			// Dimensions and size come from the local file, not from the upload response.
			imageBean.setWidth(RichUtils.getImageWidth(absolutePath));
			imageBean.setHeight(RichUtils.getImageHeight(absolutePath));
			imageBean.setName(fileBean.getFileName());
			imageBean.setRemotePath(fileBean.getUrl());
			imageBean.setExt(FileUtils.getFileExtension(file));
			imageBean.setSize((int) file.length());
			msgMetaBean.setImageBean(imageBean, i);
		}
		// The data bean holds a JSON copy of the meta, so it is set again here to carry the
		// updated image fields.
		msgDataBean.setMsgMeta(msgMetaBean.toJSONObject());
		return msgDataBean.toString();
	}
}
