/*
 * Base dialog that applies the app's dialog theme and keeps the application object. Each time its
 * content view changes, it binds annotated fields through its own PyxInjector against the content
 * root. Glide access comes from the GlideInterface default methods.
 */
package com.calledor.snaptour.base;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.calledor.snaptour.BaseApplication;
import com.calledor.snaptour.R;
import com.calledor.snaptour.base.module.GlideInterface;
import com.calledor.snaptour.utils.GlideRequests;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

/**
 * A simple {@link Dialog} subclass.
 */
public class BaseDialog extends Dialog implements GlideInterface {
    private BaseApplication app;

    /**
     * One injector per dialog instance, unlike BaseActivity's shared instance.
     */
    protected PyxInjector injector = new PyxInjector();

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.AppThemeDialog);
        app = BaseApplication.getApplication(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.AppThemeDialog);
        app = BaseApplication.getApplication(context);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        app = BaseApplication.getApplication(getContext());

        // Runs after every setContentView, so injection repeats whenever content is replaced and
        // looks for views under android.R.id.content.
        injector.execute(getContext(), this, findViewById(android.R.id.content));
    }

    /**
     * Returns the app cached at construction or at the latest content change.
     */
    public BaseApplication getApplication() {
        return app;
    }

    @Override
    public GlideRequests Glide() {
        return GlideInterface.super.Glide();
    }

    @Override
    public void pauseRequest() {
        GlideInterface.super.pauseRequest();
    }

}
