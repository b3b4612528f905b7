/*
 * Keeps login state and sample state in two separate SharedPreferences files, opened once in the
 * constructor, each with an editor held for the object's lifetime. createLoginSession stores the
 * parsed credentials and sets the login flag. isLoggedIn reads that flag, checkLogin acts on it,
 * and logoutUser clears it; both checkLogin and logoutUser can route the user to the UserLogin
 * screen. The sample keys are declared here, but the only sample operation in this class is wiping
 * that file. Every write uses commit, so it completes synchronously before the method returns.
 */
package com.selteza.testresultentry.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selteza.testresultentry.activity.UserLogin;
import com.selteza.testresultentry.bean.UserCredentials;

public class SessionManager {

    // SharedPreferences file name
    public static final String PREF_USER_INFO = "PREF_USER_INFO";

    // Shared Preferences
    SharedPreferences userInfoSharedPref;

    /**
     * One editor is reused for every call, so any puts left pending on it are written by whichever
     * method commits next.
     */
    SharedPreferences.Editor userCredentialEditor;

    // Shared preferences mode
    public static final int PRIVATE_MODE = 0;

    // Context
    Context context;

    // All Shared Preferences Keys
    public static final String IS_LOGIN = "IS_LOGIN";

    /**
     * These strings are the stored key names inside PREF_USER_INFO; renaming one makes values
     * already saved under the old name unreachable.
     */
    public static final String KEY_USERID = "USERID";
    public static final String KEY_SOURCE_TYPE = "SOURCE_TYPE";
    public static final String KEY_SOURCE_NAME = "SOURCE_NAME";
    public static final String KEY_STATE_ID = "STATE_ID";
    public static final String KEY_DISTRICT_ID = "DISTRICT_ID";
    public static final String KEY_TOKEN = "TOKEN";
    public static final String KEY_TIMESTAMP = "TIMESTAMP";
    public static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";

    //SAMPLE PREFERENCE
    public static final String PREF_SAMPLE = "PREF_SAMPLE";

    /**
     * Keys for the PREF_SAMPLE file; apart from clearing that file, this class neither reads nor
     * writes them.
     */
    public static final String IS_SAMPLE_AVAILABLE = "IS_SAMPLE_AVAILABLE";
    public static final String SAMPLE_KEY = "SAMPLE_KEY";
    public static final String SAMPLE_CREATION_TIMESTAMP = "SAMPLE_CREATION_TIMESTAMP";
    public static final String SAMPLE_UPDATION_TIMESTAMP = "SAMPLE_UPDATION_TIMESTAMP";

    SharedPreferences sampleSharedPref;
    SharedPreferences.Editor sampleEditor;

    // Constructor
    public SessionManager(Context context) {
        // The context must be non-null; it is kept both for opening preferences and for starting
        // activities later.
        this.context = context;
        userInfoSharedPref = this.context.getSharedPreferences(PREF_USER_INFO, PRIVATE_MODE);
        userCredentialEditor = userInfoSharedPref.edit();

        sampleSharedPref = this.context.getSharedPreferences(PREF_SAMPLE, PRIVATE_MODE);
        sampleEditor = sampleSharedPref.edit();
    }

    public void createLoginSession(UserCredentials userCredentials) {

        // The flag and all credential fields go through one commit, so they are stored together.
        userCredentialEditor.putBoolean(IS_LOGIN, true);

        userCredentialEditor.putInt(KEY_USERID, userCredentials.getUserID());
        userCredentialEditor.putInt(KEY_SOURCE_TYPE, userCredentials.getSourceType());
        userCredentialEditor.putInt(KEY_SOURCE_NAME, userCredentials.getSourceName());
        userCredentialEditor.putInt(KEY_STATE_ID, userCredentials.getStateID());
        userCredentialEditor.putInt(KEY_DISTRICT_ID, userCredentials.getDistrictID());
        userCredentialEditor.putString(KEY_TOKEN, userCredentials.getToken());
        userCredentialEditor.putString(KEY_TIMESTAMP, userCredentials.getTimestamp());
        userCredentialEditor.putString(KEY_DEVICE_TOKEN, userCredentials.getDeviceToken());


        // commit writes synchronously and returns a success boolean, which is not checked here.
        userCredentialEditor.commit();
    }

    public void checkLogin() {

        // When the user is already logged in this method does nothing.
        if (!this.isLoggedIn()) {
            Intent i = new Intent(context, UserLogin.class);
            // CLEAR_TOP removes activities above an existing UserLogin in the task; NEW_TASK is
            // needed when the context is not an Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    public void logoutUser() {

        // Only the user-info file is wiped. Sample data survives logout unless deleteSampleDetails
        // is called.
        userCredentialEditor.clear();
        // After clearing, isLoggedIn falls back to its default and reports false.
        userCredentialEditor.commit();

        Intent i = new Intent(context, UserLogin.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The false default means a fresh install or a cleared file counts as logged out.
     */
    public boolean isLoggedIn() {
        return userInfoSharedPref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Only the sample file is cleared; login data is untouched.
     */
    public void deleteSampleDetails() {
        sampleEditor.clear();
        sampleEditor.commit();
    }
}
