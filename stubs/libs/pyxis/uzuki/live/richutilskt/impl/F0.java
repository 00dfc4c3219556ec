// Stand-in for pyxis.uzuki.live.richutilskt.impl.F0 (written from the app's calls): a callback
// without arguments.
package pyxis.uzuki.live.richutilskt.impl;

public interface F0 {
    void invoke();
}
