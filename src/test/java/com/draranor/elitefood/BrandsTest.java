/*
 * Drives the brands screen and the branches screen of the running app against the stub API server.
 * The first test opens Brands from the dashboard, reads the first row, checks that the answer was
 * stored under OurBrands, and follows each contact action to the intent it starts. It then opens
 * the brand's branches and checks the rows and what the map draws. The other tests list cached
 * brands while offline and refresh an empty branch list from a link.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draranor.elitefood.Fragments.OurBranches;
import com.google.android.gms.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;

public class BrandsTest extends Harness {

    private static RecyclerView list(BaseDrawerActivity home) {
        // Goes through screen first, so pending fragment transactions have run before the list is
        // looked up.
        return screen(home).getView().findViewById(R.id.mainRecyclerView);
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the row is laid out, so the test waits for it; reading it
        // earlier would give null.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the stand-in map draws: the camera's target, then the markers' titles. */
    private static List<String> drawn(MapView map) {
        // The shadow canvas records each drawText call, so the titles can be read back as strings
        // instead of pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    @Test
    public void listsBrandsWithTheirActionsAndOpensTheirBranches() {
        BaseDrawerActivity home = home(SARA);
        home.ShowShortcut("Brands");
        RecyclerView brands = list(home);
        View grill = row(brands, 0);
        assertEquals("Grill House", text(grill, R.id.brandName));
        assertEquals("2 branches", text(grill, R.id.brandBranches));
        // The brands answer is stored under OurBrands, and the offline test reads that stored
        // answer back.
        assertTrue(prefs().getString("OurBrands", "").contains("Pasta Corner"));

        grill.findViewById(R.id.brandCall).performClick();
        // started pops the next started intent, so after each click the following check reads only
        // that click's intent.
        Intent dial = started(home);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:920000201", dial.getDataString());
        grill.findViewById(R.id.brandEmail).performClick();
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent sits inside the chooser as EXTRA_INTENT, and its first recipient is the
        // brand's address.
        assertEquals("grill@elitefood.example", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        grill.findViewById(R.id.brandInstagram).performClick();
        assertEquals("http://instagram.com/_u/grillhouse", started(home).getDataString());
        grill.findViewById(R.id.brandSnapchat).performClick();
        Intent snap = started(home);
        assertEquals("https://snapchat.com/add/grillhouse", snap.getDataString());
        // The Snapchat link is bound to that package, so it opens in the Snapchat app.
        assertEquals("com.snapchat.android", snap.getPackage());

        grill.performClick();
        OurBranches branches = (OurBranches) screen(home);
        RecyclerView rows = branches.getView().findViewById(R.id.mainRecyclerView);
        // Position 1 is the second branch of the list.
        assertEquals("Grill House Tahlia", text(row(rows, 1), R.id.branchTitle));
        assertEquals(app().getString(R.string.closedNow), text(row(rows, 1), R.id.branchOpen));
        // The map draws its markers some frames later, so the test waits for the first branch's
        // title before checking the second.
        waitFor(() -> drawn(branches.mapView).contains("Grill House Olaya"));
        assertTrue(drawn(branches.mapView).contains("Grill House Tahlia"));

        row(rows, 1).performClick();
        // Tapping a branch moves the camera, whose target is drawn first with four decimals: 24.7,
        // 46.672 becomes 24.7000, 46.6720.
        waitFor(() -> drawn(branches.mapView).get(0).equals("camera 24.7000, 46.6720"));
        row(rows, 1).findViewById(R.id.branchDirections).performClick();
        // The directions URI carries the same coordinates as plain numbers, followed by the branch
        // name in parentheses.
        assertEquals("geo:0,0?q=24.7,46.672 (Grill House Tahlia)", started(home).getDataString());
    }

    /** Offline the cached answer is listed again, without a brand that lacks a key. */
    @Test
    public void offlineTheCachedBrandsAreListedSkippingABrokenOne() {
        // The second brand has no Branches key, so it has to be skipped and only one row should
        // remain.
        prefs().edit().putString("OurBrands", "{\"Response\":\"Done\",\"Value\":["
                + "{\"Img\":\"\",\"Branches\":[],\"Name\":\"Cached\",\"NumOfBranches\":\"0\",\"BranchesAPILink\":\"\",\"AboutBrand\":\"\","
                + "\"Content\":{\"about\":\"\",\"email\":\"\",\"facebook\":\"\",\"twitter\":\"\",\"instagram\":\"\",\"snapchat\":\"\",\"hotline\":\"\"}},"
                + "{\"Img\":\"\",\"Name\":\"No branches key\"}]}").commit();
        // Offline, so the screen has to fall back to the stored answer.
        offline();
        BaseDrawerActivity home = home(SARA);
        home.ShowShortcut("Brands");
        RecyclerView brands = list(home);
        assertEquals("Cached", text(row(brands, 0), R.id.brandName));
        assertEquals(1, brands.getAdapter().getItemCount());
    }

    /** No branches hide the map; a refresh lists the branches behind the brand's link. */
    @Test
    public void refreshReadsTheBranchesLink() {
        BaseDrawerActivity home = home(SARA);
        // Cuts the API path off the configured API address to get the stub server's base, so the
        // branches link points at the same server.
        String server = System.getProperty("elitefood.api").replace("/api/v2.ashx?programid=", "");
        // An empty branch list, which hides the map.
        home.ShowBranches("[]", server + "/branches/2");
        OurBranches branches = (OurBranches) screen(home);
        assertEquals(View.GONE, branches.mapView.getVisibility());
        // Refresh fetches the link, and the stub serves two branches there.
        branches.onRefresh();
        RecyclerView rows = branches.getView().findViewById(R.id.mainRecyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("Pasta Corner King Fahd Rd", text(row(rows, 0), R.id.branchTitle));
    }
}
