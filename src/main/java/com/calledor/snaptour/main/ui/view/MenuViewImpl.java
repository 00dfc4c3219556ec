/*
 * Serves as the shared LinearLayout base for both side menus. It holds the application reference,
 * a view injector, the close listener and the chat room bean. Subclasses inflate their own layout,
 * run the injector and assign app themselves. The chat menu is the only subclass that uses the
 * room bean. closeDrawer lets any menu action ask the owner to close the drawer.
 */
package com.calledor.snaptour.main.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.net.api.bean.ChatRoomBean;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

public class MenuViewImpl extends LinearLayout implements GlideInterface {
    protected BaseApplication app;
    /**
     * This is created by a field initializer that runs before a subclass constructor body, so it
     * is ready when a subclass's init calls it.
     */
    protected PyxInjector injector = new PyxInjector();
    protected OnCloseListener closeListener;

    /**
     * This stays null until setChatRoomBean is called. Subclasses that read it, such as the chat
     * menu, depend on that call happening first.
     */
    protected ChatRoomBean mChatRoomBean = null;

    public MenuViewImpl(Context context) {
        super(context);
    }

    public MenuViewImpl(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuViewImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void closeDrawer() {
        // With no listener registered, closing is a silent no-op, so menu actions still work when
        // nothing is attached to close the drawer.
        if (closeListener != null) closeListener.close();
    }

    public void setChatRoomBean(ChatRoomBean chatRoomBean) {
        // The base class only stores the bean. A subclass that must redraw overrides this and
        // calls super first, so the field is set before it is read.
        this.mChatRoomBean = chatRoomBean;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
    public interface OnCloseListener {
        void close();
    }
}
