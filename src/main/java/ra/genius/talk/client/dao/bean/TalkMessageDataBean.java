/*
 * Holds one chat message's text, type number, sender name and sender number, plus its metadata
 * kept as a raw JSONObject. Instances are read from a JSON object or string and written back by
 * toString under the same keys: "msg", "msg_type", "msg_meta", "senderName" and "senderMemNo". A
 * toString result can therefore be passed to the String constructor.
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageDataBean {

	private String msg = "";
	private int msgType = 0;
    /**
     * Null until set or parsed; getMsgMetaString and getMsgMetaBean turn null into "{}" or an
     * empty meta bean, while getMsgMeta returns it as is.
     */
    private JSONObject msgMeta = null;
	private String senderName = "";
	private int senderMemno = 0;

	public TalkMessageDataBean() {
	}
	
	public TalkMessageDataBean(JSONObject jsonObject) {
        this.msg = TalkUtil.stringFromJsonObject(jsonObject, "msg");
        this.msgType = TalkUtil.intFromJsonObject(jsonObject, "msg_type");
        this.msgMeta = TalkUtil.jsonObjectFromJsonObject(jsonObject, "msg_meta");
		this.senderName = TalkUtil.stringFromJsonObject(jsonObject, "senderName");
		// The JSON key is "senderMemNo" with a capital N while the field is senderMemno; reading
		// and writing both use the key spelled this way.
		this.senderMemno = TalkUtil.intFromJsonObject(jsonObject, "senderMemNo");
	}

	public TalkMessageDataBean(String json) {
		this(TalkUtil.jsonObjectFromString(json));
	}

	public int getSenderMemno() {
		return this.senderMemno;
	}
	
	public void setSenderMemno(int senderMemno) {
		this.senderMemno = senderMemno;
	}

	public String getSenderName() {
		return this.senderName;
	}
	
	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getMsgType() {
        return this.msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public JSONObject getMsgMeta() {
        return this.msgMeta;
    }
    
    public String getMsgMetaString() {
        if ( this.msgMeta == null ) {
            return "{}";
        }
        return this.msgMeta.toString();
    }

    /**
     * Builds a new meta bean on each call, so adding to its lists does not change msgMeta; store
     * edits back with setMsgMeta(bean.toJSONObject()).
     */
    public TalkMessageMetaBean getMsgMetaBean() {
        if ( this.msgMeta == null ) {
            return new TalkMessageMetaBean();
        }
        return new TalkMessageMetaBean(this.msgMeta);
    }
    
    public void setMsgMeta(JSONObject msgMeta) {
        this.msgMeta = msgMeta;
    }

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();        
        TalkUtil.putToJsonObject(jsonObject, "msg", getMsg());
        TalkUtil.putToJsonObject(jsonObject, "msg_type", getMsgType());
        TalkUtil.putToJsonObject(jsonObject, "msg_meta", getMsgMeta());
        TalkUtil.putToJsonObject(jsonObject, "senderName", getSenderName());
        TalkUtil.putToJsonObject(jsonObject, "senderMemNo", getSenderMemno());
		return jsonObject.toString();
	}
	
}
