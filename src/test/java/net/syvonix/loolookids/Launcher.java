/*
 * Walks the app one screen at a time from its launcher activity. run resolves the entry activity
 * for a category, then repeats: set up the activity the intent names, let settle drive the loopers
 * until the app starts another activity, print it and draw it to a PNG. The list of activities
 * built so far lets settle hand a finished screen's result to the one under it.
 */
package net.syvonix.loolookids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command: runs the app as a device would, under Robolectric. It starts the
 * manifest's launcher activity (phone) and the LEANBACK_LAUNCHER one (television qualifier), with
 * the CDN stand-in up, follows each activity that the app starts, prints it and saves a screenshot
 * of it under target/screens/. Run only by `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Caps one walk at 8 screens, so screens that keep starting each other still end.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void phone() throws Exception {
        run("phone", Intent.CATEGORY_LAUNCHER);
    }

    @Test
    @Config(qualifiers = "television")
    public void tv() throws Exception {
        run("tv", Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    private void run(String device, String category) throws Exception {
        // Both come before the first activity, as at process start; start() returns the server
        // already up if an earlier test started one.
        CdnServer.start();
        AppHost.startProviders();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(category)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0);
        // found.get(0) needs at least one match for the category. The loop reads this explicit
        // component back, so each intent it follows later must name its component too.
        intent.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        List<Activity> stack = new ArrayList<>();
        // Ends when settle returns null or after MAX_SCREENS screens.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            stack.add(activity);
            // settle runs before the screenshot, so each image shows the screen after its work,
            // and its result decides whether the loop goes on.
            intent = settle(activity, stack);
            System.out.println("[" + device + "] reached " + type.getName());
            // For example, a second tv screen of class HomeTVActivity would be saved as
            // target/screens/tv-2-HomeTVActivity.png.
            screenshot(activity, new File("target/screens/" + device + "-" + screen + "-" + type.getSimpleName() + ".png"));
        }
    }

    /** Lets the app work (main looper, its background threads) until it starts another activity. */
    private Intent settle(Activity activity, List<Activity> stack) throws InterruptedException {
        // At most 100 rounds, each moving the main looper 100 ms on and sleeping 50 ms so
        // background threads can post back: about 5 s of real time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The size check keeps the first activity, which has nothing below it to take a
            // result.
            if (activity.isFinishing() && stack.size() > 1) {
                // A screen started for a result hands it back to the one below it.
                ShadowActivity shadow = shadowOf(activity);
                stack.remove(activity);
                Activity below = stack.get(stack.size() - 1);
                // Takes the intent the lower screen recorded for a result when there is one, else
                // the finished screen's own intent.
                Intent started = shadowOf(below).peekNextStartedActivityForResult() == null ? activity.getIntent()
                        : shadowOf(below).getNextStartedActivityForResult().intent;
                shadowOf(below).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
                // Settling goes on from the lower screen, which may itself start or finish
                // something.
                activity = below;
            }
        }
        return null;
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1280;
        int height = 720;
        // Both devices are drawn at 1280x720; draw needs this exact measure and the layout after
        // it.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
