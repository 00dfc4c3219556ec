package com.calledor.snaptour;

import com.calledor.snaptour.net.api.Api;

/**
 * Base of the tests of the settings, report, link and push screens (J50-J72): members signed up by
 * phone through the app's own REST calls, with a known password, and their plans.
 */
public abstract class SignedInTest extends AppTest {
    private static int seq = (int) (System.currentTimeMillis() % 1000000);

    protected static final String PASSWORD = "travel12";

    /** A fresh login ID ("+82-010…", as sign-up and login form it). */
    protected static String newPhone() {
        return String.format("+82-010%08d", ++seq);
    }

    /** A member signed up by phone with PASSWORD; gives memNo. */
    protected static int phoneMember(String phone) {
        String nick = "m" + (++seq);
        return phoneMember(phone, PASSWORD, nick + "@mail.example", nick);
    }

    /** A member signed up by phone with a fresh number and PASSWORD; gives memNo. */
    protected static int phoneMember() {
        return phoneMember(newPhone());
    }

    /** Posts a Letsgo plan (type 10) as memNo; gives planNo. */
    protected static int plan(int memNo, String title) {
        Object no = answer(Api.getService().insPlanTogether("insPlanTogetherAdvance", memNo, 10, 2, "Japan", "Tokyo", 3, -1, 500000,
                title, "Ramen and temples", "ramen", "2030-05-01", "2030-05-07", "", "", "", "", "", "K")).getEntity();
        return ((Number) no).intValue();
    }
}
