/*
 * Robolectric tests of the content screens reached through shortcuts: membership tier, the PDF
 * menu, order tiles, member pages built by the server, promotions and contact details. Each test
 * opens a screen through open() or the drawer activity, waits where the screen fetches data, and
 * then reads views, started intents, toasts and preferences. Several tests also check a fallback:
 * a cached membership answer missing a key, a PDF that cannot be shown, a link removed from
 * preferences giving way to Config's, and offline taps.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.draranor.elitefood.Activities.TermsAboutPP;
import com.draranor.elitefood.Activities.WebViewWithBack;
import com.draranor.elitefood.Fragments.OurMenu;
import com.draranor.elitefood.Model.TitleCreator;
import com.draranor.elitefood.Utils.Config;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends Harness {

    private static View open(BaseDrawerActivity home, String name) {
        home.ShowShortcut(name);
        return screen(home).getView();
    }

    @Test
    public void membershipShowsTierPointsAndTheWayToTheNextTier() {
        View info = open(home(SARA), "MembershipInfo");
        // The screen fills asynchronously, so the test waits until the current points text is
        // non-empty.
        waitFor(() -> text(info, R.id.currentpts).length() > 0);
        assertEquals(app().getString(R.string.your_current_tier) + " Gold", text(info, R.id.currentTier));
        assertEquals("1648", text(info, R.id.currentpts));
        assertEquals("3000", text(info, R.id.maxpts));
        assertEquals(app().getString(R.string.yourcurrenttierisgold), text(info, R.id.text_dialog));
        // The gap is the maximum minus the current points: 3000 - 1648 = 1352 to reach Platinum.
        assertEquals("You need 1352 points to reach the next tier Platinum", text(info, R.id.text_dialog2));
        // The raw server answer is cached in preferences under membershipinfo.
        assertTrue(prefs().getString("membershipinfo", "").contains("\"Earn\":\"1648\""));
    }

    @Test
    public void membershipNeedsAllThreeKeys() {
        // The cached answer has only CardTier and Earn, and offline no fresh answer replaces it.
        // The screen toasts the failure label with the -MI-VM suffix and leaves the points empty.
        prefs().edit().putString("membershipinfo", "{\"CardTier\":\"Gold\",\"Earn\":\"10\"}").commit();
        offline();
        View info = open(home(SARA), "MembershipInfo");
        assertEquals(app().getString(R.string.failedLabel) + "-MI-VM", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(info, R.id.currentpts));
    }

    @Test
    public void ourMenuShowsThePdfPagesOrNothingToShow() {
        BaseDrawerActivity home = home(SARA);
        home.ShowShortcut("OurMenu");
        screen(home);
        assertEquals("tsc_menu.pdf 1 / 3", home.getTitle().toString());

        // A fragment built with this PDF name shows the nothing-to-show text and hides the PDF
        // view.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new OurMenu(home, "missing.pdf")).commitNow();
        View menu = screen(home).getView();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nothingToShowTV).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.pdfView).getVisibility());
    }

    /** A link stored from the dashboard wins over Config's; offline a tap only toasts. */
    @Test
    public void orderTilesOpenTheirLinks() {
        BaseDrawerActivity home = signedIn(SARA);
        View tiles = open(home, "OrderNow");
        // A tile click starts TermsAboutPP with the link in its url extra and sets sh_order in the
        // default shared preferences.
        tiles.findViewById(R.id.SH_layout).performClick();
        Intent order = started(home);
        assertEquals(TermsAboutPP.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("url").endsWith("/page/order1"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("sh_order", false));
        // Once Order3Link is removed from preferences, that tile falls back to Config.Order3Link.
        prefs().edit().remove("Order3Link").commit();
        tiles.findViewById(R.id.FG_layout).performClick();
        assertEquals(Config.Order3Link, started(home).getStringExtra("url"));

        // The captured intent is used to build a real TermsAboutPP, to check its title, the
        // address it loaded, and that up finishes it.
        TermsAboutPP page = Robolectric.buildActivity(TermsAboutPP.class, order).setup().get();
        assertEquals(app().getString(R.string.sandco), page.getTitle().toString());
        assertEquals(order.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.onSupportNavigateUp();
        assertTrue(page.isFinishing());

        offline();
        // Offline, a tile only toasts.
        tiles.findViewById(R.id.P_layout).performClick();
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberPagesComeFromTheServer() {
        prefs().edit().putString("mobilenumber", SARA).commit();
        Intent intent = new Intent(app(), WebViewWithBack.class).putExtra("Title", "Book online").putExtra("target", "bookonline");
        WebViewWithBack page = Robolectric.buildActivity(WebViewWithBack.class, intent).setup().get();
        assertEquals("Book online", page.getTitle().toString());
        // The loaded address is Config.getURL, which ends in "&", followed by the target as opname
        // and the stored mobile as mobnum.
        assertEquals(Config.getURL(app()) + "opname=bookonline&mobnum=" + SARA, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void promotionsListThePartnersOffers() {
        View promotions = open(home(SARA), "Promotions");
        ViewGroup offers = promotions.findViewById(R.id.promotionsList);
        // The server gives two offers, and the empty-state view stays gone once they show.
        waitFor(() -> offers.getChildCount() == 2);
        assertEquals("Free dessert with every main course", text(offers.getChildAt(0), R.id.partnerOffer));
        assertEquals(View.GONE, promotions.findViewById(R.id.promotionsEmpty).getVisibility());
        // An answer holding only a Response field gives no titles.
        assertTrue(new TitleCreator(app(), "{\"Response\":\"Done\"}").getAll().isEmpty());
    }

    @Test
    public void contactUsShowsTheStoredDetailsWithTheirActions() {
        BaseDrawerActivity home = signedIn(SARA);
        View contact = open(home, "ContactUs");
        // The hotline dials on a click, and on a long click it copies the bare number and toasts.
        contact.findViewById(R.id.contactHotline).performClick();
        assertEquals("tel:920000123", started(home).getDataString());
        contact.findViewById(R.id.contactHotline).performLongClick();
        assertEquals("920000123", ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.numberCopied), ShadowToast.getTextOfLatestToast());
        contact.findViewById(R.id.contactWhatsapp).performClick();
        assertEquals("966500000123@s.whatsapp.net", started(home).getStringExtra("jid"));
        contact.findViewById(R.id.contactFaq).performClick();
        assertTrue(started(home).getStringExtra("url").endsWith("/page/faq"));
        contact.findViewById(R.id.contactTwitter).performClick();
        assertEquals("twitter://user?screen_name=elitefood", started(home).getDataString());
        contact.findViewById(R.id.contactEmail).performClick();
        assertEquals("hello@elitefood.example", ((Intent) started(home).getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Without a stored email the text falls back to Config.Email_address; the screen is opened
        // again to read it.
        prefs().edit().remove("contactus_email").commit();
        assertEquals(Config.Email_address, text(open(home, "ContactUs"), R.id.contactEmail));
    }
}
