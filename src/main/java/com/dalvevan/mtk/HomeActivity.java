/*
 * Runs the home menu. It loads the sound settings from the "MYPREF" preferences and binds the menu
 * buttons. Start opens a SettingDialogFragment, and info opens Lainnya. The settings, rating,
 * feedback and quit dialogs are built by hand. Background music lives in BackgroundSoundService.
 * It is started from init and onResume when the isBgSound preference is true, and it is stopped in
 * onPause and onDestroy. isMyServiceRunning guards each start and stop. The sound toggles write to
 * the same preference keys that these checks read.
 */
package com.dalvevan.mtk;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.dalvevan.mtk.service.BackgroundSoundService;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.Objects;

public class HomeActivity extends AppCompatActivity implements Animation.AnimationListener {
		
		ImageView btn_start, btn_setting, btn_rate, btn_info;
		SettingDialogFragment settingDialogFragment;
		FragmentManager fm;
		FrameLayout frameLayout;
		Animation animation;
		ImageView btn_bg_music, btn_sound;
		/**
		 * These are cached copies of the "isBgSound" and "isSound" preferences, which decide which
		 * icons the settings dialog shows. The toggle handlers re-read the stored values before
		 * flipping them.
		 */
		boolean isBgSound, isSound;
		SharedPreferences pref;
		SharedPreferences.Editor editor;
		boolean isFirstTime, quiz_mode;
	
