/*
 * Drives the single-player quiz under Robolectric and provides static helpers that the multi-team
 * test imports: idle moves the main looper on, text reads a TextView and solve computes a
 * question's answer. Each test writes its settings into the MYPREF preferences, waits out the 3 s
 * lead-in, answers using the solved value and then runs past the minute to reach the result
 * dialog. Score, hint, option colour, the best score kept in preferences and each button's started
 * intent are read back through shadows.
 */
package com.dalvevan.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivitySinglePlayModeTest {

    /**
     * The preference file the activity reads; tests put the operation, level and best score here
     * before starting the screen.
     */
    private final SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
    private ActivitySinglePlayMode play;

    @Before
    public void knowTheSounds() {
        // Every media source gets media info, so the activity's sound players can be created and
        // prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    static void idle(int millis) {
        // Runs every main-looper task that falls due within the given time while moving the clock
        // on; idle(0) runs only the tasks already due.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Works out the answer of "a + b", "a - b", "a x b" or "a / b". */
    static int solve(String question) {
        // Expects operands and sign separated by single spaces. A question followed by " =answer"
        // still parses, because only parts 0 to 2 are read.
        String[] part = question.split(" ");
        int a = Integer.parseInt(part[0]), b = Integer.parseInt(part[2]);
        switch (part[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "x": return a * b;
            // Integer division truncates toward zero, e.g. "17 / 5" gives 3; a zero divisor throws
            // ArithmeticException.
            default: return a / b;
        }
    }

    /** The text of a view on the play screen. */
    private String shown(int id) {
        return text(play.getWindow().getDecorView(), id);
    }

    private void start() {
        play = Robolectric.buildActivity(ActivitySinglePlayMode.class).setup().get();
        // Before the lead-in ends, the countdown overlay is visible and the quiz layout hidden;
        // 3000 ms later the quiz layout shows.
        assertEquals(View.VISIBLE, play.findViewById(R.id.tick_layout).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.mainLayout).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, play.findViewById(R.id.mainLayout).getVisibility());
    }

    /** Answers the question on screen, rightly or wrongly, and returns the option tapped. */
    private View answer(boolean right) {
        View content = play.findViewById(R.id.mainLayout);
        String answer = String.valueOf(solve(text(content, R.id.txt_question)));
        for (int id : new int[] {R.id.op_a, R.id.op_b, R.id.op_c, R.id.op_d}) {
            // Picks the first option equal to the solution for a right answer, or the first one
            // that differs for a wrong answer, and returns that view so its background can be
            // checked.
            if (text(content, id).equals(answer) == right) {
                content.findViewById(id).performClick();
                return content.findViewById(id);
            }
        }
        throw new AssertionError("no such option");
    }

    private Dialog playUntilTheEnd() {
        // Running 61 s passes the 60 s clock, so the latest dialog is the result dialog.
        idle(61000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void timedQuizScoresAnswersAndShowsTheResult() {
        // Multiplication at Medium must draw both operands from 21 to 30, and the options must
        // hold the answer, answer+10, answer-10 and answer-8 in any order.
        pref.edit().putString("operation", "Multiplication").putString("TYPE", "Medium").commit();
        start();
        assertEquals("60", shown(R.id.txt_time));
        String question = shown(R.id.txt_question);
        assertTrue(question, question.matches("(2[1-9]|30) x (2[1-9]|30)"));
        int solution = solve(question);
        StringBuilder options = new StringBuilder();
        for (int id : new int[] {R.id.op_a, R.id.op_b, R.id.op_c, R.id.op_d}) {
            options.append(shown(id)).append(' ');
        }
        for (int option : new int[] {solution, solution + 10, solution - 10, solution - 8}) {
            // Padding both strings with spaces matches whole numbers only, so 120 does not match
            // inside 1200 or -120.
            assertTrue(options.toString(), (" " + options).contains(" " + option + " "));
        }

        View wrong = answer(false);
        // A wrong answer at 0 leaves the score at 0 but shows -2 as hint, turns the tapped option
        // red and appends " =" plus the solution to the question.
        assertEquals("0", shown(R.id.score));
        assertEquals("-2", shown(R.id.hint_textView));
        assertEquals(R.drawable.mode1_btn_red, shadowOf(wrong.getBackground()).getCreatedFromResId());
        assertEquals(question + " =" + solution, shown(R.id.txt_question));
        // The 500 ms wait lets the next question replace the revealed one before the next tap.
        idle(500);
        answer(true);
        assertEquals("2", shown(R.id.score));
        assertEquals("+2", shown(R.id.hint_textView));
        idle(500);
        answer(true);
        idle(500);
        answer(false);
        // The score runs 0, 2, 4 and then back to 2: a wrong answer takes 2 off, but the first
        // one, at 0, could not go lower.
        assertEquals("2", shown(R.id.score));
        idle(500);

        Dialog result = playUntilTheEnd();
        View root = result.getWindow().getDecorView();
        assertEquals("2", text(root, R.id.text_result_score));
        // The one-minute game is labelled "1 min"; with no best score stored, this game's 2
        // becomes the best and is saved under best_score.
        assertEquals("1 min", text(root, R.id.text_result_time));
        assertEquals("2", text(root, R.id.text_best_score));
        assertEquals(2, pref.getInt("best_score", 0));

        // Each result button starts one intent, read from the shadow in order: share wraps an
        // ACTION_SEND in a chooser, restart reopens this screen, and menu and exit both go home.
        root.findViewById(R.id.btn_share_score).performClick();
        Intent chooser = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        root.findViewById(R.id.btn_restart).performClick();
        assertEquals(ActivitySinglePlayMode.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.btn_menu).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.btn_exit).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bestScoreIsKeptWhenNotReached() {
        // A stored best of 4 beats this game's 2, so the dialog and the preference both keep 4.
        pref.edit().putInt("best_score", 4).commit();
        start();
        answer(true);
        idle(500);
        View root = playUntilTheEnd().getWindow().getDecorView();
        assertEquals("2", text(root, R.id.text_result_score));
        assertEquals("4", text(root, R.id.text_best_score));
        assertEquals(4, pref.getInt("best_score", 0));
    }

    @Test
    public void leavingDuringTheLeadInHoldsItUntilPlay() {
        ActivityController<ActivitySinglePlayMode> controller = Robolectric.buildActivity(ActivitySinglePlayMode.class).setup();
        play = controller.get();
        // idle(0) runs the tasks already due so the first tick's player exists; after one second
        // that player has reached END, meaning it was released.
        idle(0);
        MediaPlayer firstTick = play.mediaPlayer;
        idle(1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstTick).getState());
        // Pausing during the lead-in halts it: 5 s later the quiz is still hidden. Only the pause
        // dialog's play button runs a full 3 s lead-in, and the clock still reads 60.
        controller.pause();
        idle(5000);
        assertEquals(View.GONE, play.findViewById(R.id.mainLayout).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play).performClick();
        idle(3000);
        assertEquals(View.VISIBLE, play.findViewById(R.id.mainLayout).getVisibility());
        assertEquals("60", shown(R.id.txt_time));
    }

    @Test
    public void backPausesAndThePauseDialogResumesRestartsOrGoesHome() {
        start();
        // Ten seconds of play take the clock from 60 to 50. With the back-opened pause dialog
        // showing, 5 s more leave it at 50, and one second after resume it reads 49.
        idle(10000);
        assertEquals("50", shown(R.id.txt_time));
        play.onBackPressed();
        Dialog pause = ShadowDialog.getLatestDialog();
        ImageView resume = pause.findViewById(R.id.btn_play);
        assertEquals(R.drawable.pause_icon, shadowOf(resume.getDrawable()).getCreatedFromResId());
        idle(5000);
        assertEquals("50", shown(R.id.txt_time));
        resume.performClick();
        assertFalse(pause.isShowing());
        idle(1000);
        assertEquals("49", shown(R.id.txt_time));

        // Each back press opens a fresh pause dialog; refresh restarts this screen and menu goes
        // home.
        play.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_refresh).performClick();
        assertEquals(ActivitySinglePlayMode.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
        play.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_menu).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }
}
