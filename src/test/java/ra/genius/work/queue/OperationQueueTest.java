/*
 * Checks that OperationQueue hands each operation's callback to the main thread in the order the
 * operations were added, passing null for one whose execute threw.
 */
package ra.genius.work.queue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OperationQueueTest {

    @Test
    public void callbacksRunOnTheMainThreadInOrderWithNullForAFailure() throws Exception {
        OperationQueue queue = OperationQueue.createQueue();
        List<Object> results = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            final int n = i;
            queue.addOperation(new Operation<Integer>() {
                @Override
                public Integer execute() throws Exception {
                    // The middle operation throws, so its callback receives null instead of 10.
                    if (n == 1) throw new OperationException("fails");
                    return n * 10;
                }

                @Override
                public void callback(Integer result) {
                    assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
                    results.add(result);
                }
            });
        }
        // The loop idles the main looper in 10 ms steps so callbacks posted to it can run, and
        // sleeps so the queue can work, giving up after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (results.size() < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(3, results.size());
        assertEquals(0, results.get(0));
        assertNull(results.get(1));
        assertEquals(20, results.get(2));
    }
}
