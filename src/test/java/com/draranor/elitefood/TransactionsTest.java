/*
 * Robolectric tests of the transaction history list: paging, type filters, an answer that arrives
 * late, and the empty and offline states. open() shows the Transactions shortcut and returns its
 * recycler view, whose adapter count is the number of rows loaded so far. Scrolling past the end
 * asks for the next page, until a page shorter than ten arrives.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.draranor.elitefood.Fragments.MyActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TransactionsTest extends Harness {

    private static RecyclerView open(String mobile) {
        BaseDrawerActivity home = home(mobile);
        home.ShowShortcut("Transactions");
        return screen(home).getView().findViewById(R.id.recylcerView);
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** 23 rows: pages of 10, 10 and 3; the short last page ends the list. */
    @Test
    public void pagesByTenOnScrollUntilAShortPage() {
        RecyclerView list = open(SARA);
        waitFor(() -> rows(list) == 10);
        // Rows must be laid out before child views can be read, hence the second wait.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals("2026-11-23 16:34:00", text(list.getChildAt(0), R.id.transDate));
        // A 100000-pixel scroll reaches the bottom and loads one more page: 10, then 20, then 23.
        // After the 3-row page, another scroll loads nothing and toasts end_of_list.
        list.scrollBy(0, 100_000);
        waitFor(() -> rows(list) == 20);
        list.scrollBy(0, 100_000);
        waitFor(() -> rows(list) == 23);
        list.scrollBy(0, 100_000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app().getString(R.string.end_of_list), ShadowToast.getTextOfLatestToast());
        assertEquals(23, rows(list));
    }

    /** The menu's earned and redeemed, like the filter dialog, restart the list with that type only. */
    @Test
    public void filtersRestartTheList() {
        RecyclerView list = open(SARA);
        BaseDrawerActivity home = (BaseDrawerActivity) list.getContext();
        waitFor(() -> rows(list) == 10);
        // Redeemed in the options menu reloads the list with only that type, which gives SARA
        // three Redeem rows.
        shadowOf(home).clickMenuItem(R.id.redeemed);
        waitFor(() -> rows(list) == 3);
        waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals("Redeem", text(list.getChildAt(i), R.id.transType));
        }
        shadowOf(home).clickMenuItem(R.id.action_filter);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 of the filter dialog brings back a full first page of 10 and closes the dialog;
        // the title stays the Transactions string.
        shadowOf(dialog.getListView()).performItemClick(2);
        waitFor(() -> rows(list) == 10);
        assertFalse(dialog.isShowing());
        assertEquals(app().getString(R.string.Transactions), home.getTitle().toString());
    }

    /** A failed answer that comes after the member has left the list only ends its request. */
    @Test
    public void anAnswerAfterLeavingIsDropped() {
        BaseDrawerActivity home = home("0599999999");
        List<Request<?>> queued = requests(RequestQueue.RequestEvent.REQUEST_QUEUED);
        List<Request<?>> finished = requests(RequestQueue.RequestEvent.REQUEST_FINISHED);
        home.ShowShortcut("Transactions");
        // The main looper runs one task at a time, only until the history request is queued, so
        // the screen is left while that request is still pending.
        while (queued.stream().noneMatch(request -> request.getUrl().contains("advancetransactiondetails"))) {
            shadowOf(getMainLooper()).runOneTask();
        }
        home.getSupportFragmentManager().popBackStackImmediate();
        // REQUEST_FINISHED for that request shows it was ended even though its fragment is gone.
        waitFor(() -> finished.stream().anyMatch(request -> request.getUrl().contains("advancetransactiondetails")));
    }

    @Test
    public void emptyHistoryAndOfflineShowTheirStates() {
        RecyclerView list = open(OMAR);
        // The empty-state and offline views sit two levels above the list.
        View root = (View) list.getParent().getParent();
        waitFor(() -> root.findViewById(R.id.reciepticon).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.reciepttext).getVisibility());
        assertEquals(0, rows(list));

        offline();
        ((MyActivity) screen((BaseDrawerActivity) list.getContext())).onRefresh();
        assertEquals(View.VISIBLE, root.findViewById(R.id.noInternetLayout).getVisibility());
    }
}
