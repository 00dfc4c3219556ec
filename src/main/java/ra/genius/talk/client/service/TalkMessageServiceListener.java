/*
 * Lets a listener learn, by identifier, which queued message failed to send.
 */
package ra.genius.talk.client.service;

public interface TalkMessageServiceListener {
    public void onSendMessageFail(long identifier);
}
