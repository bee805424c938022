package com.draranor.elitefood.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;

/**
 * App-wide settings and the builder for the API base URL.
 */
public class Config {
	
	
	//program parameters
	
	// Email, mobile numbers settings
	public static final String intnumberdash = "(+966-5#-###-####)"; // taking international format
	public static final String numberdash = "05#-###-####"; // taking local format
	public static final String whatsapp = "+966"; // your country code for the app i.e. for Saudi Arabia 966
	public static final String mobilenumberwhatsapp = "966"; // your country code for the app i.e. for Saudi Arabia 966
	public static final String Email_address = "support@rewards.example"; //Enter your email address here
	/**
	 * Not final, so these links can be reassigned at runtime.
	 */
	public static String Order1Link = "https://www.rewards.example/images/136/webview/about-en.html"; // Enter your WebView link 1
	public static String Order2Link = "https://www.rewards.example/images/136/webview/about-en.html"; // Enter your WebView link 2
	public static String Order3Link = "https://www.rewards.example/images/136/webview/about-en.html"; // Enter your WebView link 3
	
	
	// ***** Social Media URI/URLs ***** //
	public static String FBAddressURI = "fb://profile/"; //Facebook app profile URI prefix
	public static String FBAddressComplete = "https://www.facebook.com/"; //Facebook web URL prefix
	public static String InstaURI = "http://instagram.com/_u/";  //your Instagram URI
	public static String InstaComplete = "https://www.instagram.com/"; //Instagram web URL prefix
	public static String TwitterURI = "twitter://user?screen_name="; //your Twitter URI
	public static String TwitterComplete = "https://www.twitter.com/"; //Twitter web URL prefix
	public static String SnapChatURI = "https://snapchat.com/add/"; //your Snapchat URI

	// Program_ID
	public static String PROGRAM_ID = "136"; //Enter your program ID here
	/**
	 * Name of the preferences file holding "regId", which storeRegIdInPref writes and getURL
	 * reads.
	 */
	public static final String SHARED_PREF = "my_firebase_id";
	
	// Save program credintials
	public static final String PREF_4_PROG = "program_136";
	

	// API LINKS (the Java system property elitefood.api points the app at another server)
	public static final String URL_ONLY = System.getProperty("elitefood.api", "https://www.rewards.example/api/v2.ashx?programid=");
	/**
	 * Same file name as PREF_4_PROG, so both constants refer to one preferences file.
	 */
	public static final String PREF_4_1194 = "program_136";


	/**
	 * Dots are stripped from the version, so "1.2.3" becomes "123". If the package lookup fails,
	 * appversion stays empty. The trailing "&" lets callers append further parameters.
	 */
	public static String getURL(Context mContext){
		String pushid = "";
		String version = "";
		try {
			SharedPreferences sp = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
			// With no stored token, the token ID is sent empty.
			pushid = sp.getString("regId", "");

			version  += mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;

		} catch ( Exception e) {
			e.printStackTrace();
		}

		String url = URL_ONLY + PROGRAM_ID + "&appversion=" + version.replaceAll("\\." ,"") + "&os=android&tokenid=" + pushid + "&deviceName=" + new CommonFunctions().getDeviceName() +"&";
		return url;
	}

	/**
	 * Same rule as CommonFunctions.isValidEmail: null or empty input returns false.
	 */
	public static boolean isValidEmail(CharSequence email) {
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
}
