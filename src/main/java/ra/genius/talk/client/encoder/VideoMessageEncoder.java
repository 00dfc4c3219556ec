/*
 * Builds an outgoing video message made of one thumbnail image and one video file.
 * encodeOnUiThread stores a local record whose meta holds the two local paths and the video time,
 * and returns the bean from TalkDao. encodeInBackground later parses the message data and uploads
 * the thumbnail, then the video, with FileUtil.uploadFileSync. It writes each returned file name
 * and URL, plus the local size and extension, back into the meta and returns the re-serialized
 * data. The second constructor restores the paths and time from a stored message, so the
 * background step can run again for it.
 */
package ra.genius.talk.client.encoder;

import android.content.Context;

import com.calledor.snaptour.BaseApplication;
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
import ra.genius.talk.client.dao.bean.TalkMessageMetaBinaryBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaImageBean;

public class VideoMessageEncoder extends DataEncoder {

    /**
     * Fixed text stored as msg for every video message; the video itself travels only in the meta.
     */
    private String message = "동영상";
    private int messageType = TalkConstants.TYPE_VIDEO;

    private String videoLocalPath = "";
    private String imageLocalPath = "";
    private int videoTime = 0;

    public VideoMessageEncoder(Context context, String image, String video, int videoTime) {
        super(context);
        this.imageLocalPath = image;
        this.videoLocalPath = video;
        this.videoTime = videoTime;
    }

    /**
     * Only the first image entry and the first binary entry are read. When a list is empty, the
     * matching path keeps its initial value and videoTime stays 0.
     */
    public VideoMessageEncoder(Context context, TalkMessageBean store) {
        super(context, store);
        TalkMessageMetaBean metaBean = store.getMsgDataBean().getMsgMetaBean();
        ArrayList<TalkMessageMetaImageBean> imageList = metaBean.getImageBeans();
        ArrayList<TalkMessageMetaBinaryBean> binaryList = metaBean.getBinaryBeans();
        if (imageList.size() > 0) {
            imageLocalPath = imageList.get(0).getLocalPath();
        }
        if (binaryList.size() > 0) {
            videoLocalPath = binaryList.get(0).getLocalPath();
            videoTime = binaryList.get(0).getTime();
        }
    }

    @Override
    public TalkMessageBean encodeOnUiThread(String owner, String rid, String roomType, ArrayList<String> cids) {
        if (cids == null) {
            cids = new ArrayList<String>();
            cids.add(owner);
        }
        // Same unread rule as for text: one fewer than the number of ids, clamped so it never goes
        // below 0.
        int remainReadCnt = cids.size() - 1;
        if (remainReadCnt < 0) {
            remainReadCnt = 0;
        }

        TalkMessageDataBean dataBean = new TalkMessageDataBean();
        TalkMessageMetaBean metaBean = new TalkMessageMetaBean();
        TalkMessageMetaImageBean imageBean = new TalkMessageMetaImageBean();
        TalkMessageMetaBinaryBean binaryBean = new TalkMessageMetaBinaryBean();

        imageBean.setLocalPath(imageLocalPath);
        binaryBean.setLocalPath(videoLocalPath);
        binaryBean.setTime(videoTime);
        metaBean.addImageBean(imageBean);
        metaBean.addBinaryBean(binaryBean);

        metaBean.setRoomBean(roomBean);
        metaBean.setUserBean(userBean);

        dataBean.setMsg(message);
        dataBean.setMsgType(messageType);
        // The meta is serialized at this point, so the image, binary, room and user beans must all
        // be added above it.
        dataBean.setMsgMeta(metaBean.toJSONObject());

        // myinfo setting.
        dataBean.setSenderName(BaseApplication.getApplication(context).getUserBean().getNick());
        dataBean.setSenderMemno(BaseApplication.getApplication(context).getUserNumber());

        TalkMessageBean talkMessageBean = new TalkMessageBean();

        talkMessageBean.setId(_id);
        talkMessageBean.setOwner(owner);
        talkMessageBean.setRid(rid);
        talkMessageBean.setUid(owner);
        talkMessageBean.setMid("");
        talkMessageBean.setMsg(message);
        talkMessageBean.setMsgData(dataBean.toString());
        talkMessageBean.setMsgMeta(dataBean.getMsgMetaString());

        talkMessageBean.setMsgType(dataBean.getMsgType());
        talkMessageBean.setMsgStatus(TalkConstants.MSG_STATUS_SEND);
        talkMessageBean.setRead(TalkConstants.READ);
        talkMessageBean.setRemainReadCnt(remainReadCnt);
        talkMessageBean.setTime(System.currentTimeMillis());

        return TalkDao.instance(context).newMessage(talkMessageBean).getMessageBean();
    }

