/*
 * Stateless helpers, mostly wrapping Android intents: dialing, map pins, social profiles, an email
 * chooser and a messaging chat. The rest covers connectivity and permission checks, date and time
 * reformatting, the device name, Firebase topic subscription and token storage, and clipboard
 * copying. Because no fields are held, callers create throwaway instances, as Config.getURL does
 * for getDeviceName. Most failures are caught and logged or toasted rather than thrown.
 */
package com.draranor.elitefood.Utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.draranor.elitefood.BaseDrawerActivity;
import com.draranor.elitefood.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CommonFunctions {

	public CommonFunctions() {
		super();
	}

	/**
	 * ACTION_DIAL only pre-fills the dialer and needs no call permission. If no app can handle it,
	 * the exception becomes a long toast instead of a crash.
	 */
	public void DialNumber(Context context, String number) {
		Uri callUri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, callUri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	
	public void OpenGoogleMaps(Context context, double lat, double longtude , String name){
		// Builds a geo query that drops a labelled pin at the coordinates. For example, lat 24.7,
		// longtude 46.6 and name "Branch" give "geo:0,0?q=24.7,46.6 (Branch)". NEW_TASK lets a
		// non-activity context start it. Nothing is caught here, so a missing handler propagates.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + lat + "," + longtude + " (" + name + ")"));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	
	/**
	 * Each branch tries the app-specific URI first and falls back to the web URL if starting it
	 * throws. For "sc" both attempts use the same URL, but the first is pinned to the app package.
	 * Unknown types do nothing. A null type or a failing fallback is swallowed by the outer catch.
	 */
	public void openSocialNetwork(Context context , String type, String name)
	{
		try {
			switch (type) {
				case "fb":
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.FBAddressURI + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (Exception e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.FBAddressComplete + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					break;

				case "ig":
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.InstaURI + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (Exception e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.InstaComplete + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					break;

				case "tw":
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.TwitterURI + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (Exception e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.TwitterComplete + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					break;

				case "sc":
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SnapChatURI + name)).setPackage("com.snapchat.android").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					} catch (Exception e) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SnapChatURI + name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					}
					break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns true on the first network reported CONNECTED. A null manager, a null array or no
	 * connected network gives false.
	 */
	public boolean isConnectingToInternet(Context context){
        ConnectivityManager connectivity = (ConnectivityManager) context
                  .getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connectivity != null)
          {
              NetworkInfo[] info = connectivity.getAllNetworkInfo();
              if (info != null)
                  for (int i = 0; i < info.length; i++)
                      if (info[i].getState() == NetworkInfo.State.CONNECTED)
                      {
                          return true;
                      }
  
          }
          return false;
    }
	
	/**
	 * Parses 24-hour "HH:mm:ss" in the default locale and formats it as 12-hour. For example,
	 * "18:05:00" becomes "06:05 PM". Unparsable input returns the empty string.
	 */
	public String Convert24to12(String time)
	{
		String timeConverted = "";
		DateFormat RecievedDate = new SimpleDateFormat("HH:mm:ss");
		DateFormat NewDate = new SimpleDateFormat("hh:mm aa");
		try{
			timeConverted = NewDate.format(RecievedDate.parse(time));
			System.out.println(timeConverted);
		}catch (ParseException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return timeConverted;
	}
	
	public void SendEmail(Context mContext, String subject , String Subject2 ,  String Recpient){
		SharedPreferences loginInfo = mContext.getSharedPreferences(Config.PREF_4_PROG, Context.MODE_PRIVATE);
		
		// Every missing preference value shows as " GUEST ", so a logged-out user still produces a
		// complete block.
		String EmailText = "\n******User Information*******" + "\n***MemberID : " +loginInfo.getString("MemberID", " GUEST ") + "***" +
		"\n***CardType  : " +loginInfo.getString("cardType", " GUEST ") + "***" +
		"\n***CardNum  : " +loginInfo.getString("CardNumber", " GUEST ") + "***" +
		"\n***-------------------------------------***" +
		"\n***Name   : " +loginInfo.getString("FullName", " GUEST ") + "***" +
		"\n***Mobile :  " +loginInfo.getString("mobilenumber", " GUEST ") + "***" +
		"\n***Email   : " +loginInfo.getString("Email", " GUEST ") + "***" +
		"\n******User Information*******\n\n";


		Intent sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
		String[] recipients = {Recpient};
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
        // Subject2 is only the chooser title. The email subject is the subject argument joined
        // with the stored full name.
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject + " - " +loginInfo.getString("FullName", " GUEST "));
        sendEmailIntent.putExtra(android.content.Intent.EXTRA_TEXT, EmailText);
		// The message/rfc822 type steers the chooser toward email clients.
		sendEmailIntent.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(sendEmailIntent, Subject2));
	}
	
	/**
	 * True only when both permissions are granted.
	 */
	public boolean CheckPermissions(Context mContext, String per1 , String per2){
        return ActivityCompat.checkSelfPermission(mContext, per1) == PackageManager.PERMISSION_GRANTED
				&& ActivityCompat.checkSelfPermission(mContext, per2) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The request code comes back in the activity's onRequestPermissionsResult, so that is where
	 * callers match the response.
	 */
	public void RequestPermissions(Activity mContext, int request, String per1 , String per2){
		ActivityCompat.requestPermissions(mContext, new String[]{per1, per2}, request);
	}

	public static boolean isValidEmail(CharSequence email) {
		// Null or empty input short-circuits to false before the pattern runs.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	
	public static void RelaunchApp( Activity act){
		// finish only schedules the activity's end, so the following startActivity still runs from
		// it and opens a fresh drawer screen.
		act.finish();
		act.startActivity(new Intent(act, BaseDrawerActivity.class));
	}

	
	public static String FormateDate(String MyDate , String InputPattern, String OutputPattern)
	{
		String date = MyDate;
		DateFormat InputDate = new SimpleDateFormat(InputPattern);
		DateFormat OutputDate = new SimpleDateFormat(OutputPattern);

		// Unlike Convert24to12, a parse failure here returns the input unchanged rather than an
		// empty string.
		try {
			date = OutputDate.format(InputDate.parse(date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date;
	}
	
	public String getDeviceName() {
	  String manufacturer = Build.MANUFACTURER;
	  String model = Build.MODEL;
	  // Avoids repeating the maker. Manufacturer "abc" with model "abc X1" gives "Abc X1", while
	  // model "X1" gives "Abc X1" built from both parts.
	  if (model.startsWith(manufacturer)) {
	    return capitalize(model);
	  } else {
	    return capitalize(manufacturer) + " " + model;
	  }
	}
	
	/**
	 * Null or empty input gives "". Only the first character is upper-cased, and the rest is left
	 * as is.
	 */
	private String capitalize(String s) {
	  if (s == null || s.length() == 0) {
	    return "";
	  }
	  char first = s.charAt(0);
	  if (Character.isUpperCase(first)) {
	    return s;
	  } else {
	    return Character.toUpperCase(first) + s.substring(1);
	  }
	} 
	
	
	public void TopicSub(String topic, Boolean sub){
		if(sub)
			FirebaseMessaging.getInstance().subscribeToTopic(topic);
		else
			FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
	}
	
	/**
	 * The "regId" key in SHARED_PREF is the one Config.getURL reads for the tokenid parameter. An
	 * unset token is sent empty there.
	 */
	public void storeRegIdInPref(String token, Context mContext) {
	    SharedPreferences pref = mContext.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = pref.edit();
	    editor.putString("regId", token);
	    editor.apply();
	    Log.e("regID", token);
	}

	public void OpenWhatsApp(String number, Context context){
		try {

			
			
			Intent waIntent = new Intent(Intent.ACTION_MAIN);
			waIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
			// setAction replaces the ACTION_MAIN given above, so the intent is an ACTION_SEND
			// aimed at the named conversation component.
			waIntent.setAction(Intent.ACTION_SEND);
			waIntent.setType("text/plain");
			waIntent.putExtra("jid", number.replaceAll("\\D", "") + "@s.whatsapp.net");
			 waIntent.setPackage("com.whatsapp");
			context.startActivity(waIntent);


		} catch (Exception e) {
			Log.e("OpenWhatsApp -> ", e.getLocalizedMessage());
		}
	}
	
	
	public void CopyStringToClipboard(TextView data , Context mContext){
		try {
			// Spaces are removed before copying, so a displayed "1234 5678" is copied as
			// "12345678". The toast uses the application context.
			String text = data.getText().toString().replaceAll(" ", "");
			ClipboardManager clipboard = (ClipboardManager) mContext
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(mContext.getApplicationContext(),
					mContext.getText(R.string.numberCopied).toString(),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Log.e("CopyStrind -> ", e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}//End of CommonFunctions
