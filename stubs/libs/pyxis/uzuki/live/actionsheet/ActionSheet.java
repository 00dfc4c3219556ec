// Stand-in for pyxis.uzuki.live.actionsheet (bottom action sheet library): the sheet itself, a
// DialogFragment at the bottom of the screen listing the buttons and a cancel button.
package pyxis.uzuki.live.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import pyxis.uzuki.live.actionsheet.config.ActionSheetConfig;
import pyxis.uzuki.live.actionsheet.model.ActionButton;

public class ActionSheet extends DialogFragment {
    private ActionSheetConfig config;

    /**
     * Shows the sheet. A button tap closes it and reports the button and its index in the list;
     * the cancel button and an outside touch close it without a report.
     */
    public static ActionSheet show(Activity activity, FragmentManager manager, ActionSheetConfig config) {
        ActionSheet sheet = new ActionSheet();
        sheet.config = config;
        sheet.show(manager, ActionSheet.class.getName());
        return sheet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet restored after its screen was recreated has lost its buttons and listener.
        if (config == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.LTGRAY);
        for (int i = 0; i < config.getItems().size(); i++) {
            ActionButton button = config.getItems().get(i);
            int position = i;
            root.addView(row(button.getTitle(), button.getTextColor(), 1, v -> {
                dismiss();
                if (config.getListener() != null) config.getListener().onClick(this, button, position);
            }));
        }
        if (config.getCancelButton() != null) {
            root.addView(row(config.getCancelButton(), Color.DKGRAY, 8, v -> dismiss()));
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(config.isCancelableOnTouchOutside());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView row(String title, int color, int gapDp, android.view.View.OnClickListener click) {
        float density = getResources().getDisplayMetrics().density;
        TextView text = new TextView(getActivity());
        text.setText(title);
        text.setTextColor(color);
        text.setTextSize(17);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.WHITE);
        text.setMinHeight((int) (52 * density));
        text.setOnClickListener(click);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (gapDp * density);
        text.setLayoutParams(params);
        return text;
    }

    /**
     * Closes the sheet; harmless when it is already closed or its screen is going away.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) dismissAllowingStateLoss();
    }
}
