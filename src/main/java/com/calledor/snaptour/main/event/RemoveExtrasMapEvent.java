/*
 * Event naming which map extras to remove: LetsGo, Chat, Around or All. The field default and the
 * no-argument constructor both select All. The other constructor and the setter accept any value,
 * null included.
 */
package com.calledor.snaptour.main.event;

public class RemoveExtrasMapEvent {

    public enum ExtrasMode {
        LetsGo, Chat, Around, All
    }

    private ExtrasMode mExtrasMode = ExtrasMode.All;

    public RemoveExtrasMapEvent() {
        mExtrasMode = ExtrasMode.All;
    }

    public RemoveExtrasMapEvent(ExtrasMode mode) {
        mExtrasMode = mode;
    }

    public ExtrasMode getExtrasMode() {
        return mExtrasMode;
    }

    public void setExtrasMode(ExtrasMode extrasMode) {
        this.mExtrasMode = extrasMode;
    }
}
