// Stand-in for pyxis.uzuki.live.actionsheet (bottom action sheet library): one button of the sheet.
package pyxis.uzuki.live.actionsheet.model;

public class ActionButton {
    private final String title;
    private final int textColor;

    public ActionButton(String title, int textColor) {
        this.title = title;
        this.textColor = textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }
}
