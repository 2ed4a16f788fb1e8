/*
 * Runs a timed single-player arithmetic quiz: a three-second start countdown, then a game timer
 * while questions with four options appear one after another, ending in a result dialog that
 * stores the best score. Settings come from the "MYPREF" shared preferences in init. setTickTimer
 * leads into setData and setTimer, and each answer through checkAnswer schedules the next setData
 * after 500 ms. The flags isTickTimer, isTimer, isRestart and isBack are shared by the lifecycle
 * callbacks and the dialogs, and decide what gets cancelled and whether leaving the screen opens
 * the pause dialog. Three MediaPlayer fields carry the music, tick and answer sounds, and
 * handleTimer releases them; banner and interstitial ads load only when the show_ads string is
 * "YES".
 */
package com.dalvevan.mtk;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.skydoves.medal.MedalAnimation;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Acts as the click listener for every option and result button, and as the listener for both
 * loaded animations, so onClick and onAnimationEnd serve several views each.
 */
public class ActivitySinglePlayMode extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {
    LinearLayout questionView, resultLayout, mainLayout;
    CountDownTimer countDownTimer, tickTimer;
    TextViewOutline txtQuestion, hint_textView;
    TextViewOutline buttonOptionA, buttonOptionB, buttonOptionC, buttonOptionD;
    TextViewOutline text_tick;
    ImageView buttonShareScore, buttonExit, buttonRestart, btnMenu;
    /**
     * score starts at 0, rises by 2 and drops by 2 only while above 0, so it stays even and never
     * goes below 0; totalCount counts questions shown, and trueCount and falseCount count the
     * answers.
     */
    int totalCount = 0, trueCount = 0, falseCount = 0, score = 0;
    Random randomNumber = new Random();
    MediaPlayer mediaPlayer, answerPlayer, wrongPlayer;
    SharedPreferences preferences;
    RelativeLayout tickLayout;
    SharedPreferences.Editor editor;
    List<TextViewOutline> optionList;
    String optionA, optionB, optionC;
    Animation animation, bottom_up;
    TextViewOutline txt_time;
    TextViewOutline txtScore, text_best_score;
    String answer, timeFormat;
    String operation, type;
    /**
     * countSec holds the seconds left on the game timer; setTimer's onTick rewrites it, so a pause
     * can resume from the remaining time instead of from the full quiz time.
     */
    int quizNumber, countSec, answerSlot, bestScore;
    String[] values;
    Dialog dialog, pauseDialog;
    /**
     * isTimer is true while the game countdown runs and becomes false in its onFinish, so
     * handleTimer cancels that timer only while it is active.
     */
    boolean isTimer, isBgSound, isSound;
    AdView mAdView;
    TextViewOutline text_result_score;
    TextViewOutline text_result_time;
    InterstitialAd mInterstitialAd;
    /**
     * Set in onPause and cleared in onResume; the restart button goes ahead only while it is
     * false.
     */
    boolean interstitialCanceled;
    ConnectionDetector cd;
    /**
     * isTickTimer is true only during the three-second start countdown, and several callbacks read
     * it to treat that phase apart from play.
     */
    boolean isBack, isTickTimer;
    /**
     * Set before leaving through restart, refresh or menu, so onPause does not put up a pause
     * dialog over the screen being left.
     */
    boolean isRestart = false;

