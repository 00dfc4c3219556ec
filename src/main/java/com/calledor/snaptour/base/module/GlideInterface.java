/*
 * Interface mixin that gives any implementer a Glide request manager and a way to pause its
 * requests, both delegated to GlideInterfaceHelper.
 */
package com.calledor.snaptour.base.module;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.calledor.snaptour.utils.GlideRequests;

public interface GlideInterface {

    @SuppressLint("ObsoleteSdkInt")
    @NonNull
    default GlideRequests Glide() {
        return GlideInterfaceHelper.Glide(this);
    }

    default void pauseRequest() {
        GlideInterfaceHelper.pauseRequest(this);
    }
}
