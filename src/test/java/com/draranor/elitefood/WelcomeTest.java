/*
 * Robolectric tests of sign-in on the welcome screen. An empty number is refused with a toast, and
 * a number is stored under mobilenumber before the drawer activity starts. A returning member with
 * a stored number and the first launch done is sent straight home.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.draranor.elitefood.Activities.Welcome;
import com.draranor.elitefood.Utils.PrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WelcomeTest extends Harness {

    @Test
    public void emptyNumberIsRefusedAndANumberSignsIn() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        welcome.findViewById(R.id.signInBtn).performClick();
        assertEquals(app().getString(R.string.enterMobileNumber), ShadowToast.getTextOfLatestToast());
        assertNull(started(welcome));

        ((EditText) welcome.findViewById(R.id.mobileInput)).setText(SARA);
        welcome.findViewById(R.id.signInBtn).performClick();
        assertEquals(SARA, prefs().getString("mobilenumber", null));
        assertEquals(BaseDrawerActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A drawer activity built with an empty intent fills the member's name in its header from
        // the stored number.
        BaseDrawerActivity home = Robolectric.buildActivity(BaseDrawerActivity.class, new Intent()).setup().get();
        waitFor(() -> text(home.getWindow().getDecorView(), R.id.name).equals("Sara Al-Harbi"));
    }

    @Test
    public void returningMemberGoesStraightHome() {
        prefs().edit().putString("mobilenumber", SARA).commit();
        // With the first-launch flag cleared and a number stored, setup alone forwards to the
        // drawer activity and finishes the welcome screen.
        new PrefManager(app()).setFirstTimeLaunch(false);
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        assertEquals(BaseDrawerActivity.class.getName(), started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
