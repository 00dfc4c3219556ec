// Stand-in for pyxis.uzuki.live.nyancat.config.TriggerTiming (written from the app's call): which
// log levels are written; ALL, the one the app picks, writes every level.
package pyxis.uzuki.live.nyancat.config;

public enum TriggerTiming {
    ALL
}
