/*
 * Exercises the home screen under Robolectric. It covers background music started and stopped
 * through BackgroundSoundService according to the isBgSound preference, the sound dialog's two
 * toggles, and the rating dialog with its store link, web fallback and low-rating feedback mail.
 * It also covers the info screen, the back-press quit dialog and the setup container. Each test
 * starts from a fully set-up activity and reads results from shadows: started or stopped services,
 * the next started activity, the latest dialog or toast, and the MYPREF preferences.
 */
package com.dalvevan.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.dalvevan.mtk.service.BackgroundSoundService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private SharedPreferences pref;

    @Before
    public void startHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        pref = app.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Runs the main looper so work posted by the click, such as showing a dialog, is done
        // before the test looks.
        ShadowLooper.idleMainLooper();
    }

    private static int image(View view) {
        // Compares images as the resource id the shadow records for the drawable, e.g. sound_on
        // against sound_off.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Makes the service look running, as the system would list it once started. */
    private void serviceRuns() {
        // The shadow activity manager lists no running services until told to; tests that expect
        // the music to be stopped call this first.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BackgroundSoundService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private static String serviceOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void musicPlaysWhileHomeIsInFrontAndStopsOnPause() {
        // The header's animation is already set once create alone has run.
        assertNotNull(Robolectric.buildActivity(HomeActivity.class).create().get().findViewById(R.id.headerView).getAnimation());
        // Setup started the music service; once it is listed as running, pausing home stops it.
        assertEquals(BackgroundSoundService.class.getName(), serviceOf(shadowOf(app).getNextStartedService()));
        serviceRuns();
        controller.pause();
        assertEquals(BackgroundSoundService.class.getName(), serviceOf(shadowOf(app).getNextStoppedService()));
    }

    @Test
    public void musicIsNotStartedWhenTurnedOff() {
        // With isBgSound false no service is started; the started list is cleared first so the
        // service from @Before does not count.
        pref.edit().putBoolean("isBgSound", false).commit();
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void soundDialogTogglesMusicAndEffects() {
        serviceRuns();
        shadowOf(app).clearStartedServices();
        click(R.id.btn_setting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View music = dialog.findViewById(R.id.btn_bg_music), sound = dialog.findViewById(R.id.btn_sound);
        assertEquals(R.drawable.sound_on, image(music));
        assertEquals(R.drawable.sound_on, image(sound));

        // Each tap flips the stored flag and the icon. Music off stops the service and music on
        // starts it again; the effects toggle is checked through isSound and its icon.
        music.performClick();
        assertFalse(pref.getBoolean("isBgSound", true));
        assertEquals(R.drawable.sound_off, image(music));
        assertEquals(BackgroundSoundService.class.getName(), serviceOf(shadowOf(app).getNextStoppedService()));
        music.performClick();
        assertTrue(pref.getBoolean("isBgSound", false));
        assertEquals(R.drawable.sound_on, image(music));
        assertEquals(BackgroundSoundService.class.getName(), serviceOf(shadowOf(app).getNextStartedService()));

        sound.performClick();
        assertFalse(pref.getBoolean("isSound", true));
        assertEquals(R.drawable.sound_off, image(sound));
        sound.performClick();
        assertTrue(pref.getBoolean("isSound", false));
    }

    /**
     * Opens the rating dialog, sets the stars, submits and runs the looper so the store or
     * feedback step has happened before returning.
     */
    private Dialog rate(float stars) {
        click(R.id.btn_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void threeStarsOpenTheStoreListing() {
        // Three stars open the store listing for the app's package and close the dialog.
        Dialog dialog = rate(3);
        assertEquals("market://details?id=com.dalvevan.mtk", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storeListingFallsBackToTheWebPage() {
        // With activity checks on, only intents that have a registered resolver can start.
        // Registering only the web page makes the store intent fail, so five stars open the web
        // listing instead.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.dalvevan.mtk"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        rate(5);
        assertEquals(web.getDataString(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void noStarShowsTheRatingError() {
        // Zero stars keep the dialog open, show the rating_error toast and start nothing.
        Dialog dialog = rate(0);
        assertEquals(home.getString(R.string.rating_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private Dialog feedbackDialog() {
        // Two stars close the rating dialog and open a feedback dialog, which becomes the latest
        // one shown.
        Dialog rating = rate(2);
        assertFalse(rating.isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void feedbackSendsAMailToTheFeedbackAddress() {
        Dialog dialog = feedbackDialog();
        ((EditText) dialog.findViewById(R.id.edt_feedback)).setText("more levels");
        dialog.findViewById(R.id.btn_submit).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com?cc=&subject=Math%20Quiz&body=more%20levels", mail.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyFeedbackSendsNothingAndCancelCloses() {
        Dialog dialog = feedbackDialog();
        // Submitting empty feedback closes the dialog without starting any activity.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(dialog.isShowing());

        dialog = feedbackDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void infoOpensLainnya() {
        click(R.id.btn_info);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Lainnya.class.getName(), info.getComponent().getClassName());
        Lainnya lainnya = Robolectric.buildActivity(Lainnya.class, info).setup().get();
        // The content view's first child holds the app name.
        View name = ((android.view.ViewGroup) shadowOf(lainnya).getContentView()).getChildAt(0);
        assertEquals(lainnya.getString(R.string.app_name), ((android.widget.TextView) name).getText().toString());
    }

    @Test
    public void backAsksBeforeQuitting() {
        // Back opens a quit dialog: cancel closes it and keeps home alive, and yes finishes home.
        home.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        quit.findViewById(R.id.btn_cancel).performClick();
        assertFalse(quit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAfterQuizSetUpClosesTheContainerFirst() {
        click(R.id.btn_start);
        Dialog setUp = ShadowDialog.getLatestDialog();
        // After the setup dialog is dismissed, the container stays open. The next back press
        // animates it away instead of opening a dialog, since the latest dialog is still the setup
        // one. After 400 ms the container is gone, and only then does back show the quit dialog.
        setUp.dismiss();
        home.onBackPressed();
        assertSame(setUp, ShadowDialog.getLatestDialog());
        View container = home.findViewById(R.id.container);
        assertNotNull(container.getAnimation());
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, container.getVisibility());
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null);
    }
}
