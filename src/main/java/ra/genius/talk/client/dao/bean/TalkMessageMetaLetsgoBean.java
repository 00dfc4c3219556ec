/*
 * Converts one shared plan entry between a JSONObject and four string fields. The JSON constructor
 * and toJSONObject use the same keys, so an entry survives a round trip.
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

/**
 * Shared plan entry in msg_meta's "share" array: gid is the plan number.
 */
public class TalkMessageMetaLetsgoBean {

    private String gid = "";
    private String title = "";
    private String date = "";
    private String nation = "";

    /**
     * Leaves every field as "", for an entry built through the setters.
     */
    public TalkMessageMetaLetsgoBean() {

    }

    public TalkMessageMetaLetsgoBean(JSONObject jsonObject) {
        // Missing keys, or a null object, give "" through TalkUtil, so no field becomes null here.
        this.setGid(TalkUtil.stringFromJsonObject(jsonObject, "gid"));
        this.setTitle(TalkUtil.stringFromJsonObject(jsonObject, "title"));
        this.setDate(TalkUtil.stringFromJsonObject(jsonObject, "date"));
        this.setNation(TalkUtil.stringFromJsonObject(jsonObject, "nation"));
    }

    public String getGid() {
        return this.gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNation() {
        return this.nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        // A field set to null drops its key, because JSONObject.put removes the mapping for a null
        // value.
        TalkUtil.putToJsonObject(jsonObject, "gid", this.getGid());
        TalkUtil.putToJsonObject(jsonObject, "title", this.getTitle());
        TalkUtil.putToJsonObject(jsonObject, "date", this.getDate());
        TalkUtil.putToJsonObject(jsonObject, "nation", this.getNation());
        return jsonObject;
    }

    @Override
    public String toString() {
        // Builds a fresh JSONObject on every call and gives its compact JSON text.
        return toJSONObject().toString();
    }
}
