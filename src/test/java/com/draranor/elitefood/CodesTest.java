/*
 * Generates a QR code and a CODE_39 barcode through CodesGenerators and waits until both are
 * stored as Base64 PNG strings in preferences. It then decodes them back to bitmaps and reads them
 * with ZXing to check their size and content. Each key joins a prefix with the encoded number, so
 * every code lands under its own key.
 */
package com.draranor.elitefood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.draranor.elitefood.Utils.CodesGenerators;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Real PNG encoding and decoding need the native graphics. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodesTest extends Harness {

    private static String read(Bitmap bitmap) throws Exception {
        // Copies every pixel into one ARGB array for RGBLuminanceSource; MultiFormatReader then
        // finds the format by itself.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** "bar" in any case gives a CODE_39 under the BAR key, anything else a QR code under the card key. */
    @Test
    public void cardNumberQrAndMobileBarcodeAreStoredAsPng() throws Exception {
        SharedPreferences sp = prefs();
        // Generation runs in the background, so the test waits on the stored keys rather than on
        // these calls.
        new CodesGenerators(app(), sp, 500, 500, "QR", "6001000000000001").execute();
        new CodesGenerators(app(), sp, 900, 250, "bar", SARA).execute();
        waitFor(() -> sp.contains("CARDNUMBERKEY6001000000000001") && sp.contains("BARCARDNUMBERKEY39" + SARA));
        // Up to this point no barcode has been made for the card number, only the QR code.
        assertNull(sp.getString("BARCARDNUMBERKEY396001000000000001", null));

        CodesGenerators codes = new CodesGenerators(app());
        Bitmap qr = codes.decodeBase64(sp.getString("CARDNUMBERKEY6001000000000001", null));
        assertEquals(500, qr.getWidth());
        assertEquals("6001000000000001", read(qr));
        Bitmap bar = codes.decodeBase64(sp.getString("BARCARDNUMBERKEY39" + SARA, null));
        assertEquals(900, bar.getWidth());
        assertEquals(250, bar.getHeight());
        assertEquals(SARA, read(bar));

        // A barcode wider than the width asked for keeps its own width.
        assertEquals("Executed", new CodesGenerators(app(), sp, 100, 50, "bar", "6001000000000001").execute().get());
        // The get above waited for the task to finish, so the key can be read straight away.
        Bitmap wide = codes.decodeBase64(sp.getString("BARCARDNUMBERKEY396001000000000001", null));
        assertEquals("6001000000000001", read(wide));
    }
}
