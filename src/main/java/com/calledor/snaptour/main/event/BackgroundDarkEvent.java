package com.calledor.snaptour.main.event;

public class BackgroundDarkEvent {
    private boolean darkFlag;

    public BackgroundDarkEvent(boolean darkFlag) {
        this.darkFlag = darkFlag;
    }

    /**
     * It is posted true while the fab menu is open.
     */
    public boolean getDarkFlag() {
        return darkFlag;
    }

    public void setDarkFlag(boolean darkFlag) {
        this.darkFlag = darkFlag;
    }
}