    /**
     * init must run before setTickTimer, because the countdown uses the views and countSec that
     * init loads.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_play_mode);
        init();
        Log.e("count_sec===", "--" + countSec);
        setTickTimer();
        showbanner();
    }

    private void showbanner() {
        mAdView = findViewById(R.id.adView);

        // The banner is made visible and loaded only when the show_ads resource string is exactly
        // "YES"; otherwise it keeps its layout visibility.
        if (getResources().getString(R.string.show_ads).equals("YES")) {
            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }
    }

    //----------------------------setTickTimer-------------------------------------
    public void setTickTimer() {
        // The game layout stays hidden until the countdown ends, so no option can be tapped early.
        mainLayout.setVisibility(View.GONE);
        tickLayout.setVisibility(View.VISIBLE);
        isTickTimer = true;
        // Three seconds with one-second ticks; each tick shows seconds left plus one, so about
        // 2999 ms shows 3, 1999 shows 2 and 999 shows 1.
        tickTimer = new CountDownTimer(3000, 1000) {//millisInFuture,countDownInterval
            public void onTick(long millisUntilFinished) {
                setTickBgSound(isBgSound);
                text_tick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.textblink));
                text_tick.setText(String.valueOf((millisUntilFinished / 1000) + 1));
            }

            // The first question and the game timer start only here, after the countdown; the tick
            // player, if any, is then replaced by the looping music through setBgSound.
            public void onFinish() {
                isTickTimer = false;
                tickLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                setData();
                setTimer(countSec);
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                        mediaPlayer = null;
                        setBgSound(isBgSound);
                    } else
                        setBgSound(isBgSound);
                }

            }
        }.start();
    }

    public void setBgSound(boolean isBgSound) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Any current player is stopped and released first. Looping music starts only when
        // background sound is on and the start countdown is over.
        if (isBgSound && !isTickTimer) {
            mediaPlayer = MediaPlayer.create(this, R.raw.play_music_bg);
            mediaPlayer.start();
            mediaPlayer.setLooping(true);
        }
    }

    public void setTickBgSound(boolean isBgSound) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Called on every countdown tick. Each tick releases the last tick sound and creates a new
        // one, only while the countdown runs.
        if (isBgSound && isTickTimer) {
            mediaPlayer = MediaPlayer.create(this, R.raw.tick);
            mediaPlayer.start();
        }
    }

    /**
     * Used both for teardown and before leaving through refresh or menu.
     */
    public void handleTimer() {
        // Timers are cancelled only if the flags show them active; players are released.
        if (isTimer) countDownTimer.cancel();
        if (isTickTimer) tickTimer.cancel();

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (answerPlayer != null) {
            answerPlayer.release();
            answerPlayer = null;
        }

        if (wrongPlayer != null) {
            wrongPlayer.release();
            wrongPlayer = null;
        }
    }

    @Override
    protected void onStop() {
        // During the start countdown nothing is cancelled here; the pause dialog has stopped it.
        if (!isTickTimer) handleTimer();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored during the start countdown; otherwise it opens the pause dialog with the
        // pause icon on its play button.
        if (!isTickTimer) {
            isBack = true;
            pauseDialog(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases timers and players even when onStop skipped them during the start countdown.
        handleTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // When the screen is left for any reason other than restart or menu, open dialogs are
        // closed and a fresh pause dialog is shown, so the game is found paused on return.
        if (!isRestart) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (pauseDialog != null) {
                pauseDialog.dismiss();
            }
            pauseDialog(false);
        }
        // The interstitial is dropped on pause; onResume clears interstitialCanceled and loads a
        // new one.
        mInterstitialAd = null;
        interstitialCanceled = true;
        super.onPause();
    }

    //----------------------------setTimer---------------------------------
    public void setTimer(int countSec) {
        // countSec is in seconds and the timer works in milliseconds, so 60 gives 60000 ms with a
        // tick each second.
        isTimer = true;
        countDownTimer = new CountDownTimer(countSec * 1000, 1000) {//millisInFuture,countDownInterval
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                isTimer = true;
                // Stores the seconds left, such as 42 after 18 s of a 60 s quiz, so pauseDialog's
                // Play button can restart from 42.
                ActivitySinglePlayMode.this.countSec = (int) (millisUntilFinished / 1000);
                txt_time.setText(String.valueOf(millisUntilFinished / 1000));
            }

            // When time runs out every child of the game layout is disabled so no late answer
            // counts, and then the result dialog opens.
            public void onFinish() {
                isTimer = false;
                countDownTimer.cancel();
                mainLayout.setClickable(false);
                for (int i = 0; i < mainLayout.getChildCount(); i++) {
                    mainLayout.getChildAt(i).setEnabled(false);
                }
                resultDialog();
            }
        }.start();
    }

