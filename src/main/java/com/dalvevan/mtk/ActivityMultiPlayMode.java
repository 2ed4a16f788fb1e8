/*
 * Runs a timed arithmetic quiz in which two teams answer separate questions side by side on one
 * screen, each choosing among four options. onCreate reads the settings from shared preferences
 * and starts a three-second lead-in. The end of the lead-in starts one countdown shared by both
 * teams and loads a question for each. A tap on an option is checked against that team's answer,
 * adds two points or takes two away (never below zero), and 500 ms later loads that team's next
 * question while the other team plays on. When the countdown ends, the options are disabled and
 * each side gets a win, lose or draw panel. Back, the play button or onPause cancel the timers and
 * music and open a dialog that resumes from the saved seconds, restarts the screen or goes home.
 */
package com.dalvevan.mtk;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.skydoves.medal.MedalAnimation;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

public class ActivityMultiPlayMode extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ImageView btn_restart, btn_play;
	RelativeLayout tick_layout;
	TextViewOutline questionFirst, questionSecond, optionFirstA, optionFirstB, optionFirstC, optionFirstD, optionSecondA, optionSecondB, optionSecondC,
			optionSecondD, pointTeamFirst, pointTeamSecond;
	/**
	 * Scores move in steps of two. countSec is the length of the game countdown: it is read from
	 * preferences and overwritten on every tick, so a paused game resumes from the seconds left.
	 * totalCount* count the questions shown to each team, and teamCount* count the questions
	 * answered.
	 */
	int firstTeamPoint, secondTeamPoint, answerSlot, countSec=0, teamCountFirst = 0, teamCountSecond = 0,
			quizNumber, totalCountFirst = 0, totalCountSecond = 0;
	/**
	 * isResult becomes true when the countdown ends, and from then on onAnimationEnd leaves the
	 * hint labels as they are.
	 */
	boolean isResult, isSound, isBgSound,isBack;
	CountDownTimer countDownTimer, tickTimer;
	String type, operation, timeFormat;
	TextViewOutline hint_textView1,hint_textView2,text_tick;
	TextView timeTeamFirst, timeTeamSecond;
	LinearLayout resultLayout, resultViewFT1, resultViewFT2;
	Random random_number = new Random();
	boolean dual1 = false;
	Dialog pauseDialog;
	String answerFirst,answerSecond,optionA,optionB,optionC;
	Animation animation, bottom_up;
	/**
	 * isTickTimer is true while the lead-in runs and isTimer while the game countdown runs.
	 * isRestart stops onPause from opening the pause dialog when the screen is left for a restart
	 * or for home. isHint1 records which team's hint onAnimationEnd hides.
	 */
	boolean isHint1 = false, isRestart=false,isTickTimer,isTimer=false;
	/**
	 * Both lists hold the options in A-D order and have the same length, because isEnableOptions
	 * walks them with one index.
	 */
	List<TextViewOutline> optionListFirst,optionListSecond;
	boolean isPauseShow = true;
	LinearLayout mainLayout;
	/**
	 * The last generated arrays are kept so that the answer check can rebuild the question text
	 * together with its answer.
	 */
	String[] valuesFT1,valuesFT2;
	ConnectionDetector cd;
	/**
	 * Each team has its own player, so one team's answer sound does not cut off the other's.
	 */
	MediaPlayer answerPlayer1;
	MediaPlayer answerPlayer2;
	boolean interstitialCanceled;

	/**
	 * Shared by the lead-in tick sound and the background music; each user releases whatever the
	 * field held before creating its own.
	 */
	MediaPlayer mediaPlayer;

	InterstitialAd mInterstitialAd;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_play_mode);
		// The lists must exist before init, which fills them.
		optionListFirst=new ArrayList<>();
		optionListSecond=new ArrayList<>() ;

		init();
		// Must follow init, which loads countSec, isBgSound and the tick views that the lead-in
		// uses.
		setTickTimer();
	}

	/**
	 * Picks the generator whose string resource matches the stored operation, ignoring case. The
	 * callers read the result as index 0 = answer, 1 = question text and 2-4 = the three other
	 * options.
	 */
	public String[] getData() {
		return operation.equalsIgnoreCase(getString(R.string.str_addition)) ?
				RandomDataGenerator.getAdditionNumber(getApplicationContext(),type)
				: operation.equalsIgnoreCase(getString(R.string.str_subtraction)) ?
				RandomDataGenerator.getSubtractionNumber(getApplicationContext(),type)
				: operation.equalsIgnoreCase(getString(R.string.str_multiplication)) ?
				RandomDataGenerator.getMultiplicationNumber(getApplicationContext(),type)
				: operation.equalsIgnoreCase(getString(R.string.str_division)) ?
				RandomDataGenerator.getDivisionNumber(getApplicationContext(),type)
				: null;
	}


	/**
	 * Loads team one's next question. Option backgrounds are reset and the options re-enabled; team
	 * two's stay disabled while it waits for its own next question.
	 * totalCountFirst counts every question shown, including one still unanswered when time runs
	 * out.
	 */
	public void setDataFT1(){
		boolean secondWaiting = !optionSecondA.isEnabled();
		isEnableOptions(true);
		disableViewFT2(!secondWaiting);
		// Undoes the answer view from checkanswerFirst, which enlarged the question text and
		// tinted its cell green or red.
		questionFirst.setTextAppearance(this, android.R.style.TextAppearance_Large);
		questionFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell));
		setFT1Icon();
		dual1 = false;
		totalCountFirst++;
		disableViewFT1(true);
		valuesFT1=getData();
		answerFirst = valuesFT1[0];
		questionFirst.setText(valuesFT1[1]);
		Log.e("anser===", answerFirst + " " + valuesFT1[1]);
		optionA = valuesFT1[2];
		optionB = valuesFT1[3];
		optionC = valuesFT1[4];
		// nextInt(4) gives 0-3, so answerSlot is 1-4 and always matches one branch of
		// setOptionFT1.
		answerSlot = random_number.nextInt(4) + 1;
		setOptionFT1();
	}


	/**
	 * Same as setDataFT1 for team two. optionA/B/C and answerSlot are shared with team one. They are
	 * overwritten on each call and read only by the setOption call that follows.
	 */
	public void setDataFT2(){
		boolean firstWaiting = !optionFirstA.isEnabled();
		isEnableOptions(true);
		disableViewFT1(!firstWaiting);
		questionSecond.setTextAppearance(this, android.R.style.TextAppearance_Large);
		questionSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell));
		setFT2Icon();
		dual1 = false;
		totalCountSecond++;
		disableViewFT2(true);
		valuesFT2=getData();
		answerSecond = valuesFT2[0];
		questionSecond.setText(valuesFT2[1]);
		Log.e("anser===", answerSecond + "");
		optionA = valuesFT2[2];
		optionB = valuesFT2[3];
		optionC = valuesFT2[4];
		answerSlot = random_number.nextInt(4) + 1;
		setOptionFT2();
	}

	public void setTimer(final int count_sec) {
		// For example, 60 seconds becomes 60000 ms, with a tick every 1000 ms.
		final int millisInFuture = count_sec * 1000;
		isTimer=true;
		countDownTimer = new CountDownTimer(millisInFuture, 1000) {
			@SuppressLint("SetTextI18n")
			@Override
			public void onTick(long l) {
				// Whole seconds left, e.g. 42700 ms gives 42. This is the value that resuming
				// passes back into setTimer.
				countSec=(int) (l/1000);
				timeTeamFirst.setText(String.valueOf(l / 1000));
				timeTeamSecond.setText(String.valueOf(l / 1000));
				Log.e("count_time===", "--"+millisInFuture+"==="+l+"=="+(millisInFuture - 1000));
			}

			@Override
			public void onFinish() {

				// Time is up: no further answers are accepted from either team, and every direct
				// child of the main layout is disabled.
				isEnableOptions(false);
				isTimer=false;
				countDownTimer.cancel();
				mainLayout.setClickable(false);
				for (int i = 0; i < mainLayout.getChildCount(); ++i) {
					mainLayout.getChildAt(i).setEnabled(false);
				}
				// Clears panels from an earlier result so that each side shows exactly one panel.
				resultViewFT1.removeAllViews();
				resultViewFT2.removeAllViews();
				isResult = true;
				if (notVisibleResult()) {
					resultLayout.setVisibility(View.VISIBLE);
					resultLayout.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_in));
				}
				// The higher score wins; equal scores, including 0 against 0, show the draw layout
				// on both sides.
				if (firstTeamPoint > secondTeamPoint) {
					showResult(R.layout.win_dialog, resultViewFT1, firstTeamPoint, totalCountFirst);
					showResult(R.layout.lose_dialog, resultViewFT2, secondTeamPoint, totalCountSecond);
				} else if (firstTeamPoint == secondTeamPoint) {
					showResult(R.layout.draw_dialog, resultViewFT1, firstTeamPoint, totalCountFirst);
					showResult(R.layout.draw_dialog, resultViewFT2, secondTeamPoint, totalCountSecond);
				} else {
					showResult(R.layout.lose_dialog, resultViewFT1, firstTeamPoint, totalCountFirst);
					showResult(R.layout.win_dialog, resultViewFT2, secondTeamPoint, totalCountSecond);
				}
			}
		}.start();
	}

	public void isEnableOptions(boolean isEnable){
		// Indexes optionListSecond with the first list's index, so both lists must keep the same
		// size.
		for (int i = 0; i < optionListFirst.size(); i++) {
			optionListFirst.get(i).setEnabled(isEnable);
			optionListFirst.get(i).setClickable(isEnable);
			optionListSecond.get(i).setEnabled(isEnable);
			optionListSecond.get(i).setClickable(isEnable);
		}
	}

	public void setTickTimer() {
		isTickTimer=true;
		tick_layout.setVisibility(View.VISIBLE);
		// A three-second lead-in with one tick per second. The label shows millis/1000 + 1, so a
		// value just under 3000 ms shows 3, then 2 and 1.
		tickTimer = new CountDownTimer(3000, 1000) {
			@SuppressLint("SetTextI18n")
			@Override
			public void onTick(long millis) {
				// The tick sound is recreated on every tick and plays only while isTickTimer is
				// still set.
				setTickBgSound(isBgSound);
				text_tick.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.textblink));
				text_tick.setText(String.valueOf(millis / 1000 + 1));
			}

			@Override
			public void onFinish() {
				// The flag is cleared before setBgSound runs below, because setBgSound starts the
				// music only outside the lead-in.
				isTickTimer=false;
				tick_layout.setVisibility(View.GONE);
				// Starts the countdown before the questions load. setTimer also sets isTimer,
				// which setBgSound needs to start the music.
				setTimer(countSec);
				setDataFT1();
				setDataFT2();
				Log.e("mediaPlayer",""+mediaPlayer+isTickTimer);
				if (mediaPlayer !=null){
					mediaPlayer.release();
				}
				setBgSound(isBgSound);
			}
		}.start();
	}

	/**
	 * Background music needs both a running countdown and the setting. It is looped and started
	 * from the beginning each time, because the old player is always released first. When no
	 * countdown runs, the button shows the play icon.
	 */
	public void setBgSound(boolean isBgSound) {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (isTimer) {
			if (isBgSound) {
				btn_play.setImageResource(R.drawable.pause_icon);
				if(!isTickTimer) {
					mediaPlayer = MediaPlayer.create(this, R.raw.play_music_bg);
					mediaPlayer.start();
					mediaPlayer.setLooping(true);
				}
			}
		}else {
			btn_play.setImageResource(R.drawable.play_icon);
		}
	}

	/**
	 * Called once per lead-in tick with the background-sound setting. The previous tick player is
	 * released and a new one created for each tick while the lead-in runs.
	 */
	public void setTickBgSound(boolean isSound) {
		Log.e("bg_sound==","--"+isSound);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer=null;
		}
		if (isSound&&isTickTimer) {
			mediaPlayer = MediaPlayer.create(this, R.raw.tick);
			mediaPlayer.start();
		}
	}
	/**
	 * Adds a result panel built from the given layout, the team's points, the time-format setting
	 * and the number of questions shown.
	 */
	public void showResult(int layoutName, LinearLayout layout, int point, int totalQuestion) {
		layout.addView(new DialogView(getApplicationContext(), layoutName, String.valueOf(point), timeFormat, String.valueOf(totalQuestion)));
		layout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_in));
	}

	@SuppressLint({"SetTextI18n", "CommitPrefEdits"})
	private void init() {
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
		animation.setAnimationListener(this);
		bottom_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
		bottom_up.setAnimationListener(this);
		// All settings come from the "MYPREF" file. Missing keys fall back to easy, addition, a
		// size of 0, 60 seconds, both sounds on and the one-minute format string.
		preferences = getSharedPreferences("MYPREF", MODE_PRIVATE);
		editor = preferences.edit();
		type = preferences.getString("TYPE", getString(R.string.easy));
		operation = preferences.getString("operation", getString(R.string.str_addition));
		quizNumber = preferences.getInt("quizSize", 0);
		countSec=preferences.getInt("quiz_time", 60);
		isSound = preferences.getBoolean("isSound", true);
		isBgSound = preferences.getBoolean("isBgSound", true);
		timeFormat = preferences.getString("quiz_format", getString(R.string.min1));
        // A stored size of 0, which is also the default, is treated as 10.
        if (quizNumber==0){
            quizNumber=10;
        }
		// A stored but empty type falls back to easy, just as a missing one does.
		if (TextUtils.isEmpty(type)) {
			type = getString(R.string.easy);
		}

		timeTeamFirst = findViewById(R.id.txt_time_team_1);
		timeTeamSecond = findViewById(R.id.txt_time_team_2);
		questionFirst = findViewById(R.id.txtQuestionFT1);
		questionSecond = findViewById(R.id.txtQuestionFT2);
		optionFirstA = findViewById(R.id.op_a_FT1);
		optionFirstB = findViewById(R.id.op_b_FT1);
		optionFirstC = findViewById(R.id.op_c_FT1);
		optionFirstD = findViewById(R.id.op_d_FT1);
		optionSecondA = findViewById(R.id.op_a_FT2);
		optionSecondB = findViewById(R.id.op_b_FT2);
		optionSecondC = findViewById(R.id.op_c_FT2);
		optionSecondD = findViewById(R.id.op_d_FT2);
		pointTeamFirst = findViewById(R.id.point_team1);
		pointTeamSecond = findViewById(R.id.point_team2);
		resultLayout = findViewById(R.id.resultLayout);
		mainLayout = findViewById(R.id.mainLayout);
		resultViewFT2 = findViewById(R.id.resultViewFT2);
		resultViewFT1 = findViewById(R.id.resultViewFT1);
		btn_restart = findViewById(R.id.btn_restart);
		btn_play = findViewById(R.id.btn_play);
		text_tick = findViewById(R.id.text_tick);
		tick_layout = findViewById(R.id.tick_layout);
		hint_textView1 = findViewById(R.id.hint_textView1);
		hint_textView2 = findViewById(R.id.hint_textView2);
		setonClickListener(optionFirstA);
		setonClickListener(optionFirstB);
		setonClickListener(optionFirstC);
		setonClickListener(optionFirstD);
		setonClickListener(optionSecondA);
		setonClickListener(optionSecondB);
		setonClickListener(optionSecondC);
		setonClickListener(optionSecondD);
		setonClickListener(btn_restart);
		setonClickListener(btn_play);

        optionListFirst.add(optionFirstA);
        optionListFirst.add(optionFirstB);
        optionListFirst.add(optionFirstC);
        optionListFirst.add(optionFirstD);

        optionListSecond.add(optionSecondA);
        optionListSecond.add(optionSecondB);
        optionListSecond.add(optionSecondC);
        optionListSecond.add(optionSecondD);
        // Both scores start at 0 in a fresh instance, which is what a restart relies on.
        pointTeamFirst.setText(String.valueOf(firstTeamPoint));
        pointTeamSecond.setText(String.valueOf(secondTeamPoint));

        // Adds a press-down scale effect to the play button and the eight options.
        PushDownAnim.setPushDownAnimTo(btn_play, optionFirstA,optionFirstB,optionFirstC,optionFirstD,optionSecondA,optionSecondB,optionSecondC,optionSecondD)
                .setScale(PushDownAnim.MODE_STATIC_DP, 5.0F)
                .setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
                .setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
	}

	/**
	 * True while the result panel is hidden, that is, while the game is still open to answers.
	 */
	boolean notVisibleResult() {
		return resultLayout.getVisibility() != View.VISIBLE;
	}

	public void setonClickListener(View view) {
		view.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen stops the timers and frees every player. A later resume goes through
		// onPause's pause dialog.
		handleTimer();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored during the lead-in. Otherwise it opens the pause dialog and, since super
		// is not called, never closes the screen itself.
		if(!isTickTimer) {
			isBack = true;
			pauseDialog();
		}
	}

	/**
	 * The game countdown is cancelled whenever it exists, the lead-in only while its flag is set.
	 * All three players are released if present.
	 */
	public void handleTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (isTickTimer) {
			tickTimer.cancel();
		}
		if (mediaPlayer !=null){
			mediaPlayer.release();
		}
		if(answerPlayer1 != null)
			answerPlayer1.release();
		if(answerPlayer2 != null)
			answerPlayer2.release();
	}

	@Override
	protected void onDestroy() {
		// handleTimer is skipped while the lead-in flag is set.
		if (!isTickTimer) {
			handleTimer();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.e("is_pause===","=="+isRestart);
		// With isTimer false, the next tap on the play button restarts the countdown from countSec
		// instead of opening the dialog.
		isTimer=false;
		// Unless the screen is being left on purpose, any earlier dialog is dismissed first, so
		// only one pause dialog is on screen.
		if (!isRestart) {
			if (resultLayout.getVisibility() == View.VISIBLE) {
				resultLayout.setVisibility(View.GONE);
			}
			if(pauseDialog != null)
				pauseDialog.dismiss();
			pauseDialog();
		}
		// The loaded ad is dropped. onResume creates and loads a new one.
		mInterstitialAd = null;

		// Until onResume clears it, the btn_restart branch in onClick does nothing.
		interstitialCanceled = true;

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		interstitialCanceled = false;
		// Ads are requested only when the show_ads string resource is exactly "YES".
		if (getResources().getString(R.string.show_ads).equals("YES")) {
			CallNewInsertial();
		}
	}

	/**
	 * answerSlot chooses the slot for the correct answer, and the three wrong options fill the rest.
	 * For example, answerSlot 3 gives C = answer, B = optionA, A = optionB and D = optionC. Any other
	 * value leaves the texts unchanged.
	 */
	public void setOptionFT1() {
		if (answerSlot == 1) {
			optionFirstA.setText(answerFirst);
			optionFirstB.setText(optionA);
			optionFirstC.setText(optionB);
			optionFirstD.setText(optionC);
		} else if (answerSlot == 2) {
			optionFirstB.setText(answerFirst);
			optionFirstC.setText(optionA);
			optionFirstA.setText(optionB);
			optionFirstD.setText(optionC);
		} else if (answerSlot == 3) {
			optionFirstC.setText(answerFirst);
			optionFirstB.setText(optionA);
			optionFirstA.setText(optionB);
			optionFirstD.setText(optionC);
		} else if (answerSlot == 4) {
			optionFirstD.setText(answerFirst);
			optionFirstB.setText(optionA);
			optionFirstC.setText(optionB);
			optionFirstA.setText(optionC);
		}
	}

	/**
	 * Uses the same slot mapping as setOptionFT1, applied to team two's views.
	 */
	public void setOptionFT2() {
		if (answerSlot == 1) {
			optionSecondA.setText(answerSecond);
			optionSecondB.setText(optionA);
			optionSecondC.setText(optionB);
			optionSecondD.setText(optionC);
		} else if (answerSlot == 2) {
			optionSecondB.setText(answerSecond);
			optionSecondC.setText(optionA);
			optionSecondA.setText(optionB);
			optionSecondD.setText(optionC);
		} else if (answerSlot == 3) {
			optionSecondC.setText(answerSecond);
			optionSecondB.setText(optionA);
			optionSecondA.setText(optionB);
			optionSecondD.setText(optionC);
		} else if (answerSlot == 4) {
			optionSecondD.setText(answerSecond);
			optionSecondB.setText(optionA);
			optionSecondC.setText(optionB);
			optionSecondA.setText(optionC);
		}
		Log.e("op1===",optionA+"");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_play:
				// While the countdown runs this button pauses. Otherwise it resumes the countdown
				// from the saved countSec.
				if(isTimer){
					pauseDialog();
				}else {
					isTimer=true;
					if (countDownTimer != null)
						countDownTimer.cancel();
					btn_play.setImageResource(R.drawable.pause_icon);
					setTimer(countSec);
					if (mediaPlayer!=null) {
						mediaPlayer.start();
					}
				}
				break;
			case R.id.btn_restart:
				// Set before leaving, so the onPause caused by the new task does not open the
				// pause dialog.
				isRestart=true;
				if(!interstitialCanceled) {
					if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
						isPauseShow = false;
						mInterstitialAd.show();
						// The restart waits until the ad is closed. With no loaded ad, the restart
						// happens at once.
						mInterstitialAd.setAdListener(new AdListener() {
							@Override
							public void onAdClosed() {
								if (pauseDialog != null) {
									if(pauseDialog.isShowing())
										pauseDialog.dismiss();
								}
								recreateActivity();
							}
						});
					} else {
						recreateActivity();
					}
				}
				break;
			case R.id.op_a_FT1:
				// After the result is shown, a tap disables every option instead of being scored.
				// dual1 marks a team-one tap and is reset by the next question.
				if (notVisibleResult()){
					dual1 = true;
					checkanswerFirst(optionFirstA);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_a_FT2:
				if (notVisibleResult()){
					checkanswerSecond(optionSecondA);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_b_FT1:
				if (notVisibleResult()){
					dual1 = true;
					checkanswerFirst(optionFirstB);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_b_FT2:
				if (notVisibleResult()){
					checkanswerSecond(optionSecondB);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_c_FT1:
				if (notVisibleResult()){
					dual1 = true;
					checkanswerFirst(optionFirstC);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_c_FT2:
				if (notVisibleResult()){
					checkanswerSecond(optionSecondC);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_d_FT1:
				if (notVisibleResult()){
					dual1 = true;
					checkanswerFirst(optionFirstD);
				}else {
					isEnableOptions(false);
				}
				break;
			case R.id.op_d_FT2:
				if (notVisibleResult()){
					checkanswerSecond(optionSecondD);
				}else {
					isEnableOptions(false);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Starts a fresh instance in a cleared task, so scores, counts and timers begin from their
	 * initial values again.
	 */
	private void recreateActivity() {
		Intent intent = new Intent(getApplicationContext(), ActivityMultiPlayMode.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	/**
	 * Stops music, the lead-in and the game countdown. countSec keeps the seconds left. The dialog
	 * cannot be cancelled, so only its three buttons close it.
	 */
	private void pauseDialog() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (isTickTimer)
			tickTimer.cancel();
		pauseDialog = new Dialog(this);
		pauseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pauseDialog.setContentView(R.layout.pause_dialog);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// requireNonNull throws if the dialog has no window.
		lp.copyFrom(Objects.requireNonNull(pauseDialog.getWindow()).getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		pauseDialog.setCanceledOnTouchOutside(true);
		pauseDialog.getWindow().setAttributes(lp);
		pauseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// The last two calls leave the dialog non-cancellable by back or by an outside touch,
		// overriding the earlier setCanceledOnTouchOutside(true).
		pauseDialog.setCancelable(false);
		pauseDialog.setCanceledOnTouchOutside(false);
		ImageView btn_resume = pauseDialog.findViewById(R.id.btn_play);
		ImageView btn_refresh = pauseDialog.findViewById(R.id.btn_refresh);
		ImageView btn_menu = pauseDialog.findViewById(R.id.btn_menu);
		btn_resume.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing isTimer first means a lead-in restart leaves it false, while setTimer
				// sets it again for the countdown. setBgSound below depends on that flag.
				isTimer=false;
				if (countDownTimer != null)
					countDownTimer.cancel();
				btn_play.setImageResource(R.drawable.pause_icon);
				// A lead-in cut short by the pause starts again; its end starts the countdown.
				if (isTickTimer)
					setTickTimer();
				else
					setTimer(countSec);
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					setBgSound(isBgSound);

				pauseDialog.dismiss();
				isBack = false;

			}
		});
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isRestart stops onPause from showing a new dialog while the recreated task
				// replaces this one.
				isRestart=true;
				handleTimer();
				pauseDialog.dismiss();
				isBack=true;
				recreateActivity();
			}
		});
		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes to the home screen without finishing this activity; isRestart again
				// suppresses the pause dialog on the way out.
				isRestart = true;
				handleTimer();
				pauseDialog.dismiss();
				isBack = true;
				Intent i = new Intent(ActivityMultiPlayMode.this, HomeActivity.class);
				startActivity(i);
			}
		});
		if(pauseDialog!=null) {
			if (!pauseDialog.isShowing())
				pauseDialog.show();
		}
		PushDownAnim.setPushDownAnimTo(btn_menu, btn_play, btn_refresh)
				.setScale(PushDownAnim.MODE_STATIC_DP, 5.0F)
				.setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
				.setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
				.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
				.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
	}


	public void checkanswerFirst(TextViewOutline optionFirst) {
		// Blank options are ignored. Otherwise the team is locked out until its next question
		// loads.
		if(!TextUtils.isEmpty(optionFirst.getText().toString())) {
			// Tells onAnimationEnd to hide team one's hint when the shared bottom_up animation
			// ends.
			isHint1 = true;
			hint_textView1.setVisibility(View.VISIBLE);
			disableViewFT1(false);
			if (optionFirst.getText().toString().equals(answerFirst)) {
				setPoint(true);
				hint_textView1.setText("+2");
                speak1(R.raw.correct);
				optionFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_green));
                questionFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_green));
			} else {
				setMinusPoint(true);
				hint_textView1.setText("-2");
                speak1(R.raw.incorrect);
				optionFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_red));
                questionFirst.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_red));

				// On a wrong pick, the option whose text matches the answer (ignoring case) is
				// also turned green.
				for (int i = 0; i < optionListFirst.size(); i++) {
					if (optionListFirst.get(i).getText().toString().equalsIgnoreCase(answerFirst))
						optionListFirst.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_green));
				}

			}
			hint_textView1.startAnimation(bottom_up);
            // The question is enlarged to show the solved equation. setDataFT1 restores the normal
            // appearance.
            questionFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_ans_multi_size));
			questionFirst.setText(valuesFT1[1] + " " + getString(R.string.sign_equal) + answerFirst);
			// The answer view stays visible for 500 ms on the main thread's looper before the next
			// question replaces it.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					setDataFT1();
				}
			}, 500);
		}
	}

	public void setFT1Icon(){
		for (int i = 0; i < optionListFirst.size(); i++) {
            optionListFirst.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_normal));
		}
	}

	public void setFT2Icon(){
		for (int i = 0; i < optionListSecond.size(); i++) {
			optionListSecond.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_normal));
		}
	}


	public void checkanswerSecond(TextViewOutline optionSecond) {
		if(!TextUtils.isEmpty(optionSecond.getText().toString())) {
			// Tells onAnimationEnd to hide team two's hint.
			isHint1 = false;
			hint_textView2.setVisibility(View.VISIBLE);
			disableViewFT2(false);
			if(optionSecond.getText().toString().equals(answerSecond)) {
				setPoint(false);
				hint_textView2.setText("+2");
                speak2(R.raw.correct);
                optionSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_green));
                questionSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_green));
			}else {
				setMinusPoint(false);
                speak2(R.raw.incorrect);
				hint_textView2.setText("-2");
				optionSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_red));
                questionSecond.setBackgroundDrawable(getResources().getDrawable(R.drawable.cell_red));
				for (int i = 0; i < optionListSecond.size(); i++) {
					if (optionListSecond.get(i).getText().toString().equalsIgnoreCase(answerSecond))
						optionListSecond.get(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.mode2_btn_green));
				}
			}
            questionSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_ans_multi_size));
			questionSecond.setText(valuesFT2[1] + " " + getString(R.string.sign_equal) + answerSecond);
			hint_textView2.startAnimation(bottom_up);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setDataFT2();
				}
			}, 500);
		}
	}

	public void scoreAnimation(View view) {
		new MedalAnimation.Builder()
				.setDirection(1)
				.setSpeed(1500)
				.setTurn(1)
				.setLoop(1)
				.build().startAnimation(view);
	}

	/**
	 * Changes only the enabled state; isEnableOptions also changes clickability.
	 */
	public void disableViewFT1(boolean isEnable) {
		optionFirstA.setEnabled(isEnable);
		optionFirstB.setEnabled(isEnable);
		optionFirstC.setEnabled(isEnable);
		optionFirstD.setEnabled(isEnable);
	}

	public void disableViewFT2(boolean isEnable) {
		optionSecondA.setEnabled(isEnable);
		optionSecondB.setEnabled(isEnable);
		optionSecondC.setEnabled(isEnable);
		optionSecondD.setEnabled(isEnable);
	}

	@SuppressLint("SetTextI18n")
	public void setPoint(boolean isFirstTeam) {
		if (isFirstTeam) {
			// A correct answer adds 2 and counts one answered question.
			firstTeamPoint = firstTeamPoint + 2;
			teamCountFirst++;
			scoreAnimation(pointTeamFirst);
		} else {
			secondTeamPoint = secondTeamPoint + 2;
			teamCountSecond++;
			scoreAnimation(pointTeamSecond);
		}
		pointTeamFirst.setText(String.valueOf(firstTeamPoint));
		pointTeamSecond.setText(String.valueOf(secondTeamPoint));
	}

	public void setMinusPoint(boolean isFirstTeam) {
		if (isFirstTeam) {
			// Points change only in steps of two from 0, so the guard keeps them from going below
			// zero: 2 becomes 0, and 0 stays 0.
			if (firstTeamPoint > 0) {
				firstTeamPoint = firstTeamPoint - 2;
			}
			teamCountFirst++;
			scoreAnimation(pointTeamFirst);
		} else {
			if (secondTeamPoint > 0) {
				secondTeamPoint = secondTeamPoint - 2;
			}
			teamCountSecond++;
			scoreAnimation(pointTeamSecond);
		}
		pointTeamFirst.setText(String.valueOf(firstTeamPoint));
		pointTeamSecond.setText(String.valueOf(secondTeamPoint));
	}

    public void speak2(int soundId) {
        // Plays only when the sound setting is on, releasing the previous player before creating a
        // new one.
        if(isSound) {
			Log.e("texrt===",soundId+"");
			if(answerPlayer2 != null){
				answerPlayer2.release();
			}
			answerPlayer2 = MediaPlayer.create(getApplicationContext(), soundId);
            answerPlayer2.start();
        }
    }

    public void speak1(int soundId) {
        if(isSound) {
			Log.e("texrt===",soundId+"");
			if(answerPlayer1 != null)
				answerPlayer1.release();
			answerPlayer1 = MediaPlayer.create(getApplicationContext(), soundId);
            answerPlayer1.start();
        }
    }

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Both loaded animations report here. Before the result is shown, the end hides the hint
		// of the team named by isHint1.
		if (!isResult){
			if (isHint1) {
				hint_textView1.setVisibility(View.GONE);
			}else {
				hint_textView2.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	/**
	 * Requires mInterstitialAd to exist; CallNewInsertial creates it just before this call.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

	private void CallNewInsertial() {
		cd = new ConnectionDetector(this);
		// Without a connection, no ad object is created and mInterstitialAd stays null, so a
		// restart goes straight to recreateActivity.
		if (cd.isConnectingToInternet()) {
			mInterstitialAd = new InterstitialAd(this);
			// set the ad unit ID
			mInterstitialAd.setAdUnitId(getString(R.string.insertial_ads));
			requestNewInterstitial();
		}
	}
}
