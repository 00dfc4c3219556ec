/*
 * Describes the chat room attached to a message: a title, a member list kept as a raw JSONArray,
 * and an extra object, read from and written to JSON under "title", "member" and "extra".
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaRoomBean {

    private String title = "";
    /**
     * Members stay as raw JSON values, with no bean per entry; getMember returns this array
     * itself, so edits to it appear in later toJSONObject output.
     */
    private JSONArray member = new JSONArray();
    private JSONObject extra = new JSONObject();

    public TalkMessageMetaRoomBean() {

    }

    public TalkMessageMetaRoomBean(JSONObject jsonObject) {
        this.setTitle(TalkUtil.stringFromJsonObject(jsonObject, "title"));
        this.setMember(TalkUtil.jsonArrayFromJsonObject(jsonObject, "member"));
        this.setExtra(TalkUtil.jsonObjectFromJsonObject(jsonObject, "extra"));
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	public JSONArray getMember() {
        return this.member;
    }

    public void setMember(JSONArray member) {
        this.member = member;
    }

	public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

	/**
	 * Writes the same three keys the JSON constructor reads.
	 */
	public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        TalkUtil.putToJsonObject(jsonObject, "title", this.getTitle());
        TalkUtil.putToJsonObject(jsonObject, "member", this.getMember());
        TalkUtil.putToJsonObject(jsonObject, "extra", this.getExtra());
        return jsonObject;
	}
	
	@Override
	public String toString() {
		return toJSONObject().toString();
	}

}