		ImageView headerView;
		
		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_home);
				MobileAds.initialize(this, getResources().getString(R.string.app_id));
				init();
				fm = getSupportFragmentManager();
				listener();
		}
	
		/**
		 * Set when the start button opens the fragment, and cleared only in onAnimationEnd. While
		 * it is true, back plays the container's exit animation instead of asking to quit.
		 */
		boolean isFragmentOpen;
		
		private void listener() {
				btn_start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								// Opens a new fragment only when none exists or its dialog is not
								// showing, so repeated taps do not stack two copies.
								if (settingDialogFragment == null || settingDialogFragment.getDialog() == null || !settingDialogFragment.getDialog().isShowing()) {
										isFragmentOpen = true;
										settingDialogFragment = new SettingDialogFragment();
										settingDialogFragment.show(fm, "123");
								}
						}
				});
				btn_setting.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								settingDialog();
						}
				});
				btn_rate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								showRatingDialog();
						}
				});
				
				btn_info.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
								Intent intent = new Intent(HomeActivity.this, Lainnya.class);
								startActivity(intent);
						}
				});
		}
		
		@Override
		protected void onDestroy() {
				super.onDestroy();
				// Calls this class's no-argument stopService, which stops the music only if the
				// service is found running.
				stopService();
		}
		
		@SuppressLint("CommitPrefEdits")
		private void init() {
				
				// Both sound keys default to true, so on a first run with empty preferences the
				// music and sounds count as on.
				pref = getSharedPreferences("MYPREF", Context.MODE_PRIVATE);
				// One editor is kept for the activity's lifetime and reused by both toggle
				// handlers, each of which calls apply after writing.
				editor = pref.edit();
				isBgSound = pref.getBoolean("isBgSound", true);
				isSound = pref.getBoolean("isSound", true);
				animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_scale_out);
				// With the activity as listener, the scale-out animation started on back press
				// ends in onAnimationEnd, which hides and empties the container.
				animation.setAnimationListener(this);
				frameLayout = findViewById(R.id.container);
				isFirstTime = pref.getBoolean("isFirstTime", true);
				quiz_mode = pref.getBoolean("quiz_mode", true);
				
				btn_start = findViewById(R.id.btn_start);
				btn_setting = findViewById(R.id.btn_setting);
				btn_rate = findViewById(R.id.btn_rate);
				btn_info = findViewById(R.id.btn_info);
				headerView=findViewById(R.id.headerView);
			
				PushDownAnim.setPushDownAnimTo(btn_rate, btn_start, btn_setting, btn_info)
						.setScale(PushDownAnim.MODE_STATIC_DP, 5.0f)
						.setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
						.setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION)
						.setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
						.setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);
				Log.e("pref----", pref.getBoolean("isBgSound", true) + "");
				// The running check stops a second start when the service is already up, for
				// example when the activity is recreated.
				if (pref.getBoolean("isBgSound", true) && !isMyServiceRunning()) {
						startService(new Intent(this, BackgroundSoundService.class));
				}
			
				headerView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_scale_in));
				
				Log.e("isMyServiceRunning",isMyServiceRunning()+"");
		}
		
		@Override
		public void onBackPressed() {
				if (isFragmentOpen) {
						frameLayout.startAnimation(animation);
				} else {
						quitDialog();
				}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		
		}
	
		@Override
		public void onAnimationEnd(Animation animation) {
				// Hiding the container and removing its views after the animation, rather than
				// before, lets the exit animation play on visible content.
				frameLayout.setVisibility(View.GONE);
				frameLayout.removeAllViews();
				isFragmentOpen = false;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		
		}
	
		private void quitDialog() {
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.quit_dialog);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				// requireNonNull throws at once if the dialog has no window, instead of failing
				// later at the first getWindow call.
				lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				// This writes the animation style into the window's live attributes, after the
				// copied attributes were applied above.
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
				ImageView btnCancel, btnYes;
				btnCancel = dialog.findViewById(R.id.btn_cancel);
				btnYes = dialog.findViewById(R.id.btn_yes);
		
				btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								dialog.dismiss();
						}
				});
				
				btnYes.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								dialog.dismiss();
								// finishAffinity closes this activity together with the activities
								// below it in the task that share its affinity.
								ActivityCompat.finishAffinity(HomeActivity.this);
						}
				});
				
				dialog.show();
		}
		
		private void settingDialog() {
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.activity_sound);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
				lp.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				lp.gravity = Gravity.CENTER;
				dialog.setCanceledOnTouchOutside(true);
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
				
				btn_bg_music = dialog.findViewById(R.id.btn_bg_music);
				btn_sound = dialog.findViewById(R.id.btn_sound);
				
				// The icons come from the cached fields, which hold the values loaded in init or
				// the last value a toggle wrote.
				if (isSound) {
						btn_sound.setImageResource(R.drawable.sound_on);
				} else {
						btn_sound.setImageResource(R.drawable.sound_off);
				}
			
				if (isBgSound) {
						btn_bg_music.setImageResource(R.drawable.sound_on);
				} else {
						btn_bg_music.setImageResource(R.drawable.sound_off);
				}
				
				btn_bg_music.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// The handler reads the stored preference rather than the field,
								// so each tap flips the persisted value. For example, stored true
								// stops the service, sets false and shows sound_off.
								isBgSound = pref.getBoolean("isBgSound", true);
								if (isBgSound) {
										if (isMyServiceRunning()) {
												Intent stopIntent = new Intent(getApplicationContext(),BackgroundSoundService.class);
												stopService(stopIntent);
										}
										isBgSound = false;
										btn_bg_music.setImageResource(R.drawable.sound_off);
								} else {
										Intent startIntent = new Intent(getApplicationContext(),BackgroundSoundService.class);
										startService(startIntent);
										isBgSound = true;
										btn_bg_music.setImageResource(R.drawable.sound_on);
								}
								// Persisting the new value lets onResume and init agree with the
								// toggle the next time they check whether to start the music.
								editor.putBoolean("isBgSound", isBgSound);
								editor.apply();
						}
				});
				
				btn_sound.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// This toggle only flips and stores the flag. Playback itself is
								// not touched here.
								isSound = pref.getBoolean("isSound", true);
								
								if (isSound) {
										isSound = false;
										btn_sound.setImageResource(R.drawable.sound_off);
								} else {
										isSound = true;
										btn_sound.setImageResource(R.drawable.sound_on);
								}
								editor.putBoolean("isSound", isSound);
								editor.apply();
								
						}
				});
				dialog.show();
		}
	
		private boolean isMyServiceRunning() {
				ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// The services are matched by fully qualified class name against
				// BackgroundSoundService, and the first match returns true.
				for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
						if (BackgroundSoundService.class.getName().equals(service.service.getClassName())) {
								return true;
						}
				}
				return false;
		}
		
		@Override
		protected void onResume() {
				super.onResume();
			
				pref = getSharedPreferences("MYPREF", MODE_PRIVATE);
				// This restarts the music that onPause stopped, but only while the preference is
				// still on.
				if (pref.getBoolean("isBgSound", true) && !isMyServiceRunning()) {
						startService(new Intent(this, BackgroundSoundService.class));
				}
		}
		
		
		/**
		 * A no-argument overload. Inside it, stopService(Intent) resolves to the Context method,
		 * so the call does not recurse.
		 */
		public void stopService(){
				if (isMyServiceRunning()) {
						Intent stopIntent = new Intent(getApplicationContext(), BackgroundSoundService.class);
						stopService(stopIntent);
				}
			
		}
	
		@Override
		protected void onPause() {
				super.onPause();
				// The music stops whenever the activity pauses, including when Lainnya or the
				// settings fragment's targets come forward. onResume brings it back.
				stopService();
		}
	
		private void showRatingDialog() {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_rating, null);
				alert.setView(view);
			
				final RatingBar rating_bar = view.findViewById(R.id.rating_bar);
				ImageView btnSubmit = view.findViewById(R.id.btn_submit);
				TextView tvNo = view.findViewById(R.id.tv_no);
			
				PushDownAnim.setPushDownAnimTo(btnSubmit).setScale(PushDownAnim.MODE_SCALE, 0.89f)
						.setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
						.setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION);
			
				final AlertDialog alert_dialog = alert.create();
			
				Objects.requireNonNull(alert_dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
				alert_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationTheme;
				alert_dialog.show();
				
				btnSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								// There are three outcomes. A rating of 3 or more opens the store.
								// A rating of 0 or less shows an error and keeps the dialog open.
								// Anything else, such as 2.5, closes this dialog and opens the
								// feedback dialog.
								if (rating_bar.getRating() >= 3) {
										try {
												// The market: scheme is tried first. If no app
												// handles it, ActivityNotFoundException triggers the
												// https store page instead.
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvevan.mtk")));
										} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalvevan.mtk")));
										}
										alert_dialog.dismiss();
								}
								
								else if (rating_bar.getRating() <= 0) {
										Toast.makeText(HomeActivity.this, getString(R.string.rating_error), Toast.LENGTH_SHORT).show();
								}
								else {
										alert_dialog.dismiss();
										showFeedbackDialog();
								}
						}
				});
				
				tvNo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								alert_dialog.dismiss();
						}
				});
				
		}
	
		public void showFeedbackDialog() {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				View view = LayoutInflater.from(this).inflate(R.layout.dialog_feedback, null);
				alertDialog.setView(view);
			
				final EditText edt_feedback = view.findViewById(R.id.edt_feedback);
				ImageView btnSubmit = view.findViewById(R.id.btn_submit);
				TextView btnCancel = view.findViewById(R.id.btn_cancel);
			
				final AlertDialog alert = alertDialog.create();
				Objects.requireNonNull(alert.getWindow()).getAttributes().windowAnimations = R.style.DialogAnimationTheme;
			
				PushDownAnim.setPushDownAnimTo(btnSubmit).setScale(PushDownAnim.MODE_SCALE, 0.89f)
						.setDurationPush(PushDownAnim.DEFAULT_PUSH_DURATION)
						.setDurationRelease(PushDownAnim.DEFAULT_RELEASE_DURATION);
			
				alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				alert.show();
			
				btnCancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								alert.dismiss();
						}
				});
			
				btnSubmit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
								alert.dismiss();
								// The dialog is dismissed before the check, so empty feedback just
								// closes it without sending anything.
								if (!TextUtils.isEmpty(edt_feedback.getText().toString())) {
										sendFeedbackFromUser(edt_feedback.getText().toString());
								}
								
						}
				});
				
		}
	
		private void sendFeedbackFromUser(String s) {
				String emailID = getResources().getString(R.string.feedback_mail);
				String subject = getString(R.string.app_name);
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				// The subject and body are percent-encoded so that spaces and symbols survive in
				// the mailto URI. For example, the body "hi there" becomes "hi%20there". The cc
				// parameter is left blank.
				String uriText = "mailto:" + emailID +
										 "?cc=" + "" +
										 "&subject=" + Uri.encode(subject) +
										 "&body=" + Uri.encode(s);
			
				emailIntent.setData(Uri.parse(uriText));
			
				try {
						// When no app can handle ACTION_SENDTO, the exception is caught and the
						// feedback is dropped without any message.
						startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
						// no mail app installed; nothing to do
				}
			
		}
	
}
