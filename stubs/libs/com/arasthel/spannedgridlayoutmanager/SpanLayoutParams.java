// Stand-in for com.arasthel.spannedgridlayoutmanager (spanned grid library): an item's layout
// params carrying its SpanSize.
package com.arasthel.spannedgridlayoutmanager;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class SpanLayoutParams extends RecyclerView.LayoutParams {
    private final SpanSize spanSize;

    public SpanLayoutParams(SpanSize spanSize) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.spanSize = spanSize;
    }

    public SpanSize getSpanSize() {
        return spanSize;
    }
}
