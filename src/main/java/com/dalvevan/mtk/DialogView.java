/*
 * Builds a card that shows a time, a score and a total. The card is inflated from a layout
 * resource passed in by the caller. Only the five-argument constructor supplies that layout. The
 * XML constructors leave layout at 0, so initView returns before inflating anything.
 */
package com.dalvevan.mtk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DialogView extends FrameLayout {

		public DialogView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView();
		}
		
		public DialogView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}
	
		int layout;
		String score, time, total;
	
		TextViewOutline textTime,textScore,textTotal;
	
		/**
		 * Every field has to be assigned before initView runs, because initView reads layout and
		 * the three strings as soon as it is called.
		 */
		public DialogView(Context context, int resourLayout, String score, String time, String total) {
			super(context);
			this.layout = resourLayout;
			this.score = score;
			this.time = time;
			this.total = total;
			initView();
		}
	
		@SuppressLint("ClickableViewAccessibility")
		private void initView() {
				// Declared in a layout, the view has no card layout to show and stays empty.
				if (layout == 0) return;
				// The layout is inflated with no parent and then attached with addView below, so
				// the card becomes the only child of this FrameLayout.
				View view = inflate(getContext(), layout, null);
				textTime = view.findViewById(R.id.text_time);
				textScore = view.findViewById(R.id.text_score);
				textTotal = view.findViewById(R.id.text_total);
				
				textTime.setText(time);
				textScore.setText(score);
				textTotal.setText(total);
			
				addView(view);
	}
	
}
