/*
 * Shows a timed splash sequence, then hands off to the home screen. After setContentView, init
 * binds the two image views and the header starts its entrance animation. Three nested delayed
 * posts swap the strip image at 400 ms and then 1400 ms, and open HomeActivity at 1600 ms. The
 * splash finishes itself as it leaves.
 */
package com.dalvevan.mtk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Splash screen: the header animates in, the strip image changes twice, then HomeActivity is
 * started and the splash finished.
 */
public class ActivitySplash extends AppCompatActivity {

    ImageView imageView;
    ImageView headerView;
		@Override
		protected void onCreate(@Nullable Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_splash);

				// Must run before the animation and the delayed posts, because they use headerView
				// and imageView, which stay null until bound here.
				init();
				headerView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_splash_in));
				// Each delay counts from when the previous runnable ran, so the waits add up: 400,
				// then 400+1000=1400, then 1400+200=1600 ms.
				new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
								imageView.setImageResource(R.drawable.strip);
								new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
												imageView.setImageResource(R.drawable.strip_full);
												new Handler().postDelayed(new Runnable() {
														@Override
														public void run() {
																Intent intent=new Intent(ActivitySplash.this,HomeActivity.class);
																startActivity(intent);
																// Finishing the splash takes it off the back stack,
																// so pressing back in HomeActivity does not return
																// here.
																finish();
														}
												},200);
												
										}
								},1000);
								
						}
				},400);
				
		}
		
		private void init(){
				imageView=findViewById(R.id.img_splash);
				headerView=findViewById(R.id.headerView);
		}
}
