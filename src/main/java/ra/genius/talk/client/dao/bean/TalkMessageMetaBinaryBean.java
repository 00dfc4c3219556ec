/*
 * Describes one file attached to a message: its name, local and remote paths, size, extension, a
 * time number and a free-form extra object. The JSON constructor reads keys "name", "local_path",
 * "remote_path", "size", "ext", "time" and "extra" through the setters. toJSONObject writes the
 * same keys, so its output fits that constructor.
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaBinaryBean {

    private String name = "";
    private String localPath = "";
	private String remotePath = "";
    /**
     * Held as an int, so the range is capped at Integer.MAX_VALUE (2147483647).
     */
    private int size = 0;
    private String ext = "";
    private int time = 0;
    /**
     * Starts as an empty JSONObject so a default-built bean still writes an object under "extra";
     * the JSON constructor replaces it with whatever the helper returns for that key.
     */
    private JSONObject extra = new JSONObject();

    public TalkMessageMetaBinaryBean() {

    }

    public TalkMessageMetaBinaryBean(JSONObject jsonObject) {
        setName(TalkUtil.stringFromJsonObject(jsonObject, "name"));
        setLocalPath(TalkUtil.stringFromJsonObject(jsonObject, "local_path"));
        setRemotePath(TalkUtil.stringFromJsonObject(jsonObject, "remote_path"));
        setSize(TalkUtil.intFromJsonObject(jsonObject, "size"));
        setExt(TalkUtil.stringFromJsonObject(jsonObject, "ext"));
        setTime(TalkUtil.intFromJsonObject(jsonObject, "time"));
        setExtra(TalkUtil.jsonObjectFromJsonObject(jsonObject, "extra"));
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return this.localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

	public String getRemotePath() {
		return this.remotePath;
	}

	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}

    public int getSize() {
        return this.size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getExt() {
        return this.ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getTime() {
        return this.time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Returns the held object itself, so edits to it show up in later toJSONObject output.
     */
    public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

	public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        TalkUtil.putToJsonObject(jsonObject, "name", getName());
        TalkUtil.putToJsonObject(jsonObject, "local_path", getLocalPath());
		TalkUtil.putToJsonObject(jsonObject, "remote_path", getRemotePath());
        TalkUtil.putToJsonObject(jsonObject, "size", getSize());
        TalkUtil.putToJsonObject(jsonObject, "ext", getExt());
        TalkUtil.putToJsonObject(jsonObject, "time", getTime());
        TalkUtil.putToJsonObject(jsonObject, "extra", getExtra());
        return jsonObject;
	}
	
	@Override
	public String toString() {
		return toJSONObject().toString();
	}

}