    /**
     * Reads settings, binds views and wires listeners; the option list order A, B, C, D matches
     * the buttons' order on screen.
     */
    @SuppressLint("CommitPrefEdits")
    private void init() {
        optionList = new ArrayList<TextViewOutline>();
        bottom_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        bottom_up.setAnimationListener(this);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animation.setAnimationListener(this);

        preferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Defaults apply when a key is missing: easy type, addition, 20 questions, 60 seconds and
        // both sounds on.
        type = preferences.getString("TYPE", getString(R.string.easy));
        operation = preferences.getString("operation", getString(R.string.str_addition));
        quizNumber = preferences.getInt("quizSize", 20);
        countSec = preferences.getInt("quiz_time", 60);
        isSound = preferences.getBoolean("isSound", true);
        isBgSound = preferences.getBoolean("isBgSound", true);

        // time label shown in the result dialog
        timeFormat = preferences.getString("quiz_format", getString(R.string.min1));

        bestScore = preferences.getInt("best_score", 0);
        Log.e("operation", operation + "  " + type);
        Log.e("countSec", "" + countSec);
        // A stored size of 0 is replaced by 10.
        if (quizNumber == 0) {
            quizNumber = 10;
        }
        // An empty stored type falls back to easy, so the generator always gets a type.
        if (TextUtils.isEmpty(type)) {
            type = getString(R.string.easy);
        }
        questionView = findViewById(R.id.questionView);

        txtQuestion = findViewById(R.id.txt_question);
        hint_textView = findViewById(R.id.hint_textView);
        buttonOptionA = findViewById(R.id.op_a);
        buttonOptionB = findViewById(R.id.op_b);
        buttonOptionC = findViewById(R.id.op_c);
        buttonOptionD = findViewById(R.id.op_d);
        resultLayout = findViewById(R.id.resultLayout);
        buttonShareScore = findViewById(R.id.btn_share_score);
        txt_time = findViewById(R.id.txt_time);
        txtScore = findViewById(R.id.score);
        text_result_score = findViewById(R.id.text_result_score);
        text_result_time = findViewById(R.id.text_result_time);
        text_best_score = findViewById(R.id.text_best_score);
        buttonExit = findViewById(R.id.btn_exit);
        buttonRestart = findViewById(R.id.btn_restart);
        btnMenu = findViewById(R.id.btn_menu);
        text_tick = findViewById(R.id.text_tick);
        tickLayout = findViewById(R.id.tick_layout);
        mainLayout = findViewById(R.id.mainLayout);

        setonClickListener(buttonOptionA);
        setonClickListener(buttonOptionB);
        setonClickListener(buttonOptionC);
        setonClickListener(buttonOptionD);
        setonClickListener(buttonExit);
        setonClickListener(buttonRestart);
        setonClickListener(btnMenu);
        setonClickListener(buttonShareScore);

        optionList.add(buttonOptionA);
        optionList.add(buttonOptionB);
        optionList.add(buttonOptionC);
        optionList.add(buttonOptionD);

        // The same press animation goes on the four options and the four action buttons.
        PushDownAnim.setPushDownAnimTo(btnMenu, buttonExit, buttonRestart, buttonShareScore, buttonOptionA, buttonOptionB, buttonOptionC, buttonOptionD)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5.0F)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
    }

    /**
     * Prepares the next question: resets the option and question styles left by the last answer,
     * counts the question and enables the options again.
     */
    public void setData() {
        setIcon();
        txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size));
        txtQuestion.setBackground(getResources().getDrawable(R.drawable.bg_cell_normal));
        totalCount++;
        // disableView passes its flag straight to setEnabled, so true here enables the four
        // options.
        disableView(true);
        // The stored operation string picks one of the four generators, matched case-insensitively
        // against the string resources; values[0] is then used as the answer, values[1] as the
        // question text and values[2] to values[4] as the other options.
        if (operation.equalsIgnoreCase(getString(R.string.str_addition))) {
            values = RandomDataGenerator.getAdditionNumber(getApplicationContext(), type);
        } else if (operation.equalsIgnoreCase(getString(R.string.str_subtraction))) {
            values = RandomDataGenerator.getSubtractionNumber(getApplicationContext(), type);
        } else if (operation.equalsIgnoreCase(getString(R.string.str_multiplication))) {
            values = RandomDataGenerator.getMultiplicationNumber(getApplicationContext(), type);
        } else if (operation.equalsIgnoreCase(getString(R.string.str_division))) {
            values = RandomDataGenerator.getDivisionNumber(getApplicationContext(), type);
        }

        answer = values[0];
        txtQuestion.setText(values[1]);
        Log.e("question===", "-" + values[1]);
        Log.e("anser===", "" + answer);
        optionA = values[2];
        optionB = values[3];
        optionC = values[4];
        // answerSlot is 1 to 4 and gives the slot of the correct answer.
        answerSlot = randomNumber.nextInt(4) + 1;
        setOption();

    }

    /**
     * Places the answer in the option at position answerSlot and fills the other three with the wrong
     * options.
     */
    public void setOption() {
        // For example, with answerSlot 3, C shows the answer, B shows optionA, A shows optionB and
        // D keeps optionC, so every option appears once.
        if (answerSlot == 1) {

            buttonOptionA.setText(answer);
            buttonOptionB.setText(optionA);
            buttonOptionC.setText(optionB);
            buttonOptionD.setText(optionC);

        } else if (answerSlot == 2) {

            buttonOptionB.setText(answer);
            buttonOptionC.setText(optionA);
            buttonOptionA.setText(optionB);
            buttonOptionD.setText(optionC);

        } else if (answerSlot == 3) {
            buttonOptionC.setText(answer);
            buttonOptionB.setText(optionA);
            buttonOptionA.setText(optionB);
            buttonOptionD.setText(optionC);

        } else if (answerSlot == 4) {
            buttonOptionD.setText(answer);
            buttonOptionB.setText(optionA);
            buttonOptionC.setText(optionB);
            buttonOptionA.setText(optionC);
        }

        Log.e("optionA===", "" + optionA);
    }

    /**
     * Passing false after an answer locks all four options until setData unlocks them for the next
     * question.
     */
    public void disableView(boolean disable) {
        buttonOptionA.setEnabled(disable);
        buttonOptionB.setEnabled(disable);
        buttonOptionC.setEnabled(disable);
        buttonOptionD.setEnabled(disable);
    }

    public void setonClickListener(View view) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The four option ids go to checkAnswer, exit and menu both go to the home screen, and
        // share sends the score text.
        switch (v.getId()) {

            case R.id.op_a:
                checkAnswer(buttonOptionA);
                break;
            case R.id.op_b:
                checkAnswer(buttonOptionB);
                break;
            case R.id.op_c:
                checkAnswer(buttonOptionC);
                break;
            case R.id.op_d:
                checkAnswer(buttonOptionD);
                break;
            case R.id.btn_restart:
                Toast.makeText(this, "restart", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_exit:
                menuIntent();
                break;
            case R.id.btn_menu:
                menuIntent();
                break;
            case R.id.btn_share_score:
                shareScore();
                break;
        }
    }

    /**
     * NEW_TASK with CLEAR_TASK clears the task and starts a single new instance of this activity,
     * so the new game begins from fresh fields and settings.
     */
    private void recreateActivity() {
        Intent intent = new Intent(getApplicationContext(), ActivitySinglePlayMode.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * isRestart is set before leaving, so the onPause that follows does not show the pause dialog.
     */
    public void menuIntent() {
        isRestart = true;
        isBack = true;
        startActivity(new Intent(this, HomeActivity.class));
    }

    public void setIcon() {
        // Resets every option to the normal background and option text size, undoing the green or
        // red left by the last answer.
        for (int i = 0; i < optionList.size(); i++) {
            optionList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode1_btn_normal));
            optionList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_option));
        }
    }

    /**
     * An option with empty text is ignored. Otherwise the options lock so only one answer per
     * question counts, the score changes, the correct option is marked, and the next question
     * follows after 500 ms.
     */
    public void checkAnswer(final TextView button) {
        if (!TextUtils.isEmpty(button.getText().toString())) {

            disableView(false);
            hint_textView.setVisibility(View.VISIBLE);
            if (button.getText().toString().equals(answer)) {
                hint_textView.setText("+2");
                trueCount++;
                // A correct answer adds 2, so 4 becomes 6.
                score = score + 2;
                speak(R.raw.correct);
                button.setBackground(getResources().getDrawable(R.drawable.mode1_btn_green));
                txtQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_cell_green));
            } else {
                falseCount++;
                // A wrong answer takes off 2 only while the score is above 0: 4 becomes 2, but 0
                // stays 0.
                if (score > 0) {
                    score = score - 2;
                }

                hint_textView.setText("-2");
                speak(R.raw.incorrect);
                button.setBackground(getResources().getDrawable(R.drawable.mode1_btn_red));
                txtQuestion.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_cell_red));
                for (int i = 0; i < optionList.size(); i++) {
                    // The correct option is found by case-insensitive text match, since its slot
                    // is known only through answerSlot.
                    if (optionList.get(i).getText().toString().equalsIgnoreCase(answer)) {
                        optionList.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode1_btn_green));
                    }
                }
            }

            hint_textView.startAnimation(bottom_up);
            // The score label never shows a value below 0.
            if (score > 0) {
                txtScore.setText(String.valueOf(score));
            } else txtScore.setText(String.valueOf(0));
            new MedalAnimation.Builder().setDirection(1)
                    .setSpeed(1500)
                    .setTurn(1)
                    .setLoop(1)
                    .build()
                    .startAnimation(txtScore);
            txtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_ans_size));
            // Shows the full equation with its answer during the 500 ms pause before the next
            // question.
            txtQuestion.setText(values[1] + " " + getString(R.string.sign_equal) + answer);
            // The Handler is created on the UI thread, so setData runs on that thread once the
            // delay is over.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setData();
                }
            }, 500);
        }
    }

    /**
     * The sound setting is read from preferences again on each call, so a change made elsewhere
     * applies on the next answer.
     */
    public void speak(int soundId) {
        Log.e("sound", "" + soundId);

        preferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
        boolean isSound = preferences.getBoolean("isSound", true);

        if (isSound) {
            Log.e("texrt1===", "" + answerPlayer);
            // The previous effect is stopped and released before a new one is created, so at most
            // one answer sound plays at a time.
            if (answerPlayer != null) {
                Log.e("texrt===", "" + answerPlayer.isPlaying());
                answerPlayer.stop();
                answerPlayer.release();
            }
            answerPlayer = MediaPlayer.create(getApplicationContext(), soundId);
            answerPlayer.start();
        }
    }

    /**
     * isPause true comes from the back button and puts the pause icon on the play button; the call
     * from onPause leaves the icon from the layout.
     */
    private void pauseDialog(boolean isPause) {

        // The remaining seconds stay in countSec, which Play uses to start a new timer. A start
        // countdown is stopped too, and Play starts it again.
        if (mediaPlayer != null) mediaPlayer.pause();
        if (countDownTimer != null) countDownTimer.cancel();
        if (isTickTimer) tickTimer.cancel();

        // A new dialog is built on each call, and the pauseDialog field then points to it.
        pauseDialog = new Dialog(this);
        pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pauseDialog.setContentView(R.layout.pause_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(pauseDialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        pauseDialog.setCanceledOnTouchOutside(true);
        pauseDialog.getWindow().setAttributes(lp);
        pauseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog can't be cancelled by back or by an outside touch, so it closes only through
        // its three buttons.
        pauseDialog.setCancelable(false);
        pauseDialog.setCanceledOnTouchOutside(false);
        final ImageView btnPlay = pauseDialog.findViewById(R.id.btn_play);
        ImageView btnRefresh = pauseDialog.findViewById(R.id.btn_refresh);
        ImageView btnMenu = pauseDialog.findViewById(R.id.btn_menu);
        if (isPause) {
            btnPlay.setImageResource(R.drawable.pause_icon);
        }

        // Play reads the music setting again, restarts the music, then resumes whichever countdown
        // was stopped and closes the dialog.
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                preferences = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
                isBgSound = preferences.getBoolean("isBgSound", true);
                setBgSound(isBgSound);
                if (isTickTimer) {
                    setTickTimer();
                } else {
                    countDownTimer.cancel();
                    setTimer(countSec);
                }
                pauseDialog.dismiss();
                isBack = false;
            }
        });

        // Refresh marks a restart so onPause shows no dialog, releases timers and players, and
        // starts a new instance of this activity.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isRestart = true;
                handleTimer();
                pauseDialog.dismiss();
                Intent intent = new Intent(ActivitySinglePlayMode.this, ActivitySinglePlayMode.class);
                startActivity(intent);
            }
        });

        // Menu releases timers and players the same way and opens the home screen.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isRestart = true;
                handleTimer();
                pauseDialog.dismiss();
                Intent intent = new Intent(ActivitySinglePlayMode.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        if (pauseDialog != null && !pauseDialog.isShowing())
            pauseDialog.show();

        PushDownAnim.setPushDownAnimTo(btnMenu, btnPlay, btnRefresh)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5.0F)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Both animations share this listener; the end of either one hides the +2 or -2 hint.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        hint_textView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * isBack is set before the share chooser opens. The message holds the current score and a
     * store link built from the package name.
     */
    public void shareScore() {
        isBack = true;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "I just scored " + score + " in #maths games - Can you beat me?" + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + System.getProperty("line.separator"));
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Allows the restart button to proceed again, and loads a new interstitial when ads are
        // enabled.
        interstitialCanceled = false;
        if (getResources().getString(R.string.show_ads).equals("YES")) {
            CallNewInsertial();
        }
    }

    //===================================Result Dialog============================
    private void resultDialog() {

        // Not cancelable, so the player has to pick share, restart, menu or exit.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.result_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;

        // These fields are rebound to the dialog's own views, so from here on they point into the
        // dialog rather than the game layout.
        text_tick = dialog.findViewById(R.id.text_tick);
        text_result_score = dialog.findViewById(R.id.text_result_score);
        text_best_score = dialog.findViewById(R.id.text_best_score);
        text_result_time = dialog.findViewById(R.id.text_result_time);
        buttonShareScore = dialog.findViewById(R.id.btn_share_score);
        btnMenu = dialog.findViewById(R.id.btn_menu);
        buttonRestart = dialog.findViewById(R.id.btn_restart);
        buttonExit = dialog.findViewById(R.id.btn_exit);
        // The result score is written only when it is above 0.
        if (score > 0)
            text_result_score.setText(String.valueOf(score));
        text_result_time.setText(timeFormat);

        // A stored best higher than the score is shown as it is; otherwise, ties included, the
        // score is saved as the new best, so best 10 and score 10 writes 10.
        if (bestScore > score) {
            text_best_score.setVisibility(View.VISIBLE);
            text_best_score.setText(String.valueOf(bestScore));
        } else {
            editor.putInt("best_score", score);
            editor.apply();
            bestScore = preferences.getInt("best_score", bestScore);
            text_best_score.setText(String.valueOf(bestScore));
        }

        buttonShareScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScore();
            }
        });


        // Restart stops any playing sound. If the interstitial has loaded, it is shown and the
        // game is recreated when it closes; otherwise the game is recreated at once.
        buttonRestart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                isBack = true;
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                if (answerPlayer != null && answerPlayer.isPlaying()) {
                    answerPlayer.stop();
                }
                if (wrongPlayer != null && wrongPlayer.isPlaying()) {
                    wrongPlayer.stop();
                }
                isRestart = true;
                if (!interstitialCanceled) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        isRestart = true;
                        mInterstitialAd.show();
                        mInterstitialAd.setAdListener(new AdListener() {
                            public void onAdClosed() {
                                if (pauseDialog != null && pauseDialog.isShowing()) {
                                    pauseDialog.dismiss();
                                }
                                recreateActivity();
                            }
                        });
                    } else {
                        recreateActivity();
                    }
                }
            }
        });

        // Menu and exit both go to the home screen through menuIntent.
        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuIntent();
            }
        });

        buttonExit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                menuIntent();
            }
        });

        // The dialog is shown only if it is not already showing.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    //-----------Interstitial Ads Code------------//
    private void requestNewInterstitial() {
        // Needs mInterstitialAd to be set, which CallNewInsertial does just before calling this.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    //----------------Admob Ads Code------------------------
    private void CallNewInsertial() {
        // A new interstitial is created and loaded only when isConnectingToInternet returns true;
        // otherwise mInterstitialAd keeps its value, which is null after onPause.
        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.insertial_ads));
            requestNewInterstitial();
        }
    }
}
