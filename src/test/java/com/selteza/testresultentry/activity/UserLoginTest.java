/*
 * Robolectric tests of the UserLogin screen, covering how its state spinner is filled and what a
 * login click stores and opens. The spinner always holds one entry more than the stored state
 * names: four entries against the three names fetched in the first test. With no cached states the
 * screen fetches them from the lab server, and a failed fetch shows a retry card. The login tests
 * use the loginAs helper with a right and a wrong password, then check the session preferences and
 * the next started activity. The last test checks the error set on an empty user ID field.
 */
package com.selteza.testresultentry.activity;

import static com.selteza.testresultentry.TestSupport.cacheState;
import static com.selteza.testresultentry.TestSupport.loginAs;
import static com.selteza.testresultentry.TestSupport.nextStarted;
import static com.selteza.testresultentry.TestSupport.startLabServer;
import static com.selteza.testresultentry.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.testresultentry.R;
import com.selteza.testresultentry.async.GetStateAsyncTask;
import com.selteza.testresultentry.db.Database;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {

    @Test
    public void statesAreFetchedStoredAndShownWhenNoneAreCached() throws Exception {
        // The server has to be running before the activity is built, because a screen with no
        // cached states fetches them during setup.
        startLabServer();
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        final Spinner spinner = login.findViewById(R.id.state_spinner);
        // The fetch finishes after setup returns, hence the wait; 4 is the three state names plus
        // the spinner's extra entry.
        waitFor(() -> spinner.getAdapter().getCount() == 4);
        // Only the three names reach the database, in the order the server sends them, without the
        // extra spinner entry.
        assertEquals(Arrays.asList("West Bengal", "Maharashtra", "Tamil Nadu"), new Database(login).getStateName());
        assertTrue(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void cachedStatesEnableLoginWithoutAFetchAndAFailedFetchOffersARetry() throws Exception {
        startLabServer();
        cacheState();
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        final Spinner spinner = login.findViewById(R.id.state_spinner);
        final CardView loginCard = login.findViewById(R.id.login_btn);
        final CardView stateCard = login.findViewById(R.id.state_card);
        // With one state cached the spinner is full right after setup, with no wait, and the
        // hidden retry card and gone loader show that no fetch was started.
        assertEquals(2, spinner.getAdapter().getCount());
        assertTrue(loginCard.isEnabled());
        assertEquals(View.INVISIBLE, stateCard.getVisibility());
        assertEquals(View.GONE, login.avLoader.getVisibility());

        // A fetch is run by hand against an address the test expects to fail, to reach the failure
        // branch: the retry card shows and the try_again toast appears.
        new GetStateAsyncTask(login, login.avLoader, loginCard, stateCard, spinner).execute("http://127.0.0.1:9/none");
        waitFor(() -> stateCard.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());

        // Clicking the retry card fetches again; this time it succeeds, the spinner grows to four
        // entries, and the card is hidden.
        stateCard.performClick();
        waitFor(() -> spinner.getAdapter().getCount() == 4);
        assertEquals(View.INVISIBLE, stateCard.getVisibility());
    }

    @Test
    public void rightCredentialsStoreTheSessionAndOpenHome() throws Exception {
        UserLogin login = loginAs("lab.kolkata", "soil@123");
        SharedPreferences session = login.getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE);
        assertTrue(session.getBoolean("IS_LOGIN", false));
        // These numbers are the user's record as the server returns it, copied into the session
        // preferences.
        assertEquals(101, session.getInt("USERID", 0));
        assertEquals(19, session.getInt("STATE_ID", 0));
        assertEquals(341, session.getInt("DISTRICT_ID", 0));
        assertEquals(2, session.getInt("SOURCE_TYPE", 0));
        assertEquals(7, session.getInt("SOURCE_NAME", 0));
        // Both tokens are MD5 hex digests on the server side: 16 digest bytes at two hex digits
        // each give 32 characters.
        assertEquals(32, session.getString("TOKEN", "").length());
        assertEquals(32, session.getString("DEVICE_TOKEN", "").length());
        assertEquals(Home.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        // On a wrong password the server's own message is shown as the toast, IS_LOGIN is never
        // written and no activity starts.
        UserLogin login = loginAs("lab.kolkata", "wrong");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).contains("IS_LOGIN"));
        assertNull(nextStarted(login));
    }

    @Test
    public void anEmptyUserIDSetsItsFieldsError() throws Exception {
        // A cached state lets the screen work without a server, so the click reaches the user ID
        // validation.
        cacheState();
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.user_id_empty),
                ((EditText) login.findViewById(R.id.user_id_txt)).getError().toString());
    }
}
