/*
 * Describes one image attached to a message: width and height, name, local and remote paths, size,
 * extension and an extra object. Keys "width", "height", "name", "local_path", "remote_path",
 * "size", "ext" and "extra" are read in the JSON constructor through the setters and written by
 * toJSONObject under the same names; toString returns that object as text. The field set matches
 * the binary attachment bean, except that it has width and height instead of time.
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaImageBean {

    /**
     * Width and height default to 0 when built without JSON, and 0 is what gets written if nothing
     * sets them.
     */
    private int width = 0;
    private int height = 0;
    private String name = "";
    private String localPath = "";
	private String remotePath = "";
    private int size = 0;
    private String ext = "";
    /**
     * Starts as an empty object so the no-argument form still writes "extra" as an object;
     * getExtra returns this same instance, so edits to it reach later output.
     */
    private JSONObject extra = new JSONObject();

    public TalkMessageMetaImageBean() {

    }

    /**
     * Each field goes through its setter, so any check added to a setter also applies to parsed
     * input.
     */
    public TalkMessageMetaImageBean(JSONObject jsonObject) {
        setWidth(TalkUtil.intFromJsonObject(jsonObject, "width"));
        setHeight(TalkUtil.intFromJsonObject(jsonObject, "height"));
        setName(TalkUtil.stringFromJsonObject(jsonObject, "name"));
        setLocalPath(TalkUtil.stringFromJsonObject(jsonObject, "local_path"));
        setRemotePath(TalkUtil.stringFromJsonObject(jsonObject, "remote_path"));
        setSize(TalkUtil.intFromJsonObject(jsonObject, "size"));
        setExt(TalkUtil.stringFromJsonObject(jsonObject, "ext"));
        setExtra(TalkUtil.jsonObjectFromJsonObject(jsonObject, "extra"));
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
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

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

	public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        TalkUtil.putToJsonObject(jsonObject, "width", getWidth());
        TalkUtil.putToJsonObject(jsonObject, "height", getHeight());
        TalkUtil.putToJsonObject(jsonObject, "name", getName());
        TalkUtil.putToJsonObject(jsonObject, "local_path", getLocalPath());
		TalkUtil.putToJsonObject(jsonObject, "remote_path", getRemotePath());
        TalkUtil.putToJsonObject(jsonObject, "size", getSize());
        TalkUtil.putToJsonObject(jsonObject, "ext", getExt());
        TalkUtil.putToJsonObject(jsonObject, "extra", getExtra());
        return jsonObject;
	}
	
	@Override
	public String toString() {
		return toJSONObject().toString();
	}

}
