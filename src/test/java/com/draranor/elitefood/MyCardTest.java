/*
 * Robolectric tests of the member card screen: card number, barcode, showing and hiding the PIN,
 * changing the PIN through its dialog, and replacing the card. open() signs a member in, waits
 * until that mobile's card key is stored in preferences, and then shows the card shortcut, so each
 * test starts on a filled card. PIN tests check the validation toasts, the old PIN kept under
 * VerifyPin, and that the server's answer is kept after the screen is left.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.draranor.elitefood.Activities.ReplaceCard;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCardTest extends Harness {

    private static View open(String mobile) {
        BaseDrawerActivity home = signedIn(mobile);
        // Sign-in stores its data after the call returns, so the test polls for the card key for
        // this mobile before it opens the screen.
        waitFor(() -> prefs().contains("BARCARDNUMBERKEY39" + mobile));
        home.ShowShortcut("MyCard");
        return screen(home).getView();
    }

    /**
     * Package-private so that HostTest can reuse it. The edit button only shows once togglePinBtn
     * has revealed the PIN, and the dialog used is the latest one the shadow recorded.
     */
    static void changePin(View card, String pin) {
        card.findViewById(R.id.editPinBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        dialog.findViewById(R.id.verifybtn).performClick();
    }

    @Test
    public void showsTheCardAndShowsOrHidesThePin() {
        View card = open(SARA);
        assertEquals("6001 0000 0000 0001", text(card, R.id.cardNoTV));
        assertEquals(SARA, text(card, R.id.barcodeTV));
        assertNotNull(((ImageView) card.findViewById(R.id.barcode)).getDrawable());
        card.findViewById(R.id.togglePinBtn).performClick();
        // A shown PIN has a space between its digits; a hidden PIN reads as four spaced asterisks,
        // and the edit button is then gone.
        assertEquals("4 8 2 1", text(card, R.id.pinTV));
        assertEquals(View.VISIBLE, card.findViewById(R.id.editPinBtn).getVisibility());
        card.findViewById(R.id.togglePinBtn).performClick();
        assertEquals("* * * *", text(card, R.id.pinTV));
        assertEquals(View.GONE, card.findViewById(R.id.editPinBtn).getVisibility());
    }

    /** Four digits not starting with 0; the server takes it only with the right old PIN. */
    @Test
    public void changesThePinOnlyByTheRules() {
        View card = open(OMAR);
        card.findViewById(R.id.togglePinBtn).performClick();
        // Each input is refused on the device with the same toast: empty, three digits, and four
        // digits that start with 0. The input is the assertion message.
        for (String wrong : new String[]{"", "135", "0000", "0135"}) {
            ShadowToast.reset();
            changePin(card, wrong);
            assertEquals(wrong, app().getString(R.string.enterfourdigits), ShadowToast.getTextOfLatestToast());
        }
        // VerifyPin holds the old PIN that goes with the change. With 9999 stored, the server
        // refuses and its failure text is toasted.
        prefs().edit().putString("VerifyPin", "9999").commit();
        ShadowToast.reset();
        changePin(card, "2468");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Failed! The old PIN does not match", ShadowToast.getTextOfLatestToast());

        prefs().edit().putString("VerifyPin", "1357").commit();
        // Recording starts only here, so queued.get(0) is the accepted change request.
        List<Request<?>> queued = requests(RequestQueue.RequestEvent.REQUEST_QUEUED);
        changePin(card, "2468");
        // On success the label becomes the localised prefix plus the new PIN, and VerifyPin is
        // overwritten with it.
        waitFor(() -> text(card, R.id.pinTV).equals(app().getString(R.string.YourCardPinIs) + " 2468"));
        assertEquals("2468", prefs().getString("VerifyPin", null));
        // The PINs go in the request's body, where no address log records them.
        assertEquals(Request.Method.POST, queued.get(0).getMethod());
        assertFalse(queued.get(0).getUrl(), queued.get(0).getUrl().contains("1357") || queued.get(0).getUrl().contains("2468"));
    }

    /** The server's answer still keeps the new PIN when it comes after the member has left the card. */
    @Test
    public void anAnswerAfterLeavingKeepsTheNewPin() {
        View card = open(LINA);
        card.findViewById(R.id.togglePinBtn).performClick();
        changePin(card, "3579");
        ((BaseDrawerActivity) card.getContext()).getSupportFragmentManager().popBackStackImmediate();
        waitFor(() -> "3579".equals(prefs().getString("VerifyPin", null)));
    }

    @Test
    public void replaceCardKeepsTheNewNumber() {
        View card = open(FAISAL);
        // The button starts ReplaceCard. Robolectric only records started intents, so the activity
        // is built separately below.
        card.findViewById(R.id.replaceCard).performClick();
        assertEquals(ReplaceCard.class.getName(), started((BaseDrawerActivity) card.getContext()).getComponent().getClassName());

        ReplaceCard replace = Robolectric.buildActivity(ReplaceCard.class).setup().get();
        replace.findViewById(R.id.confirmReplaceBtn).performClick();
        waitFor(replace::isFinishing);
        assertEquals(app().getString(R.string.cardReplaced), ShadowToast.getTextOfLatestToast());
        String newNumber = prefs().getString("CardNumber", null);
        // The new number comes from the server: it must differ from FAISAL's old card and be 16
        // characters long.
        assertTrue(newNumber, !newNumber.equals("6001000000000004") && newNumber.length() == 16);

        // Signing in again must not bring back the old number in place of the replaced one.
        signedIn(FAISAL);
        assertEquals(newNumber, prefs().getString("CardNumber", null));

        // With the old number stored again, the server refuses; the button is enabled again once
        // the answer arrives, which is what the test waits for.
        prefs().edit().putString("CardNumber", "6001000000000004").commit();
        ReplaceCard again = Robolectric.buildActivity(ReplaceCard.class).setup().get();
        again.findViewById(R.id.confirmReplaceBtn).performClick();
        waitFor(() -> again.findViewById(R.id.confirmReplaceBtn).isEnabled());
        assertEquals("Failed This is not the member's current card", ShadowToast.getTextOfLatestToast());

        // Offline, the click is refused at once with a toast, so no wait is needed.
        offline();
        again.findViewById(R.id.confirmReplaceBtn).performClick();
        assertEquals(app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
    }
}
