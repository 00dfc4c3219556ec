package io.fabric.sdk.android;

/**
 * Stand-in for a Fabric kit (io.fabric.sdk.android.Kit).
 */
public abstract class Kit {
}
