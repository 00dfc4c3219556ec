// Stand-in for pyxis.uzuki.live.naraeimagepicker.utils.TimeLogger: a stopwatch that logs the time
// spent between its marks.
package pyxis.uzuki.live.naraeimagepicker.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TimeLogger {
    private final String name;
    private final String tag;
    private final long start = SystemClock.elapsedRealtime();
    private long last = start;
    private final List<String> parts = new ArrayList<>();

    public TimeLogger(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public void addPart(String part) {
        long now = SystemClock.elapsedRealtime();
        parts.add(part + ": " + (now - last) + " ms");
        last = now;
    }

    public void println() {
        for (String part : parts) Log.d(tag, name + " | " + part);
        Log.d(tag, name + " | total: " + (last - start) + " ms");
    }
}
