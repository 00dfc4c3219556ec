// Stand-in for pyxis.uzuki.live.nyancat.NyanCat (written from the app's calls): formats messages and
// writes them to logcat under the tag set by NyanCatGlobal.breed (a given tag for tag(...)).
package pyxis.uzuki.live.nyancat;

import android.util.Log;

public class NyanCat {

    public static void d(Object message) {
        Log.d(NyanCatGlobal.tag(), String.valueOf(message));
    }

    public static void d(String format, Object... args) {
        Log.d(NyanCatGlobal.tag(), format(format, args));
    }

    public static void e(String format, Object... args) {
        Log.e(NyanCatGlobal.tag(), format(format, args));
    }

    public static void e(Throwable throwable) {
        Log.e(NyanCatGlobal.tag(), String.valueOf(throwable.getMessage()), throwable);
    }

    public static void e(Throwable throwable, String format, Object... args) {
        Log.e(NyanCatGlobal.tag(), format(format, args), throwable);
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    /** A format without arguments is written as it is (some calls carry a bare %s). */
    static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(format, args);
    }

    /** Logger under a tag of the caller's choice. */
    public static class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void i(String format, Object... args) {
            Log.i(tag, format(format, args));
        }

        public void e(String format, Object... args) {
            Log.e(tag, format(format, args));
        }
    }
}
