package com.solrodex.savara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.solrodex.savara.activity.LoginActivity;
import com.solrodex.savara.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stub.ApiStub;

/**
 * Runs the app against the API stand-in, started once on this machine and reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public abstract class AppTest {

    protected static ApiStub stub = startStub();
    private final AtomicInteger pending = new AtomicInteger();
    private ActivityController<MainActivity> main;

    private static ApiStub startStub() {
        try {
            ApiStub apiStub = new ApiStub(0);
            apiStub.start();
            System.setProperty("cdms.url", apiStub.url());
            return apiStub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void countRequests() {
        stub.reset();
        SaiCommunityApplication.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /**
     * Runs the main looper until every request sent has been answered and handled.
     */
    protected void settle() {
        waitUntil(() -> pending.get() == 0);
    }

    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("not done in time", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected LoginActivity login(String username, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        return login;
    }

    /**
     * Logs in through LoginActivity and opens MainActivity on the user's projects.
     */
    protected MainActivity mainAs(String username, String password) {
        login(username, password);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return main.get();
    }

    /**
     * Recreates MainActivity from its saved state, as a rotation or a process restore does.
     */
    protected MainActivity recreate() {
        main.recreate();
        settle();
        return main.get();
    }

    /**
     * Runs the steps while the stand-in can't be reached, then starts it again on its port.
     */
    protected static void offline(Runnable steps) throws IOException {
        int port = URI.create(stub.url()).getPort();
        stub.stop();
        try {
            steps.run();
        } finally {
            stub = new ApiStub(port);
            stub.start();
        }
    }

    /**
     * A request that could not reach the stand-in was told to the user and the screen is free.
     */
    protected static void failureShown(MainActivity activity) {
        assertEquals("Cannot reach the server. Check the connection and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    protected static <T> T focused(MainActivity activity) {
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Logs an agronomist or inspector in and opens the first farmer of their first task.
     */
    protected MainActivity firstFarmerAs(String username, String password) {
        MainActivity activity = mainAs(username, password);
        tapRow(activity, R.id.lv_my_product, 0);
        tapRow(activity, R.id.lv_my_product, 0);
        return activity;
    }

    protected void chooseMenu(MainActivity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(i));
                settle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /**
     * Taps row i of the list on screen, as the adapter draws it.
     */
    protected void tapRow(Activity activity, int listId, int i) {
        ListView list = activity.findViewById(listId);
        list.getAdapter().getView(i, null, list).performClick();
        settle();
    }
}
