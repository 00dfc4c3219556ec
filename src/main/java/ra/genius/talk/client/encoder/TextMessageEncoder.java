/*
 * Builds an outgoing plain-text chat message. encodeOnUiThread assembles the data and meta beans
 * from the text, the room and user beans held by DataEncoder, and the current user's nick and
 * number. It then stores the result through TalkDao and returns the stored bean.
 * encodeInBackground has nothing to upload, so the data given to it is sent unchanged.
 */
package ra.genius.talk.client.encoder;

import android.content.Context;

import com.calledor.snaptour.BaseApplication;

import java.util.ArrayList;

import ra.genius.talk.client.constants.TalkConstants;
import ra.genius.talk.client.dao.TalkDao;
import ra.genius.talk.client.dao.bean.TalkMessageBean;
import ra.genius.talk.client.dao.bean.TalkMessageDataBean;
import ra.genius.talk.client.dao.bean.TalkMessageMetaBean;

public class TextMessageEncoder extends DataEncoder {

        private String message = "";
        private int messageType = TalkConstants.TYPE_TEXT;

        public TextMessageEncoder(Context context, String message) {
            super(context);
            this.message = message;
        }

        /**
         * Rebuilds an encoder from a stored message, taking the text from getMsg; the stored bean
         * is also passed to DataEncoder.
         */
        public TextMessageEncoder(Context context, TalkMessageBean store) {
            super(context, store);
            this.message = store.getMsg();
        }

        @Override
        public TalkMessageBean encodeOnUiThread(String owner, String rid, String roomType, ArrayList<String> cids) {
            if (cids == null) {
                cids = new ArrayList<String>();
                cids.add(owner);
            }
            // The unread count leaves out the sender: three ids give 2. A null list becomes just
            // the owner and gives 0, and an empty list gives -1, which is clamped to 0.
            int remainReadCnt = cids.size() - 1;
            if (remainReadCnt < 0) {
                remainReadCnt = 0;
            }

            TalkMessageDataBean dataBean = new TalkMessageDataBean();
            TalkMessageMetaBean metaBean = new TalkMessageMetaBean();

            metaBean.setRoomBean(roomBean);
            metaBean.setUserBean(userBean);

            dataBean.setMsg(message);
            // myinfo setting.
            dataBean.setSenderName(BaseApplication.getApplication(context).getUserBean().getNick());
            dataBean.setSenderMemno(BaseApplication.getApplication(context).getUserNumber());

            dataBean.setMsgType(messageType);
            // The meta bean is serialized at this point, so the room and user beans must be set
            // before this call.
            dataBean.setMsgMeta(metaBean.toJSONObject());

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

            // The caller gets the bean that TalkDao hands back, not the local talkMessageBean.
            return TalkDao.instance(context).newMessage(talkMessageBean).getMessageBean();
        }

        @Override
        public String encodeInBackground(String uploadUrl, String messageData) throws Exception {
            return messageData;
        }

}
