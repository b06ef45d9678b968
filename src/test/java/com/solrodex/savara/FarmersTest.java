/*
 * Drives the agronomist flow against the ApiStub server. The test logs in, opens a task's farmer
 * list, opens a farmer and presses Start or End, then checks both the status the stub stored and
 * the refreshed list row. Every click that sends a request is followed by settle, so the answer is
 * handled before any assertion. Other tests cover an update the server refuses, state kept across
 * recreation, and failure handling while the server is stopped.
 */
package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.FarmersDetailsFragment;
import com.solrodex.savara.fragment.FarmersFragment;
import com.solrodex.savara.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FarmersTest extends AppTest {

    /**
     * Builds row i fresh from the adapter, so the text matches the adapter's current data even
     * when the row is not laid out.
     */
    private static String detail(MainActivity activity, int i) {
        ListView list = activity.findViewById(R.id.lv_my_product);
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtDetail)).getText().toString();
    }

    @Test
    public void anAgronomistStartsAndEndsAFarmersTask() {
        MainActivity activity = mainAs("ravi", "ravi123");
        tapRow(activity, R.id.lv_my_product, 0);
        assertTrue(focused(activity) instanceof FarmersFragment);
        assertEquals("Soil testing", ((TextView) activity.findViewById(R.id.txt_selected_task)).getText().toString());
        assertEquals(2, ((ListView) activity.findViewById(R.id.lv_my_product)).getAdapter().getCount());
        // The detail line is the task name, two spaces, then the status label.
        assertEquals("Soil testing  Not started", detail(activity, 0));

        tapRow(activity, R.id.lv_my_product, 0);
        assertTrue(focused(activity) instanceof FarmersDetailsFragment);
        assertEquals(301, activity.getAtd_id());
        assertEquals("Gopal", activity.getFarmer_name());
        activity.findViewById(R.id.btnStart).performClick();
        settle();
        // Start stores status 0 on the server, and End stores status 1.
        assertEquals(0, stub.farmer("301").status);
        assertEquals("Soil testing  Started", detail(activity, 0));

        // After Start the screen is back on the farmer list, so the farmer is opened again before
        // End is pressed.
        tapRow(activity, R.id.lv_my_product, 0);
        activity.findViewById(R.id.btnEnd).performClick();
        settle();
        assertEquals(1, stub.farmer("301").status);
        assertEquals("Soil testing  Ended", detail(activity, 0));
    }

    @Test
    public void aRefusedFarmerUpdateToastsTheMessage() {
        MainActivity activity = firstFarmerAs("ravi", "ravi123");
        // With the farmer removed from the stub's data, the server refuses the update and sends
        // its own message. The app shows that message as it is and stays on the detail screen.
        stub.data.farmers.remove(stub.farmer("301"));
        activity.findViewById(R.id.btnStart).performClick();
        settle();
        assertEquals("Unknown farmer task or status", ShadowToast.getTextOfLatestToast());
        assertTrue(focused(activity) instanceof FarmersDetailsFragment);
    }

    @Test
    public void aFarmersTaskSurvivesARecreation() {
        firstFarmerAs("ravi", "ravi123");
        MainActivity activity = recreate();
        // The recreated activity keeps the farmer's name as its title and keeps the farmer task
        // id, so Start still targets 301.
        assertEquals("Gopal", activity.getTitle().toString());
        assertEquals(301, activity.getAtd_id());
        activity.findViewById(R.id.btnStart).performClick();
        settle();
        assertEquals(0, stub.farmer("301").status);
        assertEquals("Soil testing  Started", detail(activity, 0));
    }

    /**
     * Each screen that could not reach the stand-in says so, and its progress and pull to refresh stop.
     */
    @Test
    public void theErrorIsShownAndTheScreenFreedWhenTheStandInCannotBeReached() throws Exception {
        MainActivity activity = firstFarmerAs("ravi", "ravi123");
        offline(() -> {
            activity.findViewById(R.id.btnStart).performClick();
            settle();
            failureShown(activity);
            assertTrue(focused(activity) instanceof FarmersDetailsFragment);
            // Back to the farmers, then to the tasks: each fetches again, and so does its refresh.
            for (int screen = 0; screen < 2; screen++) {
                // Each back step runs with the server stopped, so the fetch for the earlier screen
                // fails as well.
                activity.onBackPressed();
                settle();
                failureShown(activity);
                ((SwipeRefreshLayout.OnRefreshListener) focused(activity)).onRefresh();
                settle();
                failureShown(activity);
                // A failed refresh must also stop the pull-to-refresh spinner, not only the
                // progress view that failureShown checks.
                assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());
            }
            // Two back steps from the farmer details lead to the task list.
            assertTrue(focused(activity) instanceof HomeFragment);
        });
    }
}
