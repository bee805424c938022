/*
 * Checks the Dashboard that BaseDrawerActivity opens for a member who signed in before. The tests
 * cover the name, tier colour, balances and banners from the stub server, the cached answer when
 * offline, the balance and barcode dialogs, the menu refresh, sign-out for an unknown number, the
 * update dialog that cannot be cancelled, and the cards that open other screens. Each test builds
 * a new activity through Harness.home, or through signedIn when it also has to wait for the
 * dashboard answer.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draranor.elitefood.Activities.WebViewWithBack;
import com.draranor.elitefood.Activities.Welcome;
import com.draranor.elitefood.Fragments.ContactUs;
import com.draranor.elitefood.Fragments.Dashboard;
import com.draranor.elitefood.Fragments.MembershipInfo;
import com.draranor.elitefood.Fragments.MyActivity;
import com.draranor.elitefood.Fragments.MyCard;
import com.draranor.elitefood.Fragments.OurBrands;
import com.draranor.elitefood.Fragments.Pickup_Order;
import com.draranor.elitefood.Fragments.Promotions;
import com.draranor.elitefood.Utils.PrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends Harness {

    @Test
    public void showsTheMemberTierBalancesAndBannersWithTheRibbonOnce() {
        BaseDrawerActivity home = signedIn(SARA);
        View root = home.findViewById(R.id.container);
        assertEquals("Sara Al-Harbi", text(root, R.id.name));
        assertEquals("Gold", text(root, R.id.card_type));
        // Balances are shown with one space on each side of the number.
        assertEquals(" 1198 ", text(root, R.id.pointsBalanceTV));
        assertEquals(" 59 ", text(root, R.id.SARBalanceTV));
        assertEquals(" 450 ", text(root, R.id.redPointsBalanceTV));
        // A Gold member gets the second card colour.
        assertEquals(ContextCompat.getColor(home, R.color.card_two_color), ((ColorDrawable) root.findViewById(R.id.headerOverview).getBackground()).getColor());
        // Three banners give three pager pages and three dots.
        assertEquals(3, ((ViewPager) root.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) root.findViewById(R.id.layoutDots)).getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.newRibbon).getVisibility());
        // A second activity for the same member no longer shows the ribbon, so the first load
        // leaves a mark that outlives its activity.
        assertEquals(View.GONE, signedIn(SARA).findViewById(R.id.newRibbon).getVisibility());
    }

    @Test
    public void offlineTheCachedAnswerIsShown() {
        signedIn(SARA);
        // Without the stored name and tier, the name shown offline can only come from the cached
        // dashboard answer.
        prefs().edit().remove("FullName").remove("cardType").commit();
        offline();
        BaseDrawerActivity home = home(SARA);
        assertEquals("Sara Al-Harbi", text(home.findViewById(R.id.container), R.id.name));
        assertEquals(View.VISIBLE, home.findViewById(R.id.actualbalanceLayout).getVisibility());
    }

    /** Platinum and Gold in any case get their own colour and card; any other tier the first. */
    @Test
    public void storedTierPicksColourAndCard() {
        // Offline from the start, so the colour can only come from the stored cardtier value.
        offline();
        // The mixed case shows that the match ignores case; Silver falls back to the first colour.
        String[] tiers = {"pLaTiNuM", "GOLD", "Silver"};
        int[] colours = {R.color.card_three_color, R.color.card_two_color, R.color.card_one_color};
        for (int i = 0; i < tiers.length; i++) {
            prefs().edit().putString("cardtier", tiers[i]).commit();
            View root = home(SARA).findViewById(R.id.container);
            assertEquals(ContextCompat.getColor(app(), colours[i]), ((ColorDrawable) root.findViewById(R.id.headerOverview).getBackground()).getColor());
        }
    }

    @Test
    public void balancesOpenTheirDialogAndTheLogoTheBarcode() {
        BaseDrawerActivity home = signedIn(SARA);
        // The redeemed-points balance opens a dialog that repeats the balance with its unit.
        home.findViewById(R.id.redPointsTVLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.RedeemedPts), text(dialog.getWindow().getDecorView(), R.id.title_label));
        assertEquals("450 points", text(dialog.getWindow().getDecorView(), R.id.big_txt_msg_tv));
        assertEquals(app().getString(R.string.youhaveredeemedthesepts), text(dialog.getWindow().getDecorView(), R.id.msg_tv));
        // OK closes the dialog.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        home.findViewById(R.id.sarBalanceTVLayout).performClick();
        assertEquals("59 SAR", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.big_txt_msg_tv));

        // The barcode is generated after sign-in and is awaited here through its key, before the
        // logo opens it.
        waitFor(() -> prefs().contains("BARCARDNUMBERKEY39" + SARA));
        home.findViewById(R.id.magicBtn).performClick();
        ImageView barcode = ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImg);
        assertEquals(View.VISIBLE, barcode.getVisibility());
        assertNotNull(barcode.getDrawable());
    }

    @Test
    public void refreshReloadsOnlineAndToastsOffline() {
        BaseDrawerActivity home = signedIn(SARA);
        TextView name = home.findViewById(R.id.name);
        name.setText("");
        // clickMenuItem returns true only when the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_refresh));
        // The refresh fills the cleared name again once the new answer arrives.
        waitFor(() -> name.getText().toString().equals("Sara Al-Harbi"));

        offline();
        name.setText("");
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // Offline, the refresh only shows a toast and loads nothing, so the name stays empty.
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals("", name.getText().toString());
    }

    @Test
    public void unknownMemberIsToldWhyAndSignedOut() {
        // A number that the stub server does not know.
        BaseDrawerActivity home = home("0599999999");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No member is registered with this mobile number.", shadowOf(alert).getMessage());
        // Confirming signs the member out: the activity finishes, Welcome starts, the stored
        // number is removed and first launch is set back to true.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> home.isFinishing());
        assertEquals(Welcome.class.getName(), started(home).getComponent().getClassName());
        assertFalse(prefs().contains("mobilenumber"));
        assertTrue(new PrefManager(app()).isFirstTimeLaunch());
    }

    @Test
    public void olderAppVersionGetsTheUpdateDialog() {
        // A lower version name makes the server's version check ask for an update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        BaseDrawerActivity home = home(SARA);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update required", shadowOf(update).getTitle().toString());
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The link starts only after the click is handled, so the test waits for a started
        // activity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent link = started(home);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/page/update"));
    }

    @Test
    public void cardsOpenTheirScreensWithABackArrow() {
        BaseDrawerActivity home = signedIn(SARA);
        // Parallel arrays: the card at index i has to open the screen at index i.
        int[] cards = {R.id.promo_card, R.id.ourmenu_card, R.id.brand_card, R.id.transaction, R.id.mycard_card, R.id.pickup_card, R.id.contactUs};
        Class<?>[] screens = {Promotions.class, MembershipInfo.class, OurBrands.class, MyActivity.class, MyCard.class, Pickup_Order.class, ContactUs.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(screens[i], screen(home).getClass());
            // Each screen learns through its from argument that it was opened from the dashboard.
            assertEquals("dash", screen(home).getArguments().getString("from"));
            // Back has to return to the Dashboard before the next card is tried.
            home.onBackPressed();
            assertEquals(Dashboard.class, screen(home).getClass());
        }
        // Book online and WhatsApp start WebViewWithBack with a target extra instead of showing a
        // fragment.
        home.findViewById(R.id.bookonline_card).performClick();
        Intent page = started(home);
        assertEquals(WebViewWithBack.class.getName(), page.getComponent().getClassName());
        assertEquals("bookonline", page.getStringExtra("target"));
        home.findViewById(R.id.whatsapp_card).performClick();
        assertEquals("whatsapp", started(home).getStringExtra("target"));
    }
}
