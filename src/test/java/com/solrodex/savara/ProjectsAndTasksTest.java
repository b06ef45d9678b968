/*
 * Robolectric tests of the worker's project list and the task details screen. Each test signs in
 * through the AppTest helpers and drives MainActivity by menu choices, row taps and button clicks,
 * calling settle after each click or refresh before it reads rows, title, subtitle or toast. Data
 * on the server side is edited or read through stub, either to set up a case or to check what an
 * update stored.
 */
package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.fragment.HomeFragment;
import com.solrodex.savara.fragment.TaskDetailsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProjectsAndTasksTest extends AppTest {

    /**
     * Builds row i afresh from the adapter, so it does not depend on which rows the ListView has
     * laid out. It joins name and detail with " | ", e.g. "Soil testing | 2026-12-01 - 2026-12-10
     * Not started".
     */
    private static String row(MainActivity activity, int i) {
        ListView list = activity.findViewById(R.id.lv_my_product);
        View view = list.getAdapter().getView(i, null, list);
        return ((TextView) view.findViewById(R.id.txtName)).getText() + " | " + ((TextView) view.findViewById(R.id.txtDetail)).getText();
    }

    /**
     * Index 0 is whether Start is enabled and index 1 is End; call it only while task details
     * show, since both buttons are looked up in the activity.
     */
    private static boolean[] buttons(MainActivity activity) {
        return new boolean[]{((Button) activity.findViewById(R.id.btnStart)).isEnabled(),
                ((Button) activity.findViewById(R.id.btnEnd)).isEnabled()};
    }

    @Test
    public void theMenuSwitchesProjectsAndPullToRefreshFetchesAgain() {
        MainActivity activity = mainAs("asha", "asha123");
        assertEquals("Soil testing | 2026-12-01 - 2026-12-10  Not started", row(activity, 0));

        chooseMenu(activity, "Seed Bank");
        assertEquals("Seed Bank", activity.getTitle().toString());
        // recreate gives a new instance, so activity is reassigned; the title check after it shows
        // the chosen project outlives recreation.
        activity = recreate();
        assertEquals("Seed Bank", activity.getTitle().toString());
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_my_product)).getAdapter().getCount());
        assertEquals("Collect seeds | 2026-11-01 - 2026-11-05  Ended", row(activity, 0));

        // The rename is made only in the stub's data, so the startsWith check passes only if
        // onRefresh fetched the list again instead of keeping the rows it had.
        stub.task("103").name = "Collect millet seeds";
        ((HomeFragment) focused(activity)).onRefresh();
        settle();
        assertTrue(row(activity, 0).startsWith("Collect millet seeds"));

        // An ended task can be neither started nor ended again.
        tapRow(activity, R.id.lv_my_product, 0);
        assertEquals("Collect millet seeds", activity.getTitle().toString());
        assertFalse(buttons(activity)[0] || buttons(activity)[1]);
    }

    @Test
    public void aTaskStartedThenEndedChangesItsStatusAndEarnsItsPoints() {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        assertTrue(focused(activity) instanceof TaskDetailsFragment);
        assertEquals("Take soil samples from five plots", ((TextView) activity.findViewById(R.id.tvTask)).getText().toString());
        // Task 101 is not started yet, so only Start is enabled.
        assertTrue(buttons(activity)[0] && !buttons(activity)[1]);

        activity.findViewById(R.id.btnStart).performClick();
        settle();
        // Start is stored as status "0"; the stub's updateTask accepts only "0" and "1".
        assertEquals("0", stub.task("101").status);
        assertTrue(focused(activity) instanceof HomeFragment);
        assertTrue(row(activity, 0).endsWith("Started"));

        tapRow(activity, R.id.lv_my_product, 0);
        assertTrue(!buttons(activity)[0] && buttons(activity)[1]);
        activity.findViewById(R.id.btnEnd).performClick();
        settle();
        assertEquals("1", stub.task("101").status);
        assertTrue(row(activity, 0).endsWith("Ended"));
        // 15 is up from the 10 points asha shows after login in StartAndLoginTest, so ending task
        // 101 added 5; updateTask adds them only when the status moves to "1" from another value.
        assertEquals("15 points", activity.getActionBar().getSubtitle().toString());
    }

    @Test
    public void aRefusedOrFailedUpdateToastsAndKeepsTheScreen() throws Exception {
        MainActivity activity = mainAs("asha", "asha123");
        tapRow(activity, R.id.lv_my_product, 0);
        // With task 101 gone, updateTask finds no match and answers "Unknown task or status",
        // which the app must toast unchanged.
        stub.data.tasks.remove(stub.task("101"));
        activity.findViewById(R.id.btnStart).performClick();
        settle();
        assertEquals("Unknown task or status", ShadowToast.getTextOfLatestToast());
        assertTrue(focused(activity) instanceof TaskDetailsFragment);
        // The lambda can capture activity only because the test never reassigns it.
        offline(() -> {
            activity.findViewById(R.id.btnStart).performClick();
            settle();
            failureShown(activity);
            assertTrue(focused(activity) instanceof TaskDetailsFragment);
        });
    }
}
