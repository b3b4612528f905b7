/*
 * Finds the launcher activity through the package manager instead of naming a class, then builds
 * it and lets queued main-looper work run for three seconds. It then renders the decor view into a
 * bitmap and walks the content view tree recursively to print it. The activity is the only state
 * handed from step to step, and list only reads views.
 */
package com.selteza.testresultentry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does, under Robolectric, its host here: the manifest's MAIN/LAUNCHER
 * activity opens, its screen is saved to target/<activity>.png and its views are listed. Not one of
 * the tests: run it with mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the manifest's MAIN/LAUNCHER entry, so a change of launcher activity needs no edit
        // here.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the resolved class is not an Activity; setup
        // runs create, start and resume and makes the activity visible.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Advances the paused main looper by three seconds, so delayed posts due within that span
        // run before the capture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this depends on setup having laid out
        // the decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands in the target folder of the working directory that
        // mvn test runs in.
        File file = new File("target", activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getComponent().getClassName() + ", screen saved to " + file);
        list(activity.findViewById(android.R.id.content), "");
    }

    private static void list(View view, String indent) {
        // GONE views and their whole subtrees are skipped; INVISIBLE ones are still printed.
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A view without an id (View.NO_ID, -1) is printed without the # part.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level down adds two spaces of indentation.
                list(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
