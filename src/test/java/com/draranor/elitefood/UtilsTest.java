/*
 * Robolectric tests of the shared helpers: the API address and device name, time and date
 * reformatting, the support email, social links, permissions, relaunch, topic subscriptions, slide
 * animations and the looping background painter. Each test calls a CommonFunctions instance or a
 * static helper on plain activities and views. It then checks the result, the started intents, the
 * logs or the view state. The animation test steps the main looper one task at a time.
 */
package com.draranor.elitefood;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draranor.elitefood.Utils.AnimationUtil;
import com.draranor.elitefood.Utils.BackgroundPainter;
import com.draranor.elitefood.Utils.CommonFunctions;
import com.draranor.elitefood.Utils.Config;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

public class UtilsTest extends Harness {

    private final CommonFunctions functions = new CommonFunctions();

    @Test
    public void apiUrlCarriesProgramVersionTokenAndDevice() {
        // The manufacturer is capitalised and put before the model. When the model already starts
        // with it, as in "acme X2", it is not repeated.
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", functions.getDeviceName());
        // Before a token is stored, tokenid is empty. Program 136, appversion 10, os and the
        // device name follow URL_ONLY, each ending in "&".
        assertEquals(Config.URL_ONLY + "136&appversion=10&os=android&tokenid=&deviceName=Acme X1&", Config.getURL(app()));
        functions.storeRegIdInPref("token-1", app());
        assertTrue(Config.getURL(app()).contains("&tokenid=token-1&"));
        ShadowBuild.setModel("acme X2");
        assertEquals("Acme X2", functions.getDeviceName());
    }

    @Test
    public void timesAndDatesAreReformatted() {
        assertEquals("02:05 PM", functions.Convert24to12("14:05:00"));
        // A time without seconds yields "", and a date that does not match the input pattern comes
        // back unchanged.
        assertEquals("", functions.Convert24to12("14:05"));
        assertEquals("02/11/2026", CommonFunctions.FormateDate("2026-11-02 13:07:00", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        assertEquals("2 Nov", CommonFunctions.FormateDate("2 Nov", "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
    }

    @Test
    public void emailCarriesTheMemberAndAddressesAreChecked() {
        prefs().edit().putString("FullName", "Sara Al-Harbi").putString("mobilenumber", SARA).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        functions.SendEmail(activity, "Hello", "Send", "care@elitefood.example");
        // The email intent is read from EXTRA_INTENT of the started intent; with no card stored,
        // the card line reads GUEST.
        Intent email = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hello - Sara Al-Harbi", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("***Mobile :  " + SARA + "***"));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).contains("***CardNum  :  GUEST ***"));
        assertTrue(CommonFunctions.isValidEmail("care@elitefood.example"));
        // Config has its own isValidEmail, which refuses text not shaped like an address and the
        // empty string.
        assertFalse(Config.isValidEmail("care at elitefood"));
        assertFalse(Config.isValidEmail(""));
    }

    @Test
    public void socialNetworksOpenTheirAppsAndAnUnknownOneNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        functions.openSocialNetwork(activity, "fb", "elitefood");
        assertEquals("fb://profile/elitefood", started(activity).getDataString());
        // A network code that is not handled, such as "yt", starts nothing.
        functions.openSocialNetwork(activity, "yt", "elitefood");
        assertNull(started(activity));
    }

    @Test
    public void permissionsRelaunchAndTopics() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // CheckPermissions is true only once every listed permission has been granted.
        assertFalse(functions.CheckPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE));
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(functions.CheckPermissions(activity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE));
        functions.RequestPermissions(activity, 7, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Relaunching finishes the given activity and starts the drawer activity.
        CommonFunctions.RelaunchApp(activity);
        assertTrue(activity.isFinishing());
        assertEquals(BaseDrawerActivity.class.getName(), started(activity).getComponent().getClassName());

        functions.TopicSub("offers", true);
        functions.TopicSub("news", true);
        functions.TopicSub("offers", false);
        // The third log entry, written after the unsubscribe, lists only news.
        assertEquals("topics [news]", ShadowLog.getLogsForTag("FirebaseMessaging").get(2).msg);
    }

    /** Animations run a frame a task: idling would never end while the painter cycles. */
    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    @Test
    public void animationsSlideIntoPlaceAndThePainterCycles() {
        View row = new View(app());
        AnimationUtil.animateX(new RecyclerView.ViewHolder(row) {
        }, true);
        AnimationUtil.animateYList(row, false);
        // After one frame the views stand at their start offsets within 1 pixel: -600 on X and
        // -400 on Y. 80 frames later both rest at exactly 0.
        frames(1);
        assertEquals(-600f, row.getTranslationX(), 1f);
        assertEquals(-400f, row.getTranslationY(), 1f);
        frames(80);
        assertEquals(0f, row.getTranslationX(), 0f);
        assertEquals(0f, row.getTranslationY(), 0f);

        View background = new View(app());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(background);
        // The painter moves between red and blue; over 250 frames both ends are seen, along with
        // more than 50 distinct colors.
        new BackgroundPainter().animate(background, Color.RED, Color.BLUE);
        Set<Integer> seen = new HashSet<>();
        for (int frame = 0; frame < 250; frame++) {
            frames(1);
            seen.add(((ColorDrawable) background.getBackground()).getColor());
        }
        assertTrue(seen.contains(Color.RED) && seen.contains(Color.BLUE) && seen.size() > 50);

        // Once its screen has let the view go, the cycle ends with the leg it is in.
        ((ViewGroup) background.getParent()).removeView(background);
        // After the view is detached, 250 frames let the current leg finish, and the 100 frames
        // after that must leave the color unchanged.
        frames(250);
        int last = ((ColorDrawable) background.getBackground()).getColor();
        frames(100);
        assertEquals(last, ((ColorDrawable) background.getBackground()).getColor());
    }
}