    @Override
    public String encodeInBackground(String uploadUrl, String messageData) throws Exception {
        // Parses messageData back into beans; its meta must list the local paths of files that
        // still exist on the device.
        TalkMessageDataBean dataBean = new TalkMessageDataBean(messageData);
        TalkMessageMetaBean metaBean = dataBean.getMsgMetaBean();

        ArrayList<TalkMessageMetaImageBean> imageList = metaBean.getImageBeans();
        List<File> fileList = new ArrayList<File>();

        for (int i = 0; i < imageList.size(); i++) {
            TalkMessageMetaImageBean imageBean = imageList.get(i);
            fileList.add(new File(imageBean.getLocalPath()));
        }

        // One synchronous batch upload. The loop below reads the results by index, so the returned
        // list must match fileList in order and be at least as long.
        List<FileBean> ifileList = FileUtil.uploadFileSync(fileList);

        for (int i = 0; i < imageList.size(); i++) {
            FileBean bean = ifileList.get(i);
            File file = fileList.get(i);
            String path = file.getAbsolutePath();
            TalkMessageMetaImageBean imageBean = imageList.get(i);
            // Width and height are read from the local file, not from the upload result.
            imageBean.setWidth(RichUtils.getImageWidth(path));
            imageBean.setHeight(RichUtils.getImageHeight(path));
            imageBean.setName(bean.getFileName());
            imageBean.setRemotePath(bean.getUrl());
            imageBean.setExt(FileUtils.getFileExtension(file));
            // The byte length is narrowed to int, so the stored size is only exact for files below
            // Integer.MAX_VALUE bytes.
            imageBean.setSize(Long.valueOf(file.length()).intValue());
            metaBean.setImageBean(imageBean, i);
        }

        // The list is reused for the video upload; clearing it keeps index i of fileList in line
        // with index i of binaryList.
        fileList.clear();

        ArrayList<TalkMessageMetaBinaryBean> binaryList = metaBean.getBinaryBeans();

        for (int i = 0; i < binaryList.size(); i++) {
            TalkMessageMetaBinaryBean binaryBean = binaryList.get(i);
            fileList.add(new File(binaryBean.getLocalPath()));
        }

        List<FileBean> bfileList = FileUtil.uploadFileSync(fileList);

        // The video's upload goes into its binary entry, not into the thumbnail.
        for (int i = 0; i < binaryList.size(); i++) {
            FileBean bean = bfileList.get(i);
            File file = fileList.get(i);
            TalkMessageMetaBinaryBean binaryBean = binaryList.get(i);
            binaryBean.setName(bean.getFileName());
            binaryBean.setRemotePath(bean.getUrl());
            binaryBean.setExt(FileUtils.getFileExtension(file));
            binaryBean.setSize(Long.valueOf(file.length()).intValue());
            metaBean.setBinaryBean(binaryBean, i);
        }

        // The updated meta must be set back into dataBean, because the returned string comes from
        // dataBean, not from metaBean.
        dataBean.setMsgMeta(metaBean.toJSONObject());
        return dataBean.toString();
    }
}
