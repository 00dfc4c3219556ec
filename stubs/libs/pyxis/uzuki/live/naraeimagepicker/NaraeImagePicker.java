// Stand-in for pyxis.uzuki.live.naraeimagepicker (image picker library): starts the picker screen
// and hands its result (PICK_SUCCESS with the chosen file paths, else PICK_FAILED) to the caller.
package pyxis.uzuki.live.naraeimagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import pyxis.uzuki.live.naraeimagepicker.item.PickerSettingItem;

public class NaraeImagePicker {
    public static final int PICK_SUCCESS = 1;
    public static final int PICK_FAILED = 0;
    public static final NaraeImagePicker instance = new NaraeImagePicker();

    private OnPickResultListener pending;

    public interface OnPickResultListener {
        void onSelect(int resultCode, List<String> paths);
    }

    public void start(Activity activity, PickerSettingItem item, OnPickResultListener listener) {
        pending = listener;
        activity.startActivity(new Intent(activity, PickerActivity.class)
                .putExtra(PickerActivity.EXTRA_SETTING, item));
    }

    void deliver(int resultCode, List<String> paths) {
        OnPickResultListener listener = pending;
        pending = null;
        if (listener != null) listener.onSelect(resultCode, paths);
    }
}
