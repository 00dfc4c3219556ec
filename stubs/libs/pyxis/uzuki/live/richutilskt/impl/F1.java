// Stand-in for pyxis.uzuki.live.richutilskt.impl.F1 (written from the app's calls): a callback with
// one argument.
package pyxis.uzuki.live.richutilskt.impl;

public interface F1<T> {
    void invoke(T t);
}
