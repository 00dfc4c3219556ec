/*
 * Outcome given to OnResponseListener; respond sends FAILURE when no id arrived.
 */
package pyxis.uzuki.live.sociallogin.impl;

public enum ResultType {
    SUCCESS, FAILURE
}
