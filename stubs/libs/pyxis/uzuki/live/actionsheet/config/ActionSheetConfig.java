// Stand-in for pyxis.uzuki.live.actionsheet (bottom action sheet library): what a sheet shows.
package pyxis.uzuki.live.actionsheet.config;

import java.util.ArrayList;
import java.util.List;

import pyxis.uzuki.live.actionsheet.ActionSheet;
import pyxis.uzuki.live.actionsheet.model.ActionButton;

public class ActionSheetConfig {
    final List<ActionButton> items = new ArrayList<>();
    boolean cancelableOnTouchOutside;
    String cancelButton;
    OnActionButtonClickListener listener;

    public List<ActionButton> getItems() { return items; }
    public boolean isCancelableOnTouchOutside() { return cancelableOnTouchOutside; }
    public String getCancelButton() { return cancelButton; }
    public OnActionButtonClickListener getListener() { return listener; }

    public interface OnActionButtonClickListener {
        void onClick(ActionSheet sheet, ActionButton button, int position);
    }

    public static class Builder {
        private final ActionSheetConfig config = new ActionSheetConfig();

        public Builder setItems(List<ActionButton> items) {
            config.items.addAll(items);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            config.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setCancelButton(String title) {
            config.cancelButton = title;
            return this;
        }

        public Builder setOnActionButtonClickListener(OnActionButtonClickListener listener) {
            config.listener = listener;
            return this;
        }

        public ActionSheetConfig build() {
            return config;
        }
    }
}
