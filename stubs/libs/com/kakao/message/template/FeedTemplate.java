// Stand-in for the Kakao SDK 1.x feed message template (com.kakao.message.template.FeedTemplate);
// the object is its own builder and the share stand-in reads nothing from it.
package com.kakao.message.template;

public class FeedTemplate {
    public static FeedTemplate newBuilder(ContentObject content) {
        return new FeedTemplate();
    }

    public FeedTemplate build() {
        return this;
    }
}
