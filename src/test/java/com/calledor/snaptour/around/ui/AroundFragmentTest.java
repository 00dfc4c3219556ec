package com.calledor.snaptour.around.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.profile.ui.PeopleTestBase;
import com.calledor.snaptour.profile.ui.ProfileActivity;
import com.calledor.snaptour.widget.AroundView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;

/** J34: the nearby tab of the main screen. */
public class AroundFragmentTest extends PeopleTestBase {

    /** J34: members nearby, grouped by distance (5, 20, "100~" km); a member opens its profile. */
    @Test
    public void showsNearbyPeopleByDistance() {
        MemberBean me = signIn(join("Me", 1, 30));
        standAt(me, LAT, LNG);
        MemberBean near = join("Ann", 2, 25), mid = join("Bea", 2, 25), far = join("Cal", 1, 25);
        standAt(near, LAT + 0.027, LNG);   // 3 km
        standAt(mid, LAT + 0.14, LNG);     // 15.6 km
        standAt(far, LAT + 1.5, LNG);      // 167 km

        AroundFragment around = openAroundTab(main());
        Map<String, List<String>> buckets = buckets(around, b -> has(b, "5", near) && has(b, "20", mid) && has(b, "100~", far));

        ViewGroup container = around.getView().findViewById(R.id.containerAroundView);
        assertEquals("Within 5 km", label(container, "5"));
        assertEquals("Over 100 km", label(container, "100~"));
        assertEquals(buckets.size() - 1, new ArrayList<>(buckets.keySet()).indexOf("100~"));

        rowOf(findText(container, near.getNick())).performClick();
        assertEquals(near.getMemNo(), started(ProfileActivity.class).getIntExtra("memNo", 0));
    }

    /** The main screen's nearby tab, chosen by its tab button. */
    static AroundFragment openAroundTab(MainActivity main) {
        main.findViewById(R.id.btnTabThree).performClick();
        return fragment(main, AroundFragment.class);
    }

    /**
     * The nearby list as bucket label to member nicks, once it fulfils the condition; the list is
     * scrolled to its end meanwhile, which loads the next page.
     */
    static Map<String, List<String>> buckets(AroundFragment around, Predicate<Map<String, List<String>>> until) {
        ViewGroup container = around.getView().findViewById(R.id.containerAroundView);
        ViewGroup scroll = around.getView().findViewById(R.id.scrollView);
        List<Map<String, List<String>>> last = new ArrayList<>();
        waitUntil(() -> {
            Map<String, List<String>> map = new LinkedHashMap<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                AroundView view = (AroundView) container.getChildAt(i);
                List<String> nicks = new ArrayList<>();
                collectNicks(view, nicks);
                map.put(view.getDistance(), nicks);
            }
            last.add(0, map);
            if (until.test(map)) return true;
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
            return false;
        });
        return last.get(0);
    }

    static boolean has(Map<String, List<String>> buckets, String label, MemberBean member) {
        return buckets.containsKey(label) && buckets.get(label).contains(member.getNick());
    }

    private static void collectNicks(View view, List<String> into) {
        if (view.getId() == R.id.txtNick) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectNicks(((ViewGroup) view).getChildAt(i), into);
    }

    private static String label(ViewGroup container, String distance) {
        for (int i = 0; i < container.getChildCount(); i++) {
            AroundView view = (AroundView) container.getChildAt(i);
            if (distance.equals(view.getDistance())) return ((TextView) view.findViewById(R.id.txtDistance)).getText().toString();
        }
        return null;
    }
}
