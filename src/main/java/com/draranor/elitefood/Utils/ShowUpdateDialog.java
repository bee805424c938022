package com.draranor.elitefood.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.draranor.elitefood.R;

/**
 * The dialog shown when the server asks for a newer app version. It cannot be cancelled; its button
 * opens the link to the new version.
 */
public class ShowUpdateDialog {

    public static void ShowUpdateDialog(final Activity activity, String title, String message, final String link) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                    }
                })
                .show();
    }
}
