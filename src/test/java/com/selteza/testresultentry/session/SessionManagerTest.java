/*
 * A single test that logoutUser ends the session while leaving the separate PREF_SAMPLE
 * preferences file as it was.
 */
package com.selteza.testresultentry.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.selteza.testresultentry.bean.UserCredentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void logoutClearsTheSessionButLeavesTheSampleData() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences samples = context.getSharedPreferences(SessionManager.PREF_SAMPLE, Context.MODE_PRIVATE);
        samples.edit().putString(SessionManager.SAMPLE_KEY, "SHC_TRE#20261217101500").commit();
        SessionManager session = new SessionManager(context);
        // A blank UserCredentials is enough to create a session here; the test only checks the
        // state after logout.
        session.createLoginSession(new UserCredentials());
        session.logoutUser();

        assertFalse(session.isLoggedIn());
        // The key written before the session was created survives logout, so logout does not clear
        // PREF_SAMPLE.
        assertEquals("SHC_TRE#20261217101500", samples.getString(SessionManager.SAMPLE_KEY, null));
    }
}
