/*
 * Describes the user attached to a message: a name, a remote image path and an extra object, read
 * from and written to JSON under "name", "remote_path" and "extra".
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaUserBean {

    private String name = "";
	/**
	 * Serialized under the key "remote_path", not a key matching the field name, in both the JSON
	 * constructor and toJSONObject.
	 */
	private String imageRemotePath = "";
    /**
     * Starts as an empty object so the no-argument form still writes an object under "extra".
     */
    private JSONObject extra = new JSONObject();

    public TalkMessageMetaUserBean() {

    }

    public TalkMessageMetaUserBean(JSONObject jsonObject) {
        this.setName(TalkUtil.stringFromJsonObject(jsonObject, "name"));
        this.setImageRemotePath(TalkUtil.stringFromJsonObject(jsonObject, "remote_path"));
        this.setExtra(TalkUtil.jsonObjectFromJsonObject(jsonObject, "extra"));
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

	public String getImageRemotePath() {
		return this.imageRemotePath;
	}

	public void setImageRemotePath(String imagePath) {
		this.imageRemotePath = imagePath;
	}

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

	public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        TalkUtil.putToJsonObject(jsonObject, "name", this.getName());
		TalkUtil.putToJsonObject(jsonObject, "remote_path", getImageRemotePath());
        TalkUtil.putToJsonObject(jsonObject, "extra", this.getExtra());
        return jsonObject;
	}

	@Override
	public String toString() {
		return toJSONObject().toString();
	}

}
