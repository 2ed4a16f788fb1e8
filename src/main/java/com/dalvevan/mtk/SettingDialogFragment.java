/*
 * Shows a dialog where the player picks a difficulty, an arithmetic operation, a time limit and
 * single or multi play mode, then starts the matching play activity. Each choice is written to the
 * "MYPREF" shared preferences as soon as it is tapped. When the view is created, init reads the
 * stored choices and binds the views, setSavedData highlights them, and setClick wires buttons
 * that both repaint and persist. Start opens the game directly unless an interstitial ad loaded
 * during onResume is ready, in which case the game opens when that ad closes. onPause drops the ad
 * and raises a flag so a later Start skips it.
 */
package com.dalvevan.mtk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SettingDialogFragment extends DialogFragment {

    /**
     * Root view inflated in onCreateView; init finds every control through it, so it must be
     * assigned before onViewCreated runs.
     */
    private View view;
    private TextViewOutline textView_multi_mode, textView_single;
    private ImageView buttonStart, buttonAddition, buttonSubtraction, buttonMultiplication, buttonDivision, buttonEasy, buttonMedium, buttonHard;
    /**
     * Created in CallNewInsertial only when ads are enabled and the device is online, and set back
     * to null in onPause.
     */
    InterstitialAd mInterstitialAd;
    private ImageButton buttonSingleMode, buttonMultiMode, button1Min, button2Min, button4Min;
    /**
     * Editor opened once in init and reused by the time, mode and operation buttons; every writer
     * calls apply after its puts.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * True selects single play mode; ContinueIntent uses the stored value of the same key to pick
     * the activity.
     */
    private boolean quizMode;
    /**
     * Stored limit in seconds; only 60, 120 and 240 map to one of the three time cells.
     */
    private int quizTime;
    private String type, operation, medium, hard, addition, subtraction, multiplication, division, easy;
    /**
     * Operation views in the order addition, subtraction, multiplication, division; positions must
     * line up with selected_drawable and unSelected_drawable.
     */
    private List<ImageView> imageViews;
    /**
     * Difficulty views in the order easy, medium, hard, matched by position to type_selected_icon
     * and type_unSelected_icon.
     */
    private List<ImageView> typeViews;

    private int[] type_selected_icon = {
            R.drawable.easy_level_selected,
            R.drawable.medium_level_selected,
            R.drawable.hard_level_selected
    };

    private int[] type_unSelected_icon = {
            R.drawable.easy_level,
            R.drawable.medium_level,
            R.drawable.hard_level
    };

    private int[] selected_drawable = {
            R.drawable.addition_icon_selected,
            R.drawable.subtraction_icon_selected,
            R.drawable.multiplication_icon_selected,
            R.drawable.division_icon_selected
    };

    private int[] unSelected_drawable = {
            R.drawable.addition_icon_un_selected,
            R.drawable.subtraction_icon_un_selected,
            R.drawable.multiplication_icon_un_selected,
            R.drawable.division_icon_un_selected
    };

    ConnectionDetector cd;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A transparent window background leaves only the inflated layout's own shapes visible;
        // requireNonNull fails fast if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
        view = inflater.inflate(R.layout.activity_setting, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init has to run first because setClick attaches listeners to the views and editor that
        // init assigns.
        init();
        setClick();
    }

    /**
     * Highlights the first cell passed and resets the other two, so callers always put the chosen
     * cell first and the remaining two in any order.
     */
    private void setBackgroundSelected(ImageButton selected, ImageButton unSelected1, ImageButton unSelected2) {

        selected.setImageResource(R.drawable.bg_selected_cell);
        unSelected1.setImageResource(R.drawable.bg_normal_cell);
        unSelected2.setImageResource(R.drawable.bg_normal_cell);
    }

    private void setClick() {

        button1Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // quiz_time holds seconds and quiz_format the matching display label, so each time
                // button writes both keys together.
                editor.putInt("quiz_time", 60);
                editor.putString("quiz_format", getString(R.string.min1));
                editor.apply();

                setBackgroundSelected(button1Min, button2Min, button4Min);
            }
        });

        button2Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putInt("quiz_time", 120);
                editor.putString("quiz_format", getString(R.string.min2));
                editor.apply();
                setBackgroundSelected(button2Min, button4Min, button1Min);

            }
        });

        button4Min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editor.putInt("quiz_time", 240);
                editor.putString("quiz_format", getString(R.string.min4));
                editor.apply();
                setBackgroundSelected(button4Min, button1Min, button2Min);

            }
        });


        buttonMultiMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swaps the two mode backgrounds and outline colors, then stores quiz_mode false,
                // which is what makes ContinueIntent open multi play.
                buttonSingleMode.setBackground(getResources().getDrawable(R.drawable.single_mode_pressed));
                buttonMultiMode.setBackground(getResources().getDrawable(R.drawable.multi_mode_unpressed));
                changeSelectedShadowColor(true);

                editor.putBoolean("quiz_mode", false);
                editor.apply();
            }
        });

        buttonSingleMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                buttonSingleMode.setBackground(getResources().getDrawable(R.drawable.single_mode_unpressed));
                buttonMultiMode.setBackground(getResources().getDrawable(R.drawable.multi_mode_pressed));
                changeSelectedShadowColor(false);

                editor.putBoolean("quiz_mode", true);
                editor.apply();
            }
        });

        buttonAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The int overload repaints the operation row; the String overload stores the
                // localized operation name that setSavedData later compares against.
                setOperation(0);
                setOperation(addition);
            }
        });

        buttonMultiplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOperation(2);
                setOperation(multiplication);
            }
        });

        buttonSubtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOperation(1);
                setOperation(subtraction);
            }
        });

        buttonDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setOperation(3);
                setOperation(division);
            }
        });

        buttonEasy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Difficulty is stored through setShared_preference with its own editor rather
                // than the shared one; both write to the same "MYPREF" file.
                setType(0);
                setShared_preference(easy);
            }
        });

        buttonMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setType(1);
                setShared_preference(medium);
            }
        });
        buttonHard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setType(2);
                setShared_preference(hard);
            }
        });

        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An ad is shown only while this resume has not been paused and the ad has
                // finished loading; its onAdClosed listener then calls ContinueIntent, so the game
                // opens after the ad. If the ad is not loaded yet, the game opens at once.
                if (!interstitialCanceled) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else{
                        ContinueIntent();
                    }
                } else {
                    ContinueIntent();
                }
            }
        });
    }

    /**
     * Selects one difficulty icon and clears the rest. For setType(1), medium gets
     * medium_level_selected while easy and hard get their plain icons; an index outside 0..2
     * leaves all three unselected.
     */
    private void setType(int index) {

        for (int i = 0; i < typeViews.size(); i++) {

            if (i == index) {

                typeViews.get(i).setImageResource(type_selected_icon[i]);
            } else {
                typeViews.get(i).setImageResource(type_unSelected_icon[i]);
            }
        }
    }

    /**
     * Same scheme for the four operations; setOperation(3) marks only division and resets
     * addition, subtraction and multiplication.
     */
    private void setOperation(int index) {

        for (int i = 0; i < imageViews.size(); i++) {

            if (i == index) {

                imageViews.get(i).setImageResource(selected_drawable[i]);
            } else {
                imageViews.get(i).setImageResource(unSelected_drawable[i]);
            }
        }
    }

    private void setOperation(String opt) {

        editor.putString("operation", opt);
        editor.apply();
    }

    @SuppressLint("CommitPrefEdits")
    private void init() {

        imageViews = new ArrayList<>();
        typeViews = new ArrayList<>();
        // This is the same preferences file ContinueIntent re-reads. Defaults are single mode, 60
        // seconds and addition, and easy when TYPE is missing or empty.
        preferences = Objects.requireNonNull(getContext()).getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        editor = preferences.edit();
        type = preferences.getString("TYPE", null);
        quizMode = preferences.getBoolean("quiz_mode", true);
        quizTime = preferences.getInt("quiz_time", 60);
        operation = preferences.getString("operation", getString(R.string.str_addition));

        easy = getString(R.string.easy);
        medium = getString(R.string.medium);
        hard = getString(R.string.hard);
        addition = getString(R.string.str_addition);
        subtraction = getString(R.string.str_subtraction);
        multiplication = getString(R.string.str_multiplication);
        division = getString(R.string.str_division);

        // TextUtils.isEmpty treats both null and "" as empty, so setSavedData can call
        // equalsIgnoreCase on type without a null check.
        if (TextUtils.isEmpty(type)) {
            type = getString(R.string.easy);
        }

        buttonStart = view.findViewById(R.id.btn_start);
        buttonSingleMode = view.findViewById(R.id.btn_quiz_single);
        buttonMultiMode = view.findViewById(R.id.btn_quiz_multiple);
        button1Min = view.findViewById(R.id.btn_1_min);
        button2Min = view.findViewById(R.id.btn_2_min);
        button4Min = view.findViewById(R.id.btn_3_min);
        buttonAddition = view.findViewById(R.id.btn_addition);
        buttonSubtraction = view.findViewById(R.id.btn_subtraction);
        buttonMultiplication = view.findViewById(R.id.btn_multiplication);
        buttonDivision = view.findViewById(R.id.btn_division);
        buttonEasy = view.findViewById(R.id.btn_easy);
        buttonMedium = view.findViewById(R.id.btn_medium);
        buttonHard = view.findViewById(R.id.btn_hard);
        textView_multi_mode = view.findViewById(R.id.tv_multi);
        textView_single = view.findViewById(R.id.tv_single);

        // Insertion order defines the indexes that setType, setOperation and the click handlers
        // pass.
        typeViews.add(buttonEasy);
        typeViews.add(buttonMedium);
        typeViews.add(buttonHard);
        imageViews.add(buttonAddition);
        imageViews.add(buttonSubtraction);
        imageViews.add(buttonMultiplication);
        imageViews.add(buttonDivision);

        // Runs only after the views are found and the lists filled, because it paints them.
        setSavedData();

        // Listed buttons shrink by a fixed 5 dp while pressed; the two mode buttons are not in
        // this list.
        PushDownAnim.setPushDownAnimTo(button1Min, button2Min, button4Min,buttonStart, buttonEasy, buttonHard, buttonMedium, buttonAddition, buttonSubtraction, buttonMultiplication, buttonDivision)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5f)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
    }

    /**
     * Compares stored strings case-insensitively with the current resource strings. A value that
     * matches nothing, such as a quiz_time of 90, leaves that group with no highlight.
     */
    private void setSavedData() {

        if (type.equalsIgnoreCase(easy)) {
            setType(0);

        } else if (type.equalsIgnoreCase(medium)) {
            setType(1);

        } else if (type.equalsIgnoreCase(hard)) {
            setType(2);
        }

        if (operation.equalsIgnoreCase(addition)) {

            setOperation(0);

        } else if (operation.equalsIgnoreCase(subtraction)) {

            setOperation(1);

        } else if (operation.equalsIgnoreCase(multiplication)) {

            setOperation(2);

        } else if (operation.equalsIgnoreCase(division)) {

            setOperation(3);
        }

        if (quizTime == 60) {

            setBackgroundSelected(button1Min, button2Min, button4Min);

        } else if (quizTime == 120) {

            setBackgroundSelected(button2Min, button4Min, button1Min);

        } else if (quizTime == 240) {

            setBackgroundSelected(button4Min, button1Min, button2Min);
        }

        if (quizMode) {

            buttonSingleMode.setBackground(getResources().getDrawable(R.drawable.single_mode_unpressed));
            buttonMultiMode.setBackground(getResources().getDrawable(R.drawable.multi_mode_pressed));
            changeSelectedShadowColor(false);

        } else {

            buttonSingleMode.setBackground(getResources().getDrawable(R.drawable.single_mode_pressed));
            buttonMultiMode.setBackground(getResources().getDrawable(R.drawable.multi_mode_unpressed));
            changeSelectedShadowColor(true);
        }
    }

    /**
     * When isMulti is true, the multi label gets the press outline color and the single label the
     * unpress color; when false, the colors are reversed.
     */
    private void changeSelectedShadowColor(boolean isMulti) {

        if (isMulti) {
            textView_single.setOutlineColor(getResources().getColor(R.color.btn_unpress));
            textView_multi_mode.setOutlineColor(getResources().getColor(R.color.btn_press));

        } else {
            textView_multi_mode.setOutlineColor(getResources().getColor(R.color.btn_unpress));
            textView_single.setOutlineColor(getResources().getColor(R.color.btn_press));
        }
    }


    /**
     * The parameter shadows the type field, which stays unchanged; only the stored TYPE key is
     * written.
     */
    private void setShared_preference(String type) {

        SharedPreferences preferences = Objects.requireNonNull(getContext()).getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("TYPE", type);
        editor.apply();
    }

    /**
     * Set true in onPause and false in onResume; while true, Start never shows an ad.
     */
    boolean interstitialCanceled;

    @Override
    public void onResume() {
        super.onResume();

        interstitialCanceled = false;
        // Ads are loaded only when the show_ads resource string is exactly "YES".
        if (getResources().getString(R.string.show_ads).equals("YES"))
        {
            CallNewInsertial();
        }
    }

    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    private void CallNewInsertial() {

        // Without a connection no ad object is built, so mInterstitialAd stays null and Start goes
        // straight to the game.
        cd = new ConnectionDetector(getActivity());
        if (!cd.isConnectingToInternet()) {
            return;
        }

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.insertial_ads));
        requestNewInterstitial();

        // The listener is attached right after loadAd is requested; closing the shown ad continues
        // into the game.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                ContinueIntent();

            }
        });
    }

    private void ContinueIntent() {

        // Re-read from preferences because the mode buttons change only the stored value after
        // init, not this field.
        quizMode = preferences.getBoolean("quiz_mode", true);
        if (quizMode) {

            startActivity(new Intent(getContext(), ActivitySinglePlayMode.class));

        } else {
            Intent intent=new Intent(getContext(), ActivityMultiPlayMode.class);
            // Multi play starts in a new task with the existing task cleared, so Back does not
            // return here; single play is pushed onto the current stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // Slide-left transition for the new activity; requireNonNull throws if the fragment is no
        // longer attached to a context.
        Animatoo.animateSlideLeft(Objects.requireNonNull(getContext()));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dropping the ad and setting the flag makes Start skip ads until onResume builds a fresh
        // one.
        mInterstitialAd = null;
        interstitialCanceled = true;

    }
}
