/*
 * Relays chat events to every registered UIUpdateCallback on the thread whose Looper created
 * callbackHandler. Public entry points queue data and post Handler messages, one per callback,
 * each carrying that callback as obj; handleMessage unpacks the payload and calls the matching
 * callback method. Received messages and kick notices are debounced by 500 ms, and read receipts
 * are batched by the same delay unless more than 50 pile up. Sent messages are drained on the next
 * loop pass, and failures are delivered at once. Received and failed ids accumulate in shared
 * queues that the last delivered message of a batch empties.
 */
package com.calledor.snaptour.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.chat.UIUpdateCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import ra.genius.talk.client.dao.bean.TalkMessageBean;

public class TalkUiManager {

    private static final int DELAY = 500;

    private static final String MSG_BEAN_LIST = "msgBeanList";
    private static final String ROOM_ID = "roomId";
    private static final int RECEIVE_MESSAGE = 1000;
    private static final int SENT_MESSAGE = 1001;
    private static final int READ_MESSAGE = 1002;
    private static final int FAIL_MESSAGE = 1003;
    private static final int ROOM_DESTROY = 9999;
    private static final int KICK = 9998;

    /**
     * read flushes immediately once the queue holds more than this, so the 51st pending receipt
     * skips the delay.
     */
    private static final int QUEUE_MAX_SIZE = 50;

    private BaseApplication app;

    private Object lockObject = new Object();

    private ArrayList<UIUpdateCallback> callbacks = new ArrayList<>();
    /**
     * Parallel list of hash-code strings that addCallback uses to spot a callback that is already
     * registered.
     */
    private ArrayList<String> callbackHashCodes = new ArrayList<>();

    private ConcurrentLinkedQueue<TalkMessageBean> receiveMessageQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TalkMessageBean> readMessageQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<TalkMessageBean> sendMessageQueue = new ConcurrentLinkedQueue<>();

    private ConcurrentLinkedQueue<Long> failMessageQueue = new ConcurrentLinkedQueue<>();

    public TalkUiManager(BaseApplication app) {
        this.app = app;
    }

    public void addCallback(UIUpdateCallback callback) {

        synchronized (lockObject) {
            // A callback whose hash code is already recorded is removed and re-added, so it stays
            // registered once and moves to the end of the delivery order.
            if( callbackHashCodes.contains( String.valueOf( callback.hashCode() ) ) ) {
                callbacks.remove( callback );
                callbackHashCodes.remove( String.valueOf( callback.hashCode() ) );
            }
            callbacks.add( callback );
            callbackHashCodes.add( String.valueOf( callback.hashCode() ) );
        }
    }

    public void removeCallback(UIUpdateCallback callback) {
        synchronized (lockObject) {
            callbacks.remove( callback );
        }
    }

    public void recvMessage(final TalkMessageBean bean) {
        
        synchronized (lockObject) {
            // Queued once, and the pending batch is cancelled once, so every callback gets it.
            receiveMessageQueue.add(bean);
            // Cancelling the pending batch restarts the 500 ms window, so beans arriving closer
            // together than that reach the callbacks together in one list after the last one.
            callbackHandler.removeMessages( RECEIVE_MESSAGE );
            for ( UIUpdateCallback callback : callbacks ) {
                recvMessage( RECEIVE_MESSAGE, callback, bean );
            }
        }
    }

    private void recvMessage(final int code, final UIUpdateCallback callback, TalkMessageBean msgBean) {

        // The bean is not attached; the handler reads receiveMessageQueue when the message fires.
        Message message = callbackHandler.obtainMessage(code, callback);
        callbackHandler.sendMessageDelayed(message, DELAY);
    }

    public void kick(ArrayList<String> memberNos) {
        synchronized (lockObject) {
            // A second kick within 500 ms cancels the first one's messages, so only the latest
            // member list is delivered.
            callbackHandler.removeMessages( KICK );
            for ( UIUpdateCallback callback : callbacks ) {
                kick( KICK, callback, memberNos );
            }
        }
    }

    private void kick(final int code, final UIUpdateCallback callback, ArrayList<String> memberNos) {

        Bundle bundle = new Bundle();
        // Member numbers travel under the same bundle key as message lists.
        bundle.putSerializable(MSG_BEAN_LIST, memberNos);

        Message message = callbackHandler.obtainMessage(code, callback);
        message.setData(bundle);
        callbackHandler.sendMessageDelayed(message, DELAY);
    }

    public void read(final TalkMessageBean bean) {

        readMessageQueue.add( bean );

        // Each call restarts the delay, so receipts arriving more often than every 500 ms keep
        // waiting until the queue exceeds fifty.
        if ( readMessageQueue.size() > QUEUE_MAX_SIZE ) {
            callbackHandler.removeCallbacks( readRunnable );
            callbackHandler.post( readRunnable );
        } else {
            callbackHandler.removeCallbacks( readRunnable );
            callbackHandler.postDelayed( readRunnable, DELAY);
        }
    }

