// Stand-in for pyxis.uzuki.live.hintablespinner (spinner with a hint): shows its hint
// (android:hint) until an item is chosen, then the chosen item; a tap opens the list.
package pyxis.uzuki.live.hintablespinner;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HintableSpinner extends AppCompatTextView {
    private final List<String> items = new ArrayList<>();
    private int selected = -1;
    private OnItemSelectedListener listener;

    public interface OnItemSelectedListener {
        void onItemSelected(boolean byUser, View v, int index, String item);
    }

    public HintableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        if (getHint() == null) setHint("Select");
        setOnClickListener(v -> new AlertDialog.Builder(getContext())
                .setItems(items.toArray(new String[0]), (dialog, which) -> select(which, true))
                .show());
    }

    public void addDropdownList(String... items) {
        this.items.addAll(Arrays.asList(items));
    }

    public void addDropdownList(@StringRes int... resIds) {
        for (int resId : resIds) items.add(getContext().getString(resId));
    }

    public List<String> getDropdownList() {
        return items;
    }

    /**
     * Selects the entry with this text; text that is not in the list changes nothing.
     */
    public void setItemSelected(String item) {
        int index = items.indexOf(item);
        if (index >= 0) select(index, false);
    }

    /**
     * The chosen entry, or "" while the hint shows.
     */
    public String getItemSelected() {
        return selected >= 0 ? items.get(selected) : "";
    }

    /**
     * Selects the entry at this 0-based index; an index out of range changes nothing.
     */
    public void setDropDownViewResource(int index) {
        if (index >= 0 && index < items.size()) select(index, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    // Every selection is reported, as a spinner reports setSelection too; byUser tells a choice made in the list.
    private void select(int index, boolean byUser) {
        selected = index;
        setText(items.get(index));
        if (listener != null) listener.onItemSelected(byUser, this, index, items.get(index));
    }
}
