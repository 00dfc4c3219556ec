/*
 * Drives the nearby filter end to end: four members sharing a tag prefix are placed at known
 * offsets from the signed-in member, the filter screen is started from the nearby tab's search
 * button, filled in, and its result is handed back to the main screen, after which the tab's count
 * text, bucket map and back button are checked. A second test checks that the cancel button
 * finishes the filter with the cancel code and a type extra of -1.
 */
package com.calledor.snaptour.around.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.snaptour.R;
import com.calledor.snaptour.main.ui.MainActivity;
import com.calledor.snaptour.net.api.bean.MemberBean;
import com.calledor.snaptour.profile.ui.PeopleTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: the nearby filter, opened from the nearby tab, and its result back on that tab. */
public class AroundSearchActivityTest extends PeopleTestBase {

    /** J35: name, gender, age and distance narrow the list; the count shows; back on the tab clears it. */
    @Test
    public void filtersNearbyPeople() {
        // The tag prefixes every nick below and is typed as the keyword, so only these four
        // members can match it.
        String name = tag();
        MemberBean me = signIn(join("Me", 1, 30));
        standAt(me, LAT, LNG);
        // Only Ann passes every filter: Bea is 15.6 km away, past 10 km; Cal is a man; Dee is 45,
        // not in her 20s.
        MemberBean ann = join(name + "Ann", 2, 25), bea = join(name + "Bea", 2, 25),
                cal = join(name + "Cal", 1, 25), dee = join(name + "Dee", 2, 45);
        standAt(ann, LAT + 0.027, LNG);   // 3 km
        standAt(bea, LAT + 0.14, LNG);    // 15.6 km
        standAt(cal, LAT + 0.027, LNG);
        standAt(dee, LAT + 0.027, LNG);

        MainActivity main = main();
        AroundFragment around = AroundFragmentTest.openAroundTab(main);
        around.getView().findViewById(R.id.btnSearch).performClick();
        // The tab starts the filter for a result through its activity, so the request is read from
        // the main screen's shadow and its intent is reused to build the filter screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AroundFragment.AROUND_REQUEST_CODE, request.requestCode);

        // Built from the request's intent, so the filter gets exactly the extras the tab passed.
        AroundSearchActivity search = Robolectric.buildActivity(AroundSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.editKeyword)).setText(name);
        search.findViewById(R.id.radioWoman).performClick();
        pick(search.findViewById(R.id.spinAge), "20s");
        pick(search.findViewById(R.id.spinDistance), "10km");
        search.findViewById(R.id.btnSearch).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The filter's own result intent is delivered to the main screen, so the tab receives
        // exactly what the filter set.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

        TextView found = around.getView().findViewById(R.id.txtFoundNearPeople);
        waitUntil(() -> shown(found) && found.getText().toString().equals("1 people found nearby"));
        Map<String, List<String>> buckets = AroundFragmentTest.buckets(around, b -> AroundFragmentTest.has(b, "5", ann));
        // The whole map must equal one bucket "5" holding only Ann, so any other bucket or member
        // left from the unfiltered list fails it.
        assertEquals(Collections.singletonMap("5", Arrays.asList(ann.getNick())), buckets);

        View back = around.getView().findViewById(R.id.btnBack);
        assertTrue(shown(back));
        back.performClick();
        assertFalse(shown(found));
        assertFalse(shown(back));
        // After back, the unfiltered list must again show Bea at 20 km and Cal within 5 km;
        // buckets() keeps scrolling to load pages until both appear.
        AroundFragmentTest.buckets(around, b -> AroundFragmentTest.has(b, "20", bea) && AroundFragmentTest.has(b, "5", cal));
    }

    /** J35: the cancel button leaves the filter with the cancel result. */
    @Test
    public void cancelLeavesWithTheCancelResult() {
        signIn(join("Me", 1, 30));
        // Built without an intent from the tab, so the cancel path is checked on its own.
        AroundSearchActivity search = Robolectric.buildActivity(AroundSearchActivity.class).setup().get();
        search.findViewById(R.id.btnCancel).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        // The type extra is read with a default of 0, so -1 shows the cancel result sets it.
        assertEquals(-1, shadowOf(search).getResultIntent().getIntExtra("type", 0));
    }
}
