/*
 * Robolectric tests that build MainActivity and check its launcher list: nine entries, with the
 * first labelled Gallery One and opening Gallery146781. They also check that Up from the screens
 * of entries 0 to 2 starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes the screen.
 */
package com.galvodex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void listsEntriesAndOpensGallery() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.entryList;
        assertEquals(9, list.getAdapter().getCount());
        assertEquals("Gallery One", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery146781.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void upFromEachScreenReturnsToTheLauncher() {
        for (int entry = 0; entry < 3; entry++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(main.entryList).performItemClick(entry);
            // The captured intent goes to GalleryTest.start, so that the Up item can be clicked on
            // that screen.
            Activity screen = GalleryTest.start(shadowOf(main).getNextStartedActivity());
            assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(screen).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            // CLEAR_TOP makes Android reuse the existing launcher and drop the screens above it
            // instead of stacking a new copy.
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(screen.isFinishing());
        }
    }
}
