/*
 * Checks that the About screen shows the bundled English about text unchanged. It compares the
 * content view's text with the whole asset file read back as UTF-8.
 */
package com.calledor.snaptour.more.ui;

import com.calledor.snaptour.R;
import com.calledor.snaptour.SignedInTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class AboutActivityTest extends SignedInTest {

    // J63: the English text on an English device
    @Test
    public void showsTheAboutText() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        String shown = text(activity.findViewById(R.id.txtContent));
        try (InputStream in = activity.getAssets().open("about_en.txt")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // stream as one token.
            assertEquals(new Scanner(in, "UTF-8").useDelimiter("\\A").next(), shown);
        }
        // This guards against the view and the asset both being empty and still matching.
        assertFalse(shown.isEmpty());
    }
}
