// Stand-in for pyxis.uzuki.live.naraeimagepicker (image picker library): how the picker lists images.
package pyxis.uzuki.live.naraeimagepicker.item.enumeration;

public enum ViewMode {
    /** folders first, then the images of the chosen folder */
    FolderView
}
