package com.calledor.snaptour.profile.ui;

import android.support.v4.app.Fragment;

import com.calledor.snaptour.AppTest;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.Api;
import com.calledor.snaptour.net.api.bean.MemberBean;

import org.junit.Before;

/**
 * Base of the tests of nearby people, profiles and alerts (J34–J43): members are made through the
 * app's own CmdService against the REST stand-in, one of them is signed in the way the app keeps it,
 * and the screens are driven through their views.
 */
public abstract class PeopleTestBase extends AppTest {

    /** Seoul City Hall: where the signed-in member stands in the nearby tests. */
    protected static final double LAT = 37.5665, LNG = 126.9780;

    /** The clock starts near 0 in a test: move it past the screens' one-second tap guards. */
    @Before
    public void passTapGuards() {
        settle(1000);
    }

    /** The member's position, as the app uploads it, and its choice to be seen by people nearby. */
    protected static void standAt(MemberBean member, double lat, double lng) {
        ok(Api.getService().uptMemberForLatiAndLongiAndAddress(member.getMemNo(), lat, lng));
        ok(Api.getService().uptMemberForBoViewMyProfileAround(member.getMemNo(), 1));
    }

    /** The main screen, as Intro opens it for the signed-in member. */
    protected static MainActivity main() {
        MainActivity main = screen(MainActivity.class, null);
        settle(300);
        return main;
    }

    /** The fragment of this class the activity holds, once its view exists. */
    protected static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> type) {
        Object[] found = {null};
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments())
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
