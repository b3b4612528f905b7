package com.selteza.testresultentry.utility;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.selteza.testresultentry.session.SessionManager;

public class CustomAlertDialog {

    /**
     * Tells the user that the login is no longer valid; its only button logs out to the login
     * screen.
     */
    public static void showUserInvalidDialog(final Activity activity) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage("Your login is no longer valid. Please login again.");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("LOGIN", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new SessionManager(activity.getApplicationContext()).logoutUser();
            }
        });
        alertDialog.show();
    }
}
