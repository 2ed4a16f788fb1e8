/*
 * Drives the two-team play screen under Robolectric by moving the main looper on in fixed steps,
 * so every check depends on the activity's delays: a 3000 ms lead-in, 500 ms between questions and
 * a game that ends within 61 s. The @Before method waits out the lead-in. The helpers read a
 * team's question, solve it with the single-mode test's solve and tap a right or wrong option. The
 * tests then check both scoreboards, the shared clock while paused, the result cards, the restart
 * intent, the back-press dialog and the lead-in restarting after the screen was left.
 */
package com.dalvevan.mtk;

import static com.dalvevan.mtk.ActivitySinglePlayModeTest.solve;
import static com.dalvevan.mtk.ActivitySinglePlayModeTest.text;
import static com.dalvevan.mtk.ActivitySinglePlayModeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ActivityMultiPlayModeTest {

    /**
     * The question view comes first and the four options follow; answer() relies on this order,
     * solving index 0 and searching indexes 1 to 4.
     */
    private static final int[] TEAM_1 = {R.id.txtQuestionFT1, R.id.op_a_FT1, R.id.op_b_FT1, R.id.op_c_FT1, R.id.op_d_FT1};
    private static final int[] TEAM_2 = {R.id.txtQuestionFT2, R.id.op_a_FT2, R.id.op_b_FT2, R.id.op_c_FT2, R.id.op_d_FT2};

    private ActivityController<ActivityMultiPlayMode> controller;
    private ActivityMultiPlayMode play;

    @Before
    public void startAfterTheLeadIn() {
        // Gives every sound source media info (a duration and no prepare delay), so the players
        // the activity creates can load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        controller = Robolectric.buildActivity(ActivityMultiPlayMode.class).setup();
        play = controller.get();
        // The countdown overlay shows at first and is gone after 3000 ms of looper time; each test
        // begins from that moment.
        assertEquals(View.VISIBLE, play.findViewById(R.id.tick_layout).getVisibility());
        idle(3000);
        assertEquals(View.GONE, play.findViewById(R.id.tick_layout).getVisibility());
    }

    /** The text of a view on the play screen. */
    private String shown(int id) {
        return text(play.getWindow().getDecorView(), id);
    }

    /** Answers the team's question on screen, rightly or wrongly, then waits for the next one. */
    private void answer(int[] team, boolean right) {
        String answer = String.valueOf(solve(shown(team[0])));
        for (int i = 1; i < team.length; i++) {
            // Comparing the match against right picks the first option equal to the answer for a
            // right tap, or the first one that differs for a wrong tap. The idle(500) afterwards
            // lets the team's next question arrive.
            if (shown(team[i]).equals(answer) == right) {
                play.findViewById(team[i]).performClick();
                idle(500);
                return;
            }
        }
        throw new AssertionError("no such option");
    }

    /** The word of the card on one side, and its points, time label and number of questions. */
    private String card(int side) {
        // Goes three levels down: the side's view, its first child, then that child's first child,
        // which holds the win/lose word at index 0 and the score, time and total views.
        ViewGroup card = (ViewGroup) ((ViewGroup) ((ViewGroup) play.findViewById(side)).getChildAt(0)).getChildAt(0);
        return ((TextView) card.getChildAt(0)).getText() + " " + text(card, R.id.text_score)
                + " " + text(card, R.id.text_time) + " " + text(card, R.id.text_total);
    }

    @Test
    public void twoTeamsPlayAgainstOneClock() {
        assertTrue(shown(R.id.txtQuestionFT1).matches("\\d+ \\+ \\d+"));
        answer(TEAM_1, true);
        answer(TEAM_1, true);
        answer(TEAM_1, false);
        answer(TEAM_2, false);
        // Team 1 goes right, right, wrong, so its score runs 2, 4, 2: a right answer adds 2 and a
        // wrong one takes 2 off. Team 2's wrong answer at 0 leaves it at 0, while its hint still
        // shows -2.
        assertEquals("2", shown(R.id.point_team1));
        assertEquals("0", shown(R.id.point_team2));
        assertEquals("-2", shown(R.id.hint_textView2));

        // Both teams share one clock: the time on team 1's label before the pause must still be on
        // team 2's label after 5 s with the pause dialog open.
        String time = shown(R.id.txt_time_team_1);
        play.findViewById(R.id.btn_play).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        idle(5000);
        assertEquals(time, shown(R.id.txt_time_team_2));
        pause.findViewById(R.id.btn_play).performClick();
        assertFalse(pause.isShowing());

        idle(61000);
        assertEquals(View.VISIBLE, play.findViewById(R.id.resultLayout).getVisibility());
        // Totals are 4 for team 1 after three answers and 2 for team 2 after one, so a card also
        // counts the question still showing when time ran out.
        assertEquals("You win! 2 1 min 4", card(R.id.resultViewFT1));
        assertEquals("You lose 0 1 min 2", card(R.id.resultViewFT2));

        controller.pause().resume();
        play.findViewById(R.id.btn_restart).performClick();
        Intent restart = shadowOf(play).getNextStartedActivity();
        assertEquals(ActivityMultiPlayMode.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Back opens a new pause dialog, a different object from the one used earlier, and it is
        // showing.
        play.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() != pause && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachSideGetsTheCardForItsPoints() {
        answer(TEAM_2, true);
        idle(61000);
        // With only team 2 scoring, the words swap sides, and each card's total counts only that
        // side's questions.
        assertEquals("You lose 0 1 min 1", card(R.id.resultViewFT1));
        assertEquals("You win! 2 1 min 2", card(R.id.resultViewFT2));

        // Calling the setup method again builds a fresh activity inside the same test, so the draw
        // case starts with both sides at zero.
        startAfterTheLeadIn();
        idle(61000);
        assertEquals("Draw 0 1 min 1", card(R.id.resultViewFT1));
        assertEquals("Draw 0 1 min 1", card(R.id.resultViewFT2));
        // A DialogView built from an empty attribute set starts with no child views.
        assertEquals(0, new DialogView(play, Robolectric.buildAttributeSet().build()).getChildCount());
    }

    @Test
    public void aSideWaitingForItsNextQuestionCannotAnswerAgain() {
        // Both sides tap option A almost together. Running single tasks until team 1's option is
        // enabled again shows team 2's option still disabled at that moment, because team 2 tapped
        // later. A further 500 ms enables it, so a side cannot answer twice while it waits.
        play.findViewById(R.id.op_a_FT1).performClick();
        play.findViewById(R.id.op_a_FT2).performClick();
        while (!play.findViewById(R.id.op_a_FT1).isEnabled()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(play.findViewById(R.id.op_a_FT2).isEnabled());
        idle(500);
        assertTrue(play.findViewById(R.id.op_a_FT2).isEnabled());
    }

    @Test
    public void leavingDuringTheLeadInStartsItAgainOnResume() {
        // Leaves after 1 s of the 3 s lead-in and stays stopped for 5 s. On return a pause dialog
        // is shown, and only after its play button does a full 3 s lead-in run up to the first
        // question.
        controller = Robolectric.buildActivity(ActivityMultiPlayMode.class).setup();
        play = controller.get();
        idle(1000);
        controller.pause().stop();
        idle(5000);
        controller.restart().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_play).performClick();
        idle(3000);
        assertEquals(View.GONE, play.findViewById(R.id.tick_layout).getVisibility());
        assertTrue(shown(R.id.txtQuestionFT1).matches("\\d+ \\+ \\d+"));
    }
}
