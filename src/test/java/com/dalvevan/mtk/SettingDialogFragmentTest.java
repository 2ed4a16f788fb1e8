/*
 * Checks the quiz setup dialog opened by home's start button. Each choice button writes its
 * preference to MYPREF and updates images, backgrounds and outline colours. The dialog's start
 * button opens the single or multi mode activity chosen, and a reopened dialog reads the stored
 * choices back into its views.
 */
package com.dalvevan.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogFragmentTest {

    /**
     * A field initializer runs for each test instance, which JUnit creates per test method, so
     * every test gets its own home.
     */
    private final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private Dialog openSetUp() {
        home.findViewById(R.id.btn_start).performClick();
        // Idling lets the click's posted work run so the setup dialog exists before it is fetched.
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static int image(Dialog dialog, int id) {
        return shadowOf(((ImageView) dialog.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Dialog dialog, int id) {
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int outline(Dialog dialog, int id) {
        // Reads the stored field, so the colour compared is the one last set, whether or not it
        // has been drawn yet.
        return ((TextViewOutline) dialog.findViewById(id)).outlineColor;
    }

    private String startedActivity() {
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void choicesAreStoredAndStartOpensTheChosenMode() {
        Dialog setUp = openSetUp();
        // With default choices, the single-mode label has the pressed colour and start opens the
        // single-play screen.
        int press = home.getResources().getColor(R.color.btn_press), unpress = home.getResources().getColor(R.color.btn_unpress);
        assertEquals(press, outline(setUp, R.id.tv_single));
        setUp.findViewById(R.id.btn_start).performClick();
        assertEquals(ActivitySinglePlayMode.class.getName(), startedActivity());

        // After these taps, quiz_mode is false for the multi-team choice, and start then opens the
        // multi-mode screen; the time cell stores 240 and "4 min".
        setUp.findViewById(R.id.btn_3_min).performClick();
        setUp.findViewById(R.id.btn_quiz_multiple).performClick();
        setUp.findViewById(R.id.btn_division).performClick();
        setUp.findViewById(R.id.btn_hard).performClick();
        SharedPreferences pref = home.getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        assertEquals(240, pref.getInt("quiz_time", 0));
        assertEquals("4 min", pref.getString("quiz_format", null));
        assertFalse(pref.getBoolean("quiz_mode", true));
        assertEquals("Division", pref.getString("operation", null));
        assertEquals("Hard", pref.getString("TYPE", null));
        assertEquals(press, outline(setUp, R.id.tv_multi));
        assertEquals(unpress, outline(setUp, R.id.tv_single));
        // Only the chosen time cell has the selected background; the default 1 min cell goes back
        // to normal.
        assertEquals(R.drawable.bg_selected_cell, image(setUp, R.id.btn_3_min));
        assertEquals(R.drawable.bg_normal_cell, image(setUp, R.id.btn_1_min));
        setUp.findViewById(R.id.btn_start).performClick();
        assertEquals(ActivityMultiPlayMode.class.getName(), startedActivity());
    }

    @Test
    public void reopenedSetUpShowsTheStoredChoices() {
        // A new dialog starts on the defaults: addition, easy and 1 min selected.
        Dialog setUp = openSetUp();
        assertEquals(R.drawable.addition_icon_selected, image(setUp, R.id.btn_addition));
        assertEquals(R.drawable.easy_level_selected, image(setUp, R.id.btn_easy));
        assertEquals(R.drawable.bg_selected_cell, image(setUp, R.id.btn_1_min));
        setUp.findViewById(R.id.btn_2_min).performClick();
        setUp.findViewById(R.id.btn_quiz_multiple).performClick();
        setUp.findViewById(R.id.btn_subtraction).performClick();
        setUp.findViewById(R.id.btn_medium).performClick();
        // The dismissed dialog is replaced on reopening, so the second dialog's selection comes
        // from the stored preferences, not from the old dialog's views.
        setUp.dismiss();
        ShadowLooper.idleMainLooper();

        Dialog again = openSetUp();
        assertTrue(again != setUp);
        assertEquals(R.drawable.bg_selected_cell, image(again, R.id.btn_2_min));
        assertEquals(R.drawable.bg_normal_cell, image(again, R.id.btn_1_min));
        assertEquals(R.drawable.subtraction_icon_selected, image(again, R.id.btn_subtraction));
        assertEquals(R.drawable.addition_icon_un_selected, image(again, R.id.btn_addition));
        assertEquals(R.drawable.medium_level_selected, image(again, R.id.btn_medium));
        assertEquals(R.drawable.easy_level, image(again, R.id.btn_easy));
        assertEquals(R.drawable.multi_mode_unpressed, background(again, R.id.btn_quiz_multiple));
        assertEquals(home.getResources().getColor(R.color.btn_press), outline(again, R.id.tv_multi));
    }
}
