/*
 * Robolectric tests that take MainActivity through its full lifecycle and check the home screen
 * HomeActivity builds: the toolbar title, the HomeFragment in the container, the drawer header
 * name and item count, and that the resumed activity reports itself visible. A second test
 * recreates the activity, as a configuration change would, and checks that only one fragment ends
 * up attached.
 */
package com.elvoria.applicationx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void mainActivityShowsTitleDrawerAndHomeFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Fal Kutusu", ((TextView) main.findViewById(R.id.toolbarTitle)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertEquals("Jane Doe", ((TextView) main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_account_header_name)).getText().toString());
        RecyclerView items = main.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        assertEquals("the profile header and the five items", 6, items.getAdapter().getItemCount());
        // setup() ends in resume, and MainActivity.onResume is what sets this static flag.
        assertTrue(MainActivity.isActivityVisible());
    }

    @Test
    public void recreatedHomeKeepsOneFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        // A fragment restored from saved state plus a newly added one would make this two.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
    }
}
