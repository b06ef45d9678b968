/*
 * Robolectric tests of first start, going from splash to login to the main list, and of a refused
 * login. Each step checks the stored login preferences and the intents started between activities,
 * as well as what is shown.
 */
package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodex.savara.activity.LoginActivity;
import com.solrodex.savara.activity.MainActivity;
import com.solrodex.savara.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTest {

    /**
     * Same preferences file the app writes its login data to.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(SaiCommunityApplication.LOGIN_PREFERENCE, Context.MODE_PRIVATE);
    }

    /**
     * Takes the next activity started by activity and checks its target class, then that the
     * manifest resolves it. getNextStartedActivity gives null when nothing was started, which
     * makes getComponent throw. The intent is returned so it can launch the real next screen.
     */
    private Intent next(android.app.Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void splashLogsTheWorkerInAndListsTheTasksOfTheFirstProject() {
        next(Robolectric.setupActivity(SplashScreenActivity.class), LoginActivity.class);
        LoginActivity login = login("asha", "asha123");
        assertEquals("11", prefs().getString("userid", null));
        assertEquals("3", prefs().getString("groupid", null));
        // The -1 defaults tell a missing key apart from a stored 0.
        assertEquals(0, prefs().getInt("is_agronomist", -1));
        assertEquals(0, prefs().getInt("is_inspector", -1));

        // Launched with the very intent login started, so any extras it carries reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login, MainActivity.class)).setup().get();
        settle();
        ListView list = main.findViewById(R.id.lv_my_product);
        assertEquals(2, list.getAdapter().getCount());
        TextView name = list.getAdapter().getView(1, null, list).findViewById(R.id.txtName);
        assertEquals("Lay drip lines", name.getText().toString());
        assertEquals("Drip Irrigation", main.getTitle().toString());
        assertEquals("10 points", main.getActionBar().getSubtitle().toString());

        // Once the login is stored, a new splash goes to MainActivity instead of LoginActivity.
        next(Robolectric.setupActivity(SplashScreenActivity.class), MainActivity.class);
    }

    @Test
    public void aWrongPasswordToastsTheServersMessageAndStoresNothing() {
        LoginActivity login = login("asha", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // The activity must stay open, not finish, when the login is refused.
        assertFalse(login.isFinishing());
        assertNull(prefs().getString("userid", null));
    }
}
