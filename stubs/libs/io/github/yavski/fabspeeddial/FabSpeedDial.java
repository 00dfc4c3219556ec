// Stand-in for io.github.yavski.fabspeeddial (speed dial button library, with the visible listener
// and setFabDrawable of the fork the app was written against): a floating button that opens a
// column of mini buttons, one for each item of the menu named by app:fabMenu. Choosing one closes
// the column and reports the item; opening and closing are reported as SHOW and HIDE.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.calledor.snaptour.R;

public class FabSpeedDial extends LinearLayout {
    public enum VisibleState { SHOW, HIDE }

    public interface VisibleListener {
        void onVisibleChanged(VisibleState state);
    }

    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);
    }

    private final LinearLayout menuItems;
    private final FloatingActionButton fab;
    private MenuListener menuListener;
    private VisibleListener visibleListener;
    private boolean open;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        int menuRes = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        Drawable icon = a.getDrawable(R.styleable.FabSpeedDial_fabDrawable);
        a.recycle();

        menuItems = new LinearLayout(context);
        menuItems.setOrientation(VERTICAL);
        menuItems.setGravity(Gravity.END);
        menuItems.setVisibility(GONE);
        addView(menuItems);
        fab = new FloatingActionButton(context);
        fab.setImageDrawable(icon);
        fab.setOnClickListener(v -> {
            if (open) closeMenu(); else openMenu();
        });
        addView(fab);

        if (menuRes != 0) {
            PopupMenu popup = new PopupMenu(context, this);
            popup.inflate(menuRes);
            Menu menu = popup.getMenu();
            for (int i = 0; i < menu.size(); i++) addItem(menu.getItem(i));
        }
    }

    private void addItem(MenuItem item) {
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(getContext());
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(Color.WHITE);
        title.setPadding(gap, gap / 2, gap, gap / 2);
        FloatingActionButton mini = new FloatingActionButton(getContext());
        mini.setSize(FloatingActionButton.SIZE_MINI);
        mini.setImageDrawable(item.getIcon());
        OnClickListener click = v -> {
            closeMenu();
            if (menuListener != null) menuListener.onMenuItemSelected(item);
        };
        title.setOnClickListener(click);
        mini.setOnClickListener(click);
        row.addView(title);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(gap, gap / 2, gap, gap / 2);
        row.addView(mini, params);
        menuItems.addView(row);
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public void setVisibleListener(VisibleListener listener) {
        visibleListener = listener;
    }

    public void setFabDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    /**
     * The column appears and disappears at once here, while the library animates the mini buttons
     * in and out.
     */
    private void openMenu() {
        if (open) return;
        open = true;
        menuItems.setVisibility(VISIBLE);
        if (visibleListener != null) visibleListener.onVisibleChanged(VisibleState.SHOW);
    }

    public void closeMenu() {
        if (!open) return;
        open = false;
        menuItems.setVisibility(GONE);
        if (visibleListener != null) visibleListener.onVisibleChanged(VisibleState.HIDE);
    }
}
