/*
 * Groups a message's attachments by kind (images, binaries, locations and shared items), each as
 * an ordered list, plus one room bean and one user bean. The JSON constructor reads the arrays
 * under "image", "binary", "location" and "share" and the objects under "room" and "user", turning
 * each array element into its bean. toJSONObject writes the same six keys back in list order.
 * Getters hand out the live lists, so callers can add, remove or reorder entries directly.
 */
package ra.genius.talk.client.dao.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ra.genius.talk.client.util.TalkUtil;

public class TalkMessageMetaBean {

    /**
     * Element order is kept through parsing and serializing, since every loop runs from index 0
     * upward.
     */
    private ArrayList<TalkMessageMetaImageBean> imageBeans = new ArrayList<TalkMessageMetaImageBean>();

    private ArrayList<TalkMessageMetaBinaryBean> binaryBeans = new ArrayList<TalkMessageMetaBinaryBean>();

    private ArrayList<TalkMessageMetaLocationBean> locationBeans = new ArrayList<TalkMessageMetaLocationBean>();

    /**
     * Shared items are stored under the JSON key "share", not under a key matching the field name.
     */
    private ArrayList<TalkMessageMetaLetsgoBean> letsgoBeans = new ArrayList<TalkMessageMetaLetsgoBean>();

    /**
     * Room and user start as empty beans rather than null, so toJSONObject works on a bean built
     * with the no-argument constructor.
     */
    private TalkMessageMetaRoomBean roomBean = new TalkMessageMetaRoomBean();

    private TalkMessageMetaUserBean userBean = new TalkMessageMetaUserBean();

    public TalkMessageMetaBean() {
        
    }
    
    /**
     * Each loop calls length() directly on the array returned for its key, and room and user are
     * replaced outright with beans built from their sub-objects.
     */
    public TalkMessageMetaBean(JSONObject jsonObject) {
        JSONArray imageBeanJSONArray = TalkUtil.jsonArrayFromJsonObject(jsonObject, "image");
        JSONArray binaryBeanJSONArray = TalkUtil.jsonArrayFromJsonObject(jsonObject, "binary");
        JSONArray locationBeanJSONArray = TalkUtil.jsonArrayFromJsonObject(jsonObject, "location");
        JSONArray letsgoBeanJSONArray = TalkUtil.jsonArrayFromJsonObject(jsonObject, "share");
        for (int i = 0; i < imageBeanJSONArray.length(); i++) {
            this.imageBeans.add(new TalkMessageMetaImageBean(TalkUtil.jsonObjectFromJsonArray(imageBeanJSONArray, i)));
        }
        for (int i = 0; i < binaryBeanJSONArray.length(); i++) {
            this.binaryBeans.add(new TalkMessageMetaBinaryBean(TalkUtil.jsonObjectFromJsonArray(binaryBeanJSONArray, i)));
        }
        for (int i = 0; i < locationBeanJSONArray.length(); i++) {
            this.locationBeans.add(new TalkMessageMetaLocationBean(TalkUtil.jsonObjectFromJsonArray(locationBeanJSONArray, i)));
        }
        for (int i = 0; i < letsgoBeanJSONArray.length(); i++) {
            this.letsgoBeans.add(new TalkMessageMetaLetsgoBean(TalkUtil.jsonObjectFromJsonArray(letsgoBeanJSONArray, i)));
        }
        this.roomBean = new TalkMessageMetaRoomBean(TalkUtil.jsonObjectFromJsonObject(jsonObject, "room"));
        this.userBean = new TalkMessageMetaUserBean(TalkUtil.jsonObjectFromJsonObject(jsonObject, "user"));
    }
    
    public TalkMessageMetaBean(String jsonString) {
        this(TalkUtil.jsonObjectFromString(jsonString));
    }
    
    public void addImageBean(TalkMessageMetaImageBean imageBean) {
        this.imageBeans.add(imageBean);
    }

    public void addLetsgoBean(TalkMessageMetaLetsgoBean letsgoBean) {
        this.letsgoBeans.add(letsgoBean);
    }
    
