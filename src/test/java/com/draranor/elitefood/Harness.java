/*
 * Shared base for the Robolectric tests and the start. Before each test it starts the stub API
 * server. Its helpers put a member in place and open BaseDrawerActivity, wait on the main looper,
 * find the current fragment, watch the Volley queue, go offline, and read texts and started
 * intents.
 */
package com.draranor.elitefood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.draranor.elitefood.Utils.Config;
import com.draranor.elitefood.Utils.PrefManager;
import com.draranor.elitefood.app.AppController;
import com.draranor.elitefood.stubserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share: the stub API server, a signed-in member, waiting, reading. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Mobile numbers the tests sign in with.
     */
    public static final String SARA = "0500000001", OMAR = "0500000002", LINA = "0500000003", FAISAL = "0500000004";

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so every test has the server to talk to.
        ApiServer.start();
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        // The same preferences file that home writes the mobile number to, so tests can seed keys
        // in it and inspect them.
        return app().getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE);
    }

    /**
     * Runs the main looper, where Volley's answers arrive, a frame at a time (so views lay out)
     * until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // At most fifteen seconds of wall time; after that the assertion below fails with "timed
        // out".
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advances the looper clock by 16 ms, about one frame, and runs what is due; the sleep
            // gives Volley's own threads time to deliver.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checks one last time, so a condition that turned true on the final frame still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** A member who signed in before: BaseDrawerActivity opens on the Dashboard and loads it. */
    public static BaseDrawerActivity home(String mobile) {
        // A stored number and a cleared first-launch flag make the app treat the member as already
        // signed in.
        prefs().edit().putString("mobilenumber", mobile).commit();
        new PrefManager(app()).setFirstTimeLaunch(false);
        // setup runs the activity through create, start and resume; the dashboard load starts here
        // but is not awaited.
        return Robolectric.buildActivity(BaseDrawerActivity.class).setup().get();
    }

    public static BaseDrawerActivity signedIn(String mobile) {
        BaseDrawerActivity activity = home(mobile);
        // The name is filled only once the dashboard answer has arrived.
        waitFor(() -> ((TextView) activity.findViewById(R.id.name)).length() > 0);
        return activity;
    }

    public static Fragment screen(BaseDrawerActivity activity) {
        // Runs pending transactions and queued main-thread work, so the container holds the newest
        // fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The requests of the app's queue that reach the given RequestQueue.RequestEvent from now on. */
    public static List<Request<?>> requests(int event) {
        List<Request<?>> requests = new CopyOnWriteArrayList<>();
        // The listener is not removed here, so it keeps collecting for as long as the shared queue
        // lives; the list is copy-on-write so that it can be read while events are still being
        // added.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, reached) -> {
            if (reached == event) {
                requests.add(request);
            }
        });
        return requests;
    }

    public static void offline() {
        // Marks the default network inactive; the tests call this to make the app take its offline
        // path.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
    }

    public static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent started(Activity activity) {
        // Pops the next started intent, so each call returns a newer one, or null once none are
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible TextViews below root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A view that is not visible is skipped together with everything below it.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are left out; buttons are TextViews, so their labels count as well.
        if (root instanceof TextView && ((TextView) root).length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            // Children are visited depth first in child order, which gives the layout order of the
            // texts.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
