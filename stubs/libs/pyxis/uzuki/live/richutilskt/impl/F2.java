// Stand-in for the two-argument callback of pyxis.uzuki.live.richutilskt (the app passes only
// lambdas, so the name is this stand-in's own): RPermission and RPickMedia answer through it.
package pyxis.uzuki.live.richutilskt.impl;

public interface F2<A, B> {
    void invoke(A a, B b);
}
