/*
 * Turns a data string into a Code 39 barcode or QR code bitmap on a background thread, using
 * ZXing, and caches it as a Base64 PNG in shared preferences. Calling execute runs doInBackground,
 * then QRGenerator, then TextToImageEncode, which draws the matrix and passes the bitmap to
 * encodeTobase64. The full constructor must be used, because the encoding path reads sp, cardtype,
 * data and the size fields. The finished bitmap is kept only in the bitmap field and the
 * preference entry.
 */
package com.draranor.elitefood.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.draranor.elitefood.R;

import java.io.ByteArrayOutputStream;

public class CodesGenerators extends AsyncTask<String, Void, String> {

	SharedPreferences sp;
	Bitmap bitmap;
	Context context;
	int QRcodeWidth;
	int QRcodeHeight;
	String cardtype;
	String data;
	
	public CodesGenerators(Context context, SharedPreferences sp, int QRcodeWidth, int QRcodeHeight, String cardType , String data) {
        this.context = context;
        this.sp = sp;
        this.QRcodeWidth = QRcodeWidth;
        this.QRcodeHeight = QRcodeHeight;
        this.cardtype = cardType;
        this.data = data;
    }
	
	public CodesGenerators(Context context) {this.context = context;}
	
	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(String text) {
	}
	
	/**
	 * Runs on the worker thread. It returns the constant "Executed" whenever QRGenerator returns
	 * normally, even if no bitmap was produced.
	 */
	@Override
	protected String doInBackground(String... params) {
		QRGenerator();
		
		return "Executed";
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {

	}
	
	private Bitmap QRGenerator(){

        try {
            bitmap = TextToImageEncode(data);
        } catch (WriterException e) {
            e.printStackTrace();
        }
		return bitmap;
	}
	
	
	/**
	 * Only a card type equal to "bar", ignoring case, gives Code 39. Any other value gives a QR
	 * code. A NullPointerException during encoding, for example a null cardtype or data, makes
	 * this return null.
	 */
	Bitmap TextToImageEncode(String Value) throws WriterException {
		
        BitMatrix bitMatrix;
        
        try {
        	
        	if(cardtype.equalsIgnoreCase("bar"))
        		bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.CODE_39, QRcodeWidth, QRcodeHeight, null);
        	else
        		bitMatrix = new MultiFormatWriter().encode(Value, BarcodeFormat.QR_CODE, QRcodeWidth, QRcodeHeight, null);
   
        } catch (NullPointerException e) {
        	e.printStackTrace();
        	return null;
		}
        
        int bitMatrixWidth = bitMatrix.getWidth();
        int bitMatrixHeight = bitMatrix.getHeight();
        int[] pixels = new int[bitMatrixWidth * bitMatrixHeight];

        for (int y = 0; y < bitMatrixHeight; y++) {
            int offset = y * bitMatrixWidth;

            // Pixels are stored row-major. With a width of 3, module (x=2, y=1) lands at index
            // 1*3+2 = 5. Set modules take the card color and clear ones take white.
            for (int x = 0; x < bitMatrixWidth; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? context.getResources().getColor(R.color.cardColor) : context.getResources().getColor(R.color.white);
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_4444);

        bitmap.setPixels(pixels, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
        
		encodeTobase64(bitmap);

        return bitmap;
    }
	
	public  String encodeTobase64(Bitmap image) {
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    image.compress(Bitmap.CompressFormat.PNG, 100, baos);
	    
	    byte[] b = baos.toByteArray();
	    String imageEncoded = Base64.encodeToString(b,Base64.DEFAULT);
	    
	    SharedPreferences.Editor edit = sp.edit();
	    // The key prefix follows the same case-insensitive "bar" test as the format choice. Each
	    // barcode type and data value therefore gets its own entry, and re-encoding the same data
	    // overwrites it.
	    if(cardtype.equalsIgnoreCase("Bar"))
	    	edit.putString("BARCARDNUMBERKEY39" + data, imageEncoded);
	    else
	    	edit.putString("CARDNUMBERKEY" + data, imageEncoded);
	    edit.apply();
	    
	    return imageEncoded;
	}

	/**
	 * Reads back a string written by encodeTobase64, such as a value stored under one of the two
	 * preference keys.
	 */
	public Bitmap decodeBase64(String input) {
	    // Base64.DEFAULT matches the encoder. BitmapFactory returns null if the bytes
	    // are not a decodable image.
	    byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
	    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

}