    public void addBinaryBean(TalkMessageMetaBinaryBean binaryBean) {
        this.binaryBeans.add(binaryBean);
    }

    public void addLocationBean(TalkMessageMetaLocationBean locationBean) {
        this.locationBeans.add(locationBean);
    }

    /**
     * Replaces the entry at idx, which must lie in 0..size-1; ArrayList.set throws
     * IndexOutOfBoundsException otherwise, for example idx 2 on a list of two images. Use
     * addImageBean to append instead.
     */
    public void setImageBean(TalkMessageMetaImageBean imageBean, int idx) {
        this.imageBeans.set(idx, imageBean);
    }
    
    public void setBinaryBean(TalkMessageMetaBinaryBean binaryBean, int idx) {
        this.binaryBeans.set(idx, binaryBean);
    }
    
    public void setLocationBean(TalkMessageMetaLocationBean locationBean, int idx) {
        this.locationBeans.set(idx, locationBean);
    }
    
    /**
     * Returns the bean's own list, not a copy, so changes made through it show up in the next
     * toJSONObject call.
     */
    public ArrayList<TalkMessageMetaImageBean> getImageBeans() {
        return this.imageBeans;
    }
    
    public ArrayList<TalkMessageMetaBinaryBean> getBinaryBeans() {
        return this.binaryBeans;
    }
    
    public ArrayList<TalkMessageMetaLocationBean> getLocationBeans() {
        return this.locationBeans;
    }

    public ArrayList<TalkMessageMetaLetsgoBean> getLetsgoBeans() {
        return this.letsgoBeans;
    }

    public TalkMessageMetaRoomBean getRoomBean() {
        return this.roomBean;
    }
    
    /**
     * Keep this non-null: toJSONObject calls toJSONObject on the room bean with no null check.
     */
    public void setRoomBean(TalkMessageMetaRoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public TalkMessageMetaUserBean getUserBean() {
        return this.userBean;
    }
    
    /**
     * Keep this non-null for the same reason as the room bean.
     */
    public void setUserBean(TalkMessageMetaUserBean userBean) {
        this.userBean = userBean;
    }
    
    /**
     * Builds fresh top-level arrays on every call, so the returned object shares no JSONArray with
     * this bean's lists. An empty list still writes its key with an empty array; for example, a
     * text-only message gives "image":[].
     */
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        JSONArray imageBeanJSONArray = new JSONArray();
        JSONArray binaryBeanJSONArray = new JSONArray();
        JSONArray locationBeanJSONArray = new JSONArray();
        JSONArray letsgoBeanJSONArray = new JSONArray();
        for (int i = 0; i < this.imageBeans.size(); i++) {
            TalkUtil.putToJsonArray(imageBeanJSONArray, this.imageBeans.get(i).toJSONObject());
        }
        for (int i = 0; i < this.binaryBeans.size(); i++) {
            TalkUtil.putToJsonArray(binaryBeanJSONArray, this.binaryBeans.get(i).toJSONObject());
        }
        for (int i = 0; i < this.locationBeans.size(); i++) {
            TalkUtil.putToJsonArray(locationBeanJSONArray, this.locationBeans.get(i).toJSONObject());
        }
        for (int i = 0; i < this.letsgoBeans.size(); i++) {
            TalkUtil.putToJsonArray(letsgoBeanJSONArray, this.letsgoBeans.get(i).toJSONObject());
        }
        TalkUtil.putToJsonObject(jsonObject, "image", imageBeanJSONArray);
        TalkUtil.putToJsonObject(jsonObject, "binary", binaryBeanJSONArray);
        TalkUtil.putToJsonObject(jsonObject, "location", locationBeanJSONArray);
        TalkUtil.putToJsonObject(jsonObject, "share", letsgoBeanJSONArray);
        TalkUtil.putToJsonObject(jsonObject, "room", this.roomBean.toJSONObject());
        TalkUtil.putToJsonObject(jsonObject, "user", this.userBean.toJSONObject());
        return jsonObject;
    }
    
    @Override
    public String toString() {
        return toJSONObject().toString();
    }

}
