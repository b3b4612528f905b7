/*
 * Checks that Splash's Continue leads to login without a session and to Home with one. The helper
 * builds a fresh Splash each time and sends a down and an up touch to the ripple view. It then
 * redraws the ripple on an offscreen canvas until the activity finishes, and returns the intent it
 * started.
 */
package com.selteza.testresultentry.activity;

import static com.selteza.testresultentry.TestSupport.logIn;
import static com.selteza.testresultentry.TestSupport.nextStarted;
import static com.selteza.testresultentry.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selteza.testresultentry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void continueOpensLoginWhenLoggedOutAndHomeWhenLoggedIn() throws Exception {
        assertEquals(UserLogin.class.getName(), continueFromSplash().getComponent().getClassName());
        // Splash is rebuilt after this, so the second run sees the stored session.
        logIn();
        assertEquals(Home.class.getName(), continueFromSplash().getComponent().getClassName());
    }

    /** Taps Continue and draws its ripple until it completes. */
    private Intent continueFromSplash() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final View ripple = splash.findViewById(R.id.continue_btn_ripple_view);
        long now = SystemClock.uptimeMillis();
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // An up at the same point 50 ms after the down makes a single tap.
        ripple.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        final Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        // Drawing is repeated because the ripple's completion is what leads Splash on; waitFor
        // also idles the main looper between draws and gives up after 20 s.
        waitFor(() -> {
            ripple.draw(canvas);
            return splash.isFinishing();
        });
        return nextStarted(splash);
    }
}
