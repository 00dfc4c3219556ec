// Stand-in for pyxis.uzuki.live.naraeimagepicker (image picker library): settings of one pick.
package pyxis.uzuki.live.naraeimagepicker.item;

import java.io.Serializable;

import pyxis.uzuki.live.naraeimagepicker.item.enumeration.ViewMode;

public class PickerSettingItem implements Serializable {
    private int pickLimit = 1;
    private String exceedLimitMessage;
    private boolean enableUpInParentView;

    public int getPickLimit() { return pickLimit; }
    public void setPickLimit(int pickLimit) { this.pickLimit = pickLimit; }

    public String getExceedLimitMessage() { return exceedLimitMessage; }
    public void setExceedLimitMessage(String message) { this.exceedLimitMessage = message; }

    /** this picker always shows folders first, so the mode is not kept */
    public void setViewMode(ViewMode viewMode) { }

    /** shows an "up" bar above a folder's images that leads back to the folder list */
    public boolean isEnableUpInParentView() { return enableUpInParentView; }
    public void setEnableUpInParentView(boolean enable) { this.enableUpInParentView = enable; }

    /** this picker has no zoomed preview, so the flag is not kept */
    public void setDisableZoomMode(boolean disable) { }
}
