/*
 * Registers a Glide app module that limits Glide's logging to errors.
 */
package com.calledor.snaptour.utils;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The annotation lets Glide's annotation processor find this module when building.
 */
@GlideModule
public class MyGlideAppModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setLogLevel(Log.ERROR);
    }
}