    private void read(final int code, final UIUpdateCallback callback, List<TalkMessageBean> msgBean) {

        Bundle bundle = new Bundle();
        // The cast requires the list to be an ArrayList, which readRunnable always passes; every
        // callback receives the same list instance.
        bundle.putSerializable(MSG_BEAN_LIST, (ArrayList<TalkMessageBean>) msgBean);

        Message message = callbackHandler.obtainMessage(code, callback);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public void sent(final TalkMessageBean messageBean) {

        sendMessageQueue.add( messageBean );
        // Posts the drain on every call without cancelling earlier posts. Two sent calls before
        // the looper runs deliver both beans in the first pass and an empty list in the second.
        callbackHandler.post( sendRunnable );
    }

    private void sent(final int code, final UIUpdateCallback callback, List<TalkMessageBean> messageBean) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(MSG_BEAN_LIST, (ArrayList<TalkMessageBean>) messageBean);

        Message message = callbackHandler.obtainMessage(code, callback);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    public void fail(long messageId) {

        failMessageQueue.add( messageId );
        // Sent without delay and without cancelling earlier ones, so each call adds one message
        // per callback.
        for ( UIUpdateCallback callback : callbacks ) {
            fail( FAIL_MESSAGE, callback );
        }
    }

    private void fail(final int code, final UIUpdateCallback callback) {

        Message message = callbackHandler.obtainMessage(code, callback);
        callbackHandler.sendMessage(message);
    }

    public void destroy(String roomId) {
        // sendRunnable is queued ahead of the ROOM_DESTROY messages, so pending sent beans are
        // drained first. The SENT_MESSAGE messages it then sends still land behind the
        // ROOM_DESTROY ones.
        callbackHandler.post( sendRunnable );
        for ( UIUpdateCallback callback : callbacks ) {
            destroy( ROOM_DESTROY, callback, roomId );
        }
    }

    private void destroy(final int code, final UIUpdateCallback callback, String roomId) {

        Bundle bundle = new Bundle();
        bundle.putString(ROOM_ID, roomId);

        Message message = callbackHandler.obtainMessage(code, callback);
        message.setData(bundle);
        callbackHandler.sendMessage(message);
    }

    @SuppressLint("HandlerLeak")
    private Handler callbackHandler = new Handler(){

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            
            switch ( msg.what ) {
                case RECEIVE_MESSAGE:

                    // Takes the whole queue as one batch and empties it for the next debounce
                    // window once the last callback of the batch has it.
                    TalkMessageBean[] beans = Collections.synchronizedCollection( receiveMessageQueue )
                            .toArray( new TalkMessageBean[ receiveMessageQueue.size() ] );
                    // With two callbacks and three queued beans, the first message sees the second
                    // still pending and keeps the queue. The second finds none left and clears it,
                    // so both callbacks get all three beans.
                    if ( ! hasMessages( RECEIVE_MESSAGE ) ) {
                        receiveMessageQueue.clear();
                    }
                    ((UIUpdateCallback) msg.obj).recvMessage( Arrays.asList( beans ) );
                    break;
                case READ_MESSAGE:
                    ArrayList<TalkMessageBean> readBean = (ArrayList<TalkMessageBean>) msg.getData().get(MSG_BEAN_LIST);
                    ((UIUpdateCallback) msg.obj).read(readBean);
                    break;
                case SENT_MESSAGE:
                    ArrayList<TalkMessageBean> sentBean = (ArrayList<TalkMessageBean>) msg.getData().get(MSG_BEAN_LIST);
                    ((UIUpdateCallback) msg.obj).sent(sentBean);
                    break;
                case FAIL_MESSAGE:

                    // Emptied once the last callback of the batch has it, as for received messages.
                    Long[] messageId = Collections.synchronizedCollection( failMessageQueue )
                            .toArray( new Long[ failMessageQueue.size() ] );
                    if ( ! hasMessages( FAIL_MESSAGE ) ) {
                        failMessageQueue.clear();
                    }

                    ((UIUpdateCallback) msg.obj).fail( Arrays.asList(messageId) );
                    break;
                case ROOM_DESTROY:
                    // String.valueOf turns a missing room id into the text null instead of a null
                    // reference.
                    String roomId = String.valueOf(msg.getData().get(ROOM_ID));
                    ((UIUpdateCallback) msg.obj).destroy(roomId);
                    break;
                case KICK:
                    ArrayList<String> memberNos = (ArrayList<String>) msg.getData().get(MSG_BEAN_LIST);
                    ((UIUpdateCallback) msg.obj).kick(memberNos);
                    break;
                default: break;
            }
        }
    };

    private Runnable readRunnable = () -> {
            // Copies then clears the shared queue. The READ_MESSAGE messages it sends run after
            // this runnable, in the order the callbacks are listed.
            ArrayList<TalkMessageBean> arrayList = new ArrayList<>( readMessageQueue );
            readMessageQueue.clear();
            for ( UIUpdateCallback callback : callbacks ) {
                read( READ_MESSAGE, callback, arrayList );
            }
    };

    private Runnable sendRunnable = () -> {
        ArrayList<TalkMessageBean> arrayList = new ArrayList<>( sendMessageQueue );
        sendMessageQueue.clear();
            for ( UIUpdateCallback callback : callbacks ) {
                sent ( SENT_MESSAGE, callback, arrayList );
            }
    };
}
