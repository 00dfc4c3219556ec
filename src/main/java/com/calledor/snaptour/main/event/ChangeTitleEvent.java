/*
 * Event carrying an Android resource ID for a new title, held in one mutable int field.
 */
package com.calledor.snaptour.main.event;

public class ChangeTitleEvent {
    private int titleRes;

    public ChangeTitleEvent(int titleRes) {
        this.titleRes = titleRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
