package ra.genius.talk.client.util;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids made by the client: transaction ids of exactly 24 ASCII characters (the frame's tid field)
 * and room ids, which the app registers with the REST server.
 */
public class ID {

    private static final AtomicLong sequence = new AtomicLong();

    /**
     * "T", 13 digits of time in ms and 10 digits of a running number: 24 characters.
     */
    public static String generateTransactionId() {
        return String.format(Locale.US, "T%013d%010d",
                System.currentTimeMillis() % 10000000000000L, sequence.incrementAndGet() % 10000000000L);
    }

    public static String generateMultiRoomId(short pid, String uid) {
        return "M" + pid + "_" + uid + "_" + System.currentTimeMillis() + "_" + sequence.incrementAndGet();
    }
}
