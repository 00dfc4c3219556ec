// Stand-in for pyxis.uzuki.live.nyancat.config.LoggerConfig (written from the app's call): the
// package name, used as log tag. The flag (the app passes false; what it switches cannot be told
// from that one call) and the timing are taken and not used: every level is written.
package pyxis.uzuki.live.nyancat.config;

public class LoggerConfig {
    private final String packageName;

    public LoggerConfig(String packageName, boolean flag, TriggerTiming triggerTiming) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
