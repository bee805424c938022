/*
 * Robolectric tests of the drawer activity that hosts the screens: opening screens from the drawer
 * and from shortcuts, the up arrow and back stack, screens rebuilt after the activity is
 * recreated, and request timeouts. Each test starts from the harness, which signs a member in or
 * opens home. It then drives the activity by calling its navigation methods directly and reads the
 * shown fragment back through screen().
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.draranor.elitefood.Fragments.ContactUs;
import com.draranor.elitefood.Fragments.Dashboard;
import com.draranor.elitefood.Fragments.MembershipInfo;
import com.draranor.elitefood.Fragments.MyActivity;
import com.draranor.elitefood.Fragments.MyCard;
import com.draranor.elitefood.Fragments.OurBranches;
import com.draranor.elitefood.Fragments.OurBrands;
import com.draranor.elitefood.Fragments.OurMenu;
import com.draranor.elitefood.Fragments.Pickup_Order;
import com.draranor.elitefood.Fragments.Promotions;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HostTest extends Harness {

    @Test
    public void drawerItemsOpenTheirScreensAndBackReturnsHome() {
        BaseDrawerActivity home = signedIn(SARA);
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The two arrays are parallel: items[i] must open screens[i], so adding a drawer entry
        // means adding its fragment class at the same index.
        int[] items = {R.id.Promotions, R.id.MembershipInfo, R.id.Brands, R.id.Transactions, R.id.MyCard, R.id.OrderNow, R.id.OurMenu, R.id.ContactUs};
        Class<?>[] screens = {Promotions.class, MembershipInfo.class, OurBrands.class, MyActivity.class, MyCard.class, Pickup_Order.class, OurMenu.class, ContactUs.class};
        for (int i = 0; i < items.length; i++) {
            home.onNavigationItemSelected(drawer.findItem(items[i]));
            assertEquals(screens[i], screen(home).getClass());
        }
        // After the loop, Transactions is opened again and the action bar must then show the up
        // arrow.
        ActionBar bar = home.getSupportActionBar();
        home.onNavigationItemSelected(drawer.findItem(R.id.Transactions));
        screen(home);
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's navigation button has no id to look up, so it is found as an ImageButton
        // child and clicked; every ImageButton child in the toolbar gets clicked this way.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        // Up from Transactions lands on Dashboard, not on ContactUs, the screen shown before it.
        assertEquals(Dashboard.class, screen(home).getClass());
        // Drawer Home must also undo a shortcut screen: afterwards Dashboard shows, the up arrow
        // is gone and the back stack holds no entries.
        home.ShowShortcut("MyCard");
        screen(home);
        home.onNavigationItemSelected(drawer.findItem(R.id.Home));
        assertEquals(Dashboard.class, screen(home).getClass());
        assertFalse((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The system rebuilds the screens through their no-argument constructors when it recreates the activity. */
    @Test
    public void screensComeBackWhenTheSystemRecreatesThem() {
        home(SARA);
        // A controller of its own is built so that recreate() can be called on it; the activity
        // from home(SARA) is not used after this.
        ActivityController<BaseDrawerActivity> controller = Robolectric.buildActivity(BaseDrawerActivity.class).setup();
        controller.get().ShowShortcut("OurMenu");
        screen(controller.get());
        controller.recreate();
        assertEquals(OurMenu.class, screen(controller.get()).getClass());
        // The rebuilt menu screen also restores its title: the PDF's name with page 1 of 3.
        assertEquals("tsc_menu.pdf 1 / 3", controller.get().getTitle().toString());

        controller.get().ShowShortcut("Brands");
        screen(controller.get());
        controller.recreate();
        // The brands list is looked up in the rebuilt fragment's view and must fill again with the
        // server's two brands.
        RecyclerView brands = screen(controller.get()).getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> brands.getAdapter().getItemCount() == 2);

        // ShowBranches takes a full address, so the server root is derived by cutting the API path
        // and program parameter out of the elitefood.api system property; an empty JSON array is
        // passed as the starting data.
        String server = System.getProperty("elitefood.api").replace("/api/v2.ashx?programid=", "");
        controller.get().ShowBranches("[]", server + "/branches/2");
        screen(controller.get());
        controller.recreate();
        OurBranches branches = (OurBranches) screen(controller.get());
        // onRefresh is called on the rebuilt fragment so that it fetches again, and its list must
        // reach two rows.
        branches.onRefresh();
        RecyclerView rows = branches.getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
    }

    /** A stalled server must not keep a screen waiting for ever: every request gives up in time. */
    @Test
    public void requestsGiveUpOnAStalledServer() {
        // Recording starts before sign-in so that the dashboard request made while signing in is
        // captured too.
        List<Request<?>> queued = requests(RequestQueue.RequestEvent.REQUEST_QUEUED);
        BaseDrawerActivity home = signedIn(FAISAL);
        for (String name : new String[]{"Brands", "Transactions", "MyCard"}) {
            home.ShowShortcut(name);
            screen(home);
        }
        View card = screen(home).getView();
        // The PIN is shown first because the edit button is only visible then; this queues the PIN
        // fetch, and changePin queues the change.
        card.findViewById(R.id.togglePinBtn).performClick();
        MyCardTest.changePin(card, "1234");
        // Each of these five operations must have been queued at least once, so that the timeout
        // check below covers each screen's call.
        for (String op : new String[]{"dashboard", "getallbrands", "advancetransactiondetails", "getcustomerpin", "changepin"}) {
            assertTrue(op, queued.stream().anyMatch(request -> request.getUrl().contains("opname=" + op)));
        }
        // A timeout of zero or less fails the test, with the request's URL as the message.
        for (Request<?> request : queued) {
            assertTrue(request.getUrl(), request.getTimeoutMs() > 0);
        }
    }
}
