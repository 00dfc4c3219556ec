package com.calledor.snaptour.main.event;

public class BackgroundDarkEvent {
    private boolean darkFlag;

    public BackgroundDarkEvent(boolean darkFlag) {
        this.darkFlag = darkFlag;
    }

    /**
     * Despite the getter name, this returns the dark flag. It is posted true while the fab menu is
     * open.
     */
    public boolean getGenderFlag() {
        return darkFlag;
    }

    public void setGenderFlag(boolean darkFlag) {
        this.darkFlag = darkFlag;
    }
}
