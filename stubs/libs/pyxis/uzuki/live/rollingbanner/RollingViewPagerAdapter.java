// Stand-in for pyxis.uzuki.live.rollingbanner (image banner library): one page per item, each page's
// view made by getView.
package pyxis.uzuki.live.rollingbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class RollingViewPagerAdapter<T> extends PagerAdapter {
    private final ArrayList<T> items;

    public RollingViewPagerAdapter(ArrayList<T> items) {
        this.items = items;
    }

    public abstract View getView(int position, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
