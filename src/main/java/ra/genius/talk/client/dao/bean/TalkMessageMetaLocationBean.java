/*
 * Describes one location attached to a message as latitude, longitude, an address text, an option
 * string and an extra object. These are read from and written to JSON under the keys "latitude",
 * "longitude", "address", "option" and "extra". toString returns the JSON text built by
 * toJSONObject.
 */
package ra.genius.talk.client.dao.bean;

import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaLocationBean {

	/**
	 * Coordinates default to 0.0 and are held as doubles, read with the double helper rather than
	 * the int one used for sizes in the other beans.
	 */
	private double latitude = 0;
    private double longitude = 0;
    private String address = "";
    private JSONObject extra = new JSONObject();
	/**
	 * Unlike the other fields, option has no initializer, so a bean built with the no-argument
	 * constructor holds null here until setOption is called.
	 */
	private String option;

    public TalkMessageMetaLocationBean() {

    }

    public TalkMessageMetaLocationBean(JSONObject jsonObject) {
        this.setLatitude(TalkUtil.doubleFromJsonObject(jsonObject, "latitude"));
        this.setLongitude(TalkUtil.doubleFromJsonObject(jsonObject, "longitude"));
        this.setAddress(TalkUtil.stringFromJsonObject(jsonObject, "address"));
        this.setExtra(TalkUtil.jsonObjectFromJsonObject(jsonObject, "extra"));
        this.setOption(TalkUtil.stringFromJsonObject(jsonObject, "option"));
    }

	public String getOption() {
		return this.option;
	}
	
	public void setOption(String option) {
		this.option = option;
	}

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /**
     * Writes the same key names the JSON constructor reads, so its output can be passed back to
     * that constructor.
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        TalkUtil.putToJsonObject(jsonObject, "latitude", this.getLatitude());
        TalkUtil.putToJsonObject(jsonObject, "longitude", this.getLongitude());
        TalkUtil.putToJsonObject(jsonObject, "address", this.getAddress());
        TalkUtil.putToJsonObject(jsonObject, "extra", this.getExtra());
        TalkUtil.putToJsonObject(jsonObject, "option", this.getOption());
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
