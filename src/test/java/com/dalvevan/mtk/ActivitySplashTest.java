/*
 * Follows the launch path. The package manager must resolve exactly one launcher activity for the
 * app's package; that class is built with the launcher intent and shows a strip image that changes
 * at fixed times, then starts home and finishes. The printed line names the launched class and the
 * activity in front once home is set up.
 */
package com.dalvevan.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The README's start command: the app starts from its launcher and reaches home. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

    @Test
    public void launcherStartsSplashWhichOpensHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dalvevan.mtk");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        // Loading the resolved class by name means the test starts whichever activity the manifest
        // declares as launcher, checked to be an Activity subclass.
        Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(start, launcher).setup().get();
        ImageView strip = splash.findViewById(R.id.img_splash);

        // At 400 ms the strip image shows, by 1400 ms it has changed to the full strip, and by
        // 1600 ms home has been started and the splash is finishing.
        idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.strip, shadowOf(strip.getDrawable()).getCreatedFromResId());
        idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(R.drawable.strip_full, shadowOf(strip.getDrawable()).getCreatedFromResId());
        idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        System.out.println("Started " + start.getSimpleName() + ", now in front: "
                + Robolectric.buildActivity(HomeActivity.class, next).setup().get().getLocalClassName());
    }
}
