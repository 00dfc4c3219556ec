package com.twitter.sdk.android.core;

/**
 * Stand-in for Twitter Kit's error (com.twitter.sdk.android.core.TwitterException).
 */
public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
