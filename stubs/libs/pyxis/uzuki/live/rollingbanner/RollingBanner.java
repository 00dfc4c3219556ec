// Stand-in for pyxis.uzuki.live.rollingbanner (image banner library): a ViewPager over the
// adapter's pages with a built-in "page/count" indicator at the bottom end.
package pyxis.uzuki.live.rollingbanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RollingBanner extends FrameLayout {
    private final ViewPager viewPager;
    private final TextView indicator;
    private boolean enableIndicator = true;

    public RollingBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setBackgroundColor(0x80000000);
        indicator.setPadding(16, 4, 16, 4);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        updateIndicator();
    }

    public void setAdapter(RollingViewPagerAdapter<?> adapter) {
        viewPager.setAdapter(adapter);
        updateIndicator();
    }

    public void setEnableIndicator(boolean enable) {
        enableIndicator = enable;
        updateIndicator();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void updateIndicator() {
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        indicator.setVisibility(enableIndicator && count > 0 ? VISIBLE : GONE);
        indicator.setText((viewPager.getCurrentItem() + 1) + "/" + count);
    }
}
