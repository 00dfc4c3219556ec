/*
 * Describes one file entry that Gson maps from JSON: its name, extension, URL, URL prefix, a boxed
 * Long and two lists; unlike ChatRoomBean and ManyBean it does not implement Serializable.
 */
package com.calledor.snaptour.net.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FileBean {
    @SerializedName("bb")
    private List<String> mBb;
    /**
     * A boxed Long, so it reads null when the key is absent.
     */
    @SerializedName("boThumb")
    private Long mBoThumb;
    @SerializedName("ext")
    private String mExt;
    @SerializedName("fileName")
    private String mFileName;
    @SerializedName("prefixUrl")
    private String mPrefixUrl;
    @SerializedName("url")
    private String mUrl;
    /**
     * Gson takes the Integer element type from the generic signature, so [320, 640] arrives as
     * Integers 320 and 640; a missing key leaves the list null, not empty.
     */
    @SerializedName("widths")
    private List<Integer> mWidths;

    public List<String> getBb() {
        return mBb;
    }

    public void setBb(List<String> bb) {
        mBb = bb;
    }

    public Long getBoThumb() {
        return mBoThumb;
    }

    public void setBoThumb(Long boThumb) {
        mBoThumb = boThumb;
    }

    public String getExt() {
        return mExt;
    }

    public void setExt(String ext) {
        mExt = ext;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getPrefixUrl() {
        return mPrefixUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        mPrefixUrl = prefixUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public List<Integer> getWidths() {
        return mWidths;
    }

    public void setWidths(List<Integer> widths) {
        mWidths = widths;
    }

}
