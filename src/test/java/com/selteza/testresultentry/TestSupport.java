package com.selteza.testresultentry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.selteza.testresultentry.activity.UserLogin;
import com.selteza.testresultentry.bean.APIDataDetails;
import com.selteza.testresultentry.bean.EntryDetails;
import com.selteza.testresultentry.bean.SampleDetails;
import com.selteza.testresultentry.db.Database;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the lab server stand-in, waiting on async work, and a logged-in session. */
public final class TestSupport {

    public static final int USER_ID = 101;

    private TestSupport() {
    }

    /** Starts stubs/server/LabServer.java once for the whole test run, unless one already listens. */
    public static synchronized void startLabServer() throws Exception {
        if (listening()) {
            return;
        }
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/LabServer.java").redirectErrorStream(true)
                .redirectOutput(new File("target/lab-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60000;
        while (!listening()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("The lab server stand-in did not start");
            }
            Thread.sleep(200);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 18080), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Idles the main looper, as a device's frames would, until the condition holds (20 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Stores a logged-in session for USER_ID, as a login would. */
    public static void logIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("PREF_USER_INFO", Context.MODE_PRIVATE).edit()
                .putBoolean("IS_LOGIN", true).putInt("USERID", USER_ID).commit();
    }

    /** Caches West Bengal (19) as the only state, so that the login screen fetches none. */
    public static void cacheState() {
        APIDataDetails state = new APIDataDetails();
        state.setID("19");
        state.setName("West Bengal");
        new Database(RuntimeEnvironment.getApplication()).saveStateDetails(state);
    }

    /** Logs in through the login screen, with the device's phone state permission granted. */
    public static UserLogin loginAs(String userID, String password) throws Exception {
        startLabServer();
        cacheState();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        final UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.user_id_txt)).setText(userID);
        ((EditText) login.findViewById(R.id.password_txt)).setText(password);
        ((Spinner) login.findViewById(R.id.state_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> login.avLoader.getVisibility() == View.GONE);
        return login;
    }

    /** Saves a pending sample of USER_ID, as Home's Submit does, with its number, pH and EC. */
    public static SampleDetails saveSample(String sampleID, String sampleNo, String pH, String ec) {
        EntryDetails entry = new EntryDetails();
        entry.setSampleNo(sampleNo);
        entry.setpH(pH);
        entry.setEC(ec);
        SampleDetails sample = new SampleDetails();
        sample.setSampleID(sampleID);
        sample.setEntryDetails(entry);
        sample.setCreationTime(sampleID.substring(sampleID.indexOf('#') + 1));
        sample.setUserID(USER_ID);
        new Database(RuntimeEnvironment.getApplication()).saveSampleDetails(sample);
        return sample;
    }
}
