// Stand-in for the Kakao SDK 1.x message content (com.kakao.message.template.ContentObject); the
// object is its own builder and the share stand-in reads nothing from it.
package com.kakao.message.template;

public class ContentObject {
    public static ContentObject newBuilder(String title, String imageUrl, LinkObject link) {
        return new ContentObject();
    }

    public ContentObject setDescrption(String description) {
        return this;
    }

    public ContentObject build() {
        return this;
    }
}
