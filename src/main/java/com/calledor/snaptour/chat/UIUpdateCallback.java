/*
 * Declares the six callbacks a chat screen implements: message lists for read, sent and received
 * events, numbers of failed messages, kicked member numbers and a destroyed room's rid.
 */
package com.calledor.snaptour.chat;

import java.util.List;

import ra.genius.talk.client.dao.bean.TalkMessageBean;

public interface UIUpdateCallback
{
    public void read(final List<TalkMessageBean> messages);
    public void sent(final List<TalkMessageBean> messages);
    public void fail(final List<Long> no);
    public void recvMessage(final List<TalkMessageBean> messages);
    public void kick(final List<String> memberNos);
    public void destroy(final String rid);
}
