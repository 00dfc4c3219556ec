/*
 * Sends queued chat messages on one worker thread. order adds a job to an unbounded queue. The
 * worker started by start takes one job at a time, runs the job's encoder with the client's upload
 * URL, builds the body with Builder3100 and writes it to the client under the job's identifier.
 * Failed sends are reported to TalkClient by identifier. flush reports every queued job as failed,
 * and stop interrupts the worker.
 */
package ra.genius.talk.client.service;

import java.util.concurrent.LinkedBlockingQueue;

import ra.genius.talk.client.TalkClient;
import ra.genius.talk.core.builder.Builder3100;
import ra.genius.talk.core.constants.Cmd;
import ra.genius.talk.core.util.Log;

public class TalkMessageService {

    private TalkClient client = null;
    private LinkedBlockingQueue<TalkMessageServiceBean> queue = null;
    private Thread thread = null;
    private TalkMessageService.ServiceRunnable runnable = null;

    public TalkMessageService(TalkClient client) {
        this.client = client;
        this.queue = new LinkedBlockingQueue<TalkMessageServiceBean>();
    }

    /**
     * On this unbounded queue, offer returns true for any non-null job; a null job throws, which
     * is caught and returned as false.
     */
    public boolean order(TalkMessageServiceBean bean) {
        boolean isOrdered = false;
        try {
            isOrdered = queue.offer(bean);
            Log.trace("Message added at queue.");
        } catch (Exception e1) {
            isOrdered = false;
        }
        return isOrdered;
    }

    public void start() {

        if (runnable == null) {
            runnable = new ServiceRunnable();
        }

        // A terminated thread cannot be restarted, so a fresh one is made around the same
        // runnable; a thread that is still running is left alone.
        if (thread == null) {
            thread = new Thread(runnable);
        } else if (thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(runnable);
        }

        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        } else {
            Log.trace("Transaction thread is already running.");
        }
    }

    /**
     * Only interrupts the worker. Queued jobs stay in the queue, and flush reports them as failed.
     */
    public void stop() {
        if (thread != null) {
            thread.interrupt();
            Log.trace("Transaction thread is stopping.");
        }
    }

    public void clear() {
        queue.clear();
    }

    private void onSendMessageFail(long identifier) {
        if (client != null) {
            client.onSendMessageFail(identifier);
        }
    }

    /**
     * Polls until the queue is empty, reporting each job's identifier as failed; jobs added while
     * flushing are drained as well.
     */
    public void flush() {
        Log.trace("Message service is flushing");
        while (true) {
            try {
                TalkMessageServiceBean bean = queue.poll();
                if (bean != null) {
                    onSendMessageFail(bean.getIdentifier());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (queue.size() == 0) {
                    Log.trace("Message service is flushed");
                    return;
                }
            }
        }
    }

    private class ServiceRunnable implements Runnable {

        @Override
        public void run() {
            do {
                Log.trace("Message service looping");
                long identifier = 0;
                String encodedData = null;
                try {
                    TalkMessageServiceBean bean = queue.take();
                    identifier = bean.getIdentifier();
                    // Any upload runs here on the worker thread, so a slow upload delays every
                    // later job.
                    encodedData = bean.getEncoder().encodeInBackground(client.getUploadApiUrl(), bean.getData());

                    // A null result counts as a failure; continue still runs the finally block.
                    if (encodedData == null) {
                        onSendMessageFail(identifier);
                        continue;
                    }

                    String body = Builder3100.build(
                            bean.getRoomId(),
                            bean.getRoomType(),
                            encodedData,
                            bean.getReceiveUserIdList());
                    client.write(Cmd.W3_MESSAGE, body, bean.getIdentifier());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.trace("Message service exception : " + e.getMessage());

                    // Thread.interrupted() also clears the interrupt flag; take() throws with it
                    // already cleared.
                    boolean stopped = Thread.interrupted() || e instanceof InterruptedException;
                    if(stopped) {
                        // A failure is reported only when encoding had finished. An interrupt
                        // while waiting in take leaves identifier at 0 and reports nothing.
                        if(encodedData != null) {
                            onSendMessageFail(identifier);
                            Log.trace("notifyFailMessage");
                        }
                    } else {
                        // The message taken could not be encoded or written.
                        onSendMessageFail(identifier);
                    }
                    // The loop ends only after a stop that leaves the queue empty.
                    if (stopped && queue.size() == 0) {
                        break;
                    }
                } finally {
                    // Runs after every job, whether it succeeded or not: whenever client.startable
                    // is true, the client is asked to stop.
                    if (client.startable.get()) {
                        client.stop();
                        Log.trace("Request stop");
                    }
                }
            } while (true);
        }
    };
}
