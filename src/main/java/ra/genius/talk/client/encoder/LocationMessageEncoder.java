/*
 * Builds location chat messages: an image held as a local file, plus a location bean with
 * latitude, longitude, address and option. Callers create it either from those values or from a
 * stored message being resent. encodeOnUiThread then stores a message whose text is the localized
 * location label. encodeInBackground uploads the image files named in the serialized data, fills
 * in their remote details and deletes the local files. Unlike the image encoder, the files are
 * gone after the background step.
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
import ra.genius.talk.client.dao.bean.TalkMessageMetaLocationBean;

public class LocationMessageEncoder extends DataEncoder {
	private int messageType = TalkConstants.TYPE_LOCATION;
	private String imageLocalPath = "";
	private double latitude = 0;
	private double longitude = 0;
	private String address = "";
	private String option = "";
	private String message;

	/**
	 * Address and option default to empty strings through the longer constructors.
	 */
	public LocationMessageEncoder(Context context, String imageLocalPath, double latitude, double longitude) {
		this(context, imageLocalPath, latitude, longitude, "");
	}

	public LocationMessageEncoder(Context context, String imageLocalPath, double latitude, double longitude, String address) {
		this(context, imageLocalPath, latitude, longitude, address, "");
	}

	public LocationMessageEncoder(Context context, String imageLocalPath, double latitude, double longitude, String address, String option) {
		super(context);
		this.imageLocalPath = imageLocalPath;
		this.latitude = latitude;
		this.longitude = longitude;
		this.option = option;
		this.address = address;
	}

	/**
	 * Takes the first image's local path and the first location bean's values. If either list is
	 * empty, the matching fields keep their defaults, such as 0 for both coordinates.
	 */
	public LocationMessageEncoder(Context context, TalkMessageBean msgBean) {
		super(context, msgBean);
		TalkMessageMetaBean msgMetaBean = msgBean.getMsgDataBean().getMsgMetaBean();
		ArrayList<TalkMessageMetaImageBean> imageBeans = msgMetaBean.getImageBeans();
		ArrayList<TalkMessageMetaLocationBean> locationBeans = msgMetaBean.getLocationBeans();

		if(imageBeans.size() > 0){
			imageLocalPath = imageBeans.get(0).getLocalPath();
		}
		if(locationBeans.size() > 0){
			TalkMessageMetaLocationBean locationBean = locationBeans.get(0);
			latitude = locationBean.getLatitude();
			longitude = locationBean.getLongitude();
			address = locationBean.getAddress();
			option = locationBean.getOption();
		}
	}

	@Override
	public TalkMessageBean encodeOnUiThread(String uid, String rid, String roomType, ArrayList<String> receiveUserIds) {
		// No recipient list means only the sender is counted, so remain ends at 0.
		if(receiveUserIds == null){
			receiveUserIds = new ArrayList<>();
			receiveUserIds.add(uid);
		}
		message = context.getString(R.string.location);
		// Four recipient ids give a remaining count of 3; an empty list gives -1, which is clamped
		// to 0.
		int remain = receiveUserIds.size() - 1;
		if(remain < 0)
			remain = 0;
		TalkMessageDataBean msgDataBean = new TalkMessageDataBean();
		TalkMessageMetaBean msgMetaBean = new TalkMessageMetaBean();
		TalkMessageMetaImageBean imageBean = new TalkMessageMetaImageBean();
		TalkMessageMetaLocationBean locationBean = new TalkMessageMetaLocationBean();
		// Only the local path is set here; the remote path, name, size and dimensions are filled
		// in by encodeInBackground after upload.
		imageBean.setLocalPath(imageLocalPath);
		locationBean.setLatitude(latitude);
		locationBean.setLongitude(longitude);
		locationBean.setOption(option);
		locationBean.setAddress(address);
		msgMetaBean.addImageBean(imageBean);
		msgMetaBean.addLocationBean(locationBean);
		msgMetaBean.setRoomBean(roomBean);
		msgMetaBean.setUserBean(userBean);
		msgDataBean.setMsg(message);
		msgDataBean.setMsgType(messageType);
		msgDataBean.setMsgMeta(msgMetaBean.toJSONObject());
		msgDataBean.setSenderName(BaseApplication.getApplication(context).getUserBean().getNick());
		msgDataBean.setSenderMemno(BaseApplication.getApplication(context).getUserNumber());
		TalkMessageBean msgBean = new TalkMessageBean();
		msgBean.setId(_id);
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
		// Returns the bean taken from TalkDao.newMessage's result, not msgBean itself.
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

		// Upload results are matched to files by index, so uploadFileSync must return one FileBean
		// per file, in order; fewer results throw IndexOutOfBoundsException.
		for (int i = 0; i < imageBeans.size(); i++) {
			FileBean fileBean = fileBeans.get(i);
			File file = files.get(i);

			String absolutePath = file.getAbsolutePath();
			TalkMessageMetaImageBean imageBean = imageBeans.get(i);
			// Width, height and size are read from the local file here, which must happen before
			// the deletion loop below.
			imageBean.setWidth(RichUtils.getImageWidth(absolutePath));
			imageBean.setHeight(RichUtils.getImageHeight(absolutePath));
			imageBean.setName(fileBean.getFileName());
			imageBean.setRemotePath(fileBean.getUrl());
			imageBean.setExt(FileUtils.getFileExtension(file));
			imageBean.setSize((int) file.length());
			msgMetaBean.setImageBean(imageBean, i);
		}

		// Deleting the uploaded files leaves the local paths in the returned meta pointing at
		// missing files, so the image of a message encoded this far can't be read from disk again.
		for(File file : files) {
			file.delete();
		}
		// The meta is set again because the data bean holds JSON built from the beans, not the
		// beans themselves.
		msgDataBean.setMsgMeta(msgMetaBean.toJSONObject());
		return msgDataBean.toString();
	}
}
