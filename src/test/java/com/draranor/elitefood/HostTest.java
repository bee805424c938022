package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ImageButton;

import com.draranor.elitefood.Fragments.ContactUs;
import com.draranor.elitefood.Fragments.Dashboard;
import com.draranor.elitefood.Fragments.MembershipInfo;
import com.draranor.elitefood.Fragments.MyActivity;
import com.draranor.elitefood.Fragments.MyCard;
import com.draranor.elitefood.Fragments.OurBrands;
import com.draranor.elitefood.Fragments.OurMenu;
import com.draranor.elitefood.Fragments.Pickup_Order;
import com.draranor.elitefood.Fragments.Promotions;

import org.junit.Test;

public class HostTest extends Harness {

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsHome() {
        BaseDrawerActivity home = signedIn(SARA);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.Promotions, R.id.MembershipInfo, R.id.Brands, R.id.Transactions, R.id.MyCard, R.id.OrderNow, R.id.OurMenu, R.id.ContactUs};
        Class<?>[] screens = {Promotions.class, MembershipInfo.class, OurBrands.class, MyActivity.class, MyCard.class, Pickup_Order.class, OurMenu.class, ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(drawer.findItem(items[i]));
            assertEquals(screens[i], screen(home).getClass());
        }
        ActionBar bar = home.getSupportActionBar();
        home.onNavigationItemSelected(drawer.findItem(R.id.Transactions));
        screen(home);
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertEquals(Dashboard.class, screen(home).getClass());
        home.ShowShortcut("MyCard");
        screen(home);
        home.onNavigationItemSelected(drawer.findItem(R.id.Home));
        assertEquals(Dashboard.class, screen(home).getClass());
        assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }
}
