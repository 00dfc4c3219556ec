/*
 * Base RecyclerView holder that runs PyxInjector on the item view in its constructor, so annotated
 * fields are bound before subclass constructors continue.
 */
package com.calledor.snaptour.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import pyxis.uzuki.live.pyxinjector.PyxInjector;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        PyxInjector.getInstance().execute(itemView.getContext(), this, itemView);
    }
}
