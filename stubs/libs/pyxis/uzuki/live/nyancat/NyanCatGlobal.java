// Stand-in for pyxis.uzuki.live.nyancat.NyanCatGlobal (written from the app's calls): keeps the
// logger configuration; its package name is the log tag.
package pyxis.uzuki.live.nyancat;

import pyxis.uzuki.live.nyancat.config.LoggerConfig;

public class NyanCatGlobal {
    private static LoggerConfig config;

    public static void breed(LoggerConfig loggerConfig) {
        config = loggerConfig;
    }

    static String tag() {
        return config != null ? config.getPackageName() : "NyanCat";
    }
}
