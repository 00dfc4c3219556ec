// Stand-in for the Kakao SDK 1.x message link (com.kakao.message.template.LinkObject); the object
// is its own builder and the share stand-in reads nothing from it.
package com.kakao.message.template;

public class LinkObject {
    public static LinkObject newBuilder() {
        return new LinkObject();
    }

    public LinkObject setAndroidExecutionParams(String params) {
        return this;
    }

    public LinkObject setIosExecutionParams(String params) {
        return this;
    }

    public LinkObject build() {
        return this;
    }
}
