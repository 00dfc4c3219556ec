/*
 * Adds a side drawer to the tab host. onCreate wraps the screen in a DrawerLayout whose drawer
 * frame holds a menu view, and subclasses place their own layout into the content frame through
 * addContentView. The drawer opens from the end edge. Back presses and pausing close it first, and
 * every closeDrawer call runs the onClosedDrawer hook.
 */
package com.calledor.snaptour.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.view.MenuView;
import com.calledor.snaptour.main.ui.view.MenuViewImpl;

public abstract class BaseSlideActivity extends BaseTabActivity {

    private DrawerLayout drawerLayout;
    private FrameLayout drawerFrame, contentFrame;
    /**
     * openDrawer, closeDrawer and isOpened use this field, while onPause and onBackPressed pass
     * Gravity.END directly.
     */
    private int drawerGravity = Gravity.END;

    private OnDrawerCloseListener drawerCloseListener;

    public interface OnDrawerCloseListener {
        void onDrawerClosed(View drawerView);
    }

    protected MenuViewImpl menuView;

    /**
     * Factory for the drawer's menu; override it to supply a different MenuViewImpl.
     */
    protected MenuViewImpl getMenuView() {
        return new MenuView(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent, because setContentView below installs it as the whole content
        // view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_drawer_base, null);
        contentFrame = view.findViewById(R.id.contentFrame);
        drawerFrame = view.findViewById(R.id.drawerFrame);
        drawerLayout = view.findViewById(R.id.drawerLayout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Fires only after the drawer finishes closing, and only if a listener was set
                // with setDrawerCloseListener.
                if (drawerCloseListener != null) drawerCloseListener.onDrawerClosed(drawerView);
            }
        });

        menuView = getMenuView();
        drawerFrame.addView(menuView);

        setContentView(view);

        // The menu closes the drawer through closeDrawer, so onClosedDrawer runs for those closes
        // as well.
        menuView.setOnCloseListener(this::closeDrawer);
        // Makes sure the drawer starts closed. This also runs onClosedDrawer once during creation.
        closeDrawer();
    }

    protected void addContentView(@LayoutRes int layoutResID) {
        View view = LayoutInflater.from(this).inflate(layoutResID, null);
        contentFrame.addView(view);

        // Injection runs again over the content view, so @BindView fields inside the layout just
        // added get bound.
        getInjector().execute(this, this, findViewById(android.R.id.content));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (isOpened()) {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    @Override
    public void onBackPressed() {
        if (isOpened()) {
            drawerLayout.closeDrawer(Gravity.END);
            return;
        }

        super.onBackPressed();
    }

    protected boolean isOpened() {
        return drawerLayout.isDrawerOpen(drawerGravity);
    }

    public void setDrawerCloseListener(OnDrawerCloseListener drawerCloseListener) {
        this.drawerCloseListener = drawerCloseListener;
    }

    protected void toggleCloseAble(boolean closeAble) {
        // true locks the drawer closed so it cannot be swiped open; false unlocks it.
        if (closeAble)
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(drawerGravity);
    }

    protected void closeDrawer() {
        // The hook runs on every call, even when the drawer was already closed.
        onClosedDrawer();
        if (drawerLayout.isDrawerOpen(drawerGravity))
            drawerLayout.closeDrawer(drawerGravity);
    }

    protected void onClosedDrawer() { }

}
