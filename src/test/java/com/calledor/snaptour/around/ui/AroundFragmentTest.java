package com.calledor.snaptour.around.ui;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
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
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: the nearby tab of the main screen. */
public class AroundFragmentTest extends PeopleTestBase {

    /**
     * J34: members nearby, grouped by distance (5, 20, "100~" km); a member opens its profile; a new
     * fix replaces the list with the distances from there; a pull after the last page reloads it.
     */
    @Test
    public void showsNearbyPeopleByDistance() throws Exception {
        MemberBean me = signIn(join("Me", 1, 30));
        standAt(me, LAT, LNG);
        MemberBean near = join("Ann", 2, 25), mid = join("Bea", 2, 25), far = join("Cal", 1, 25);
        standAt(near, LAT + 0.027, LNG);   // 3 km
        standAt(mid, LAT + 0.14, LNG);     // 15.6 km
        standAt(far, LAT + 1.5, LNG);      // 167 km
        for (int i = 0; i < 30; i++) join("Crowd", 2);   // no position: a second page of 30
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        AroundFragment around = openAroundTab(main());
        Map<String, List<String>> buckets = buckets(around, b -> has(b, "5", near) && has(b, "20", mid) && has(b, "100~", far));

        ViewGroup container = around.getView().findViewById(R.id.containerAroundView);
        assertEquals("Within 5 km", label(container, "5"));
        assertEquals("Over 100 km", label(container, "100~"));
        assertEquals(buckets.size() - 1, new ArrayList<>(buckets.keySet()).indexOf("100~"));

        rowOf(findText(container, near.getNick())).performClick();
        assertEquals(near.getMemNo(), started(ProfileActivity.class).getIntExtra("memNo", 0));

        // a fix in Busan, as MainActivity uploads it: the open list is replaced
        Location busan = new Location(LocationManager.GPS_PROVIDER);
        busan.setLatitude(35.1796);
        busan.setLongitude(129.0756);
        busan.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(busan);
        assertFalse(has(buckets(around, b -> has(b, "100~", near)), "5", near));

        // scrolled past the last page, a pull reloads the list from its first page
        ViewGroup scroll = around.getView().findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        settle(100);
        pull(around.getView().findViewById(R.id.swipeLayout));
        waitUntil(() -> container.getChildCount() > 0);
    }

    /** J34: the position updates that the main screen and its nearby tab ask for end with the main screen. */
    @Test
    public void positionUpdatesEndWithTheMainScreen() {
        signIn(join("Me", 1, 30));
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle(300);
        openAroundTab(main.get());
        assertFalse(shadowOf(locations).getLocationUpdateListeners().isEmpty());

        main.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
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
