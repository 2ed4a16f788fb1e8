/*
 * Generates one arithmetic quiz item per call for addition, subtraction, multiplication or
 * division. The operand ranges depend on the difficulty level. The level is compared
 * case-insensitively with the easy, medium and hard string resources. Every method returns five
 * strings: the correct answer, the question text, and then answer+10, answer-10 and answer-8 as
 * distractors. The first three methods share the static operands n1 and n2. Division uses its own
 * local operands.
 */
package com.dalvevan.mtk;

import android.content.Context;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class RandomDataGenerator {
	
		// kept across calls: an unknown level reuses the previous operands
		private static int n1;
		private static int n2;
		private static DecimalFormat twoDForm = new DecimalFormat("#0.00", new DecimalFormatSymbols(Locale.ENGLISH));
	
		/**
		 * Easy gives operands from 1 to 40. Medium gives 90–990 plus 1–550. Hard gives 500–2000
		 * plus 1–800. For example, n1=12 and n2=7 yield {"19","12 + 7","29","9","11"}.
		 */
		static String[] getAdditionNumber(Context context, String level) {
				Random r = new Random();
				int answer, optionsValue1, optionsValue2;
			
				if (context.getString(R.string.easy).equalsIgnoreCase(level)) {
						n1 = r.nextInt(40) + 1;
						n2 = r.nextInt(40) + 1;
				}
				if (context.getString(R.string.medium).equalsIgnoreCase(level)) {
						n1 = r.nextInt(901) + 90;
						n2 = r.nextInt(550) + 1;
				}
				if (context.getString(R.string.hard).equalsIgnoreCase(level)) {
						n1 = r.nextInt(1501) + 500;
						n2 = r.nextInt(800) + 1;
				}
				
				answer = n1 + n2;
				optionsValue1 = answer + 10;
				optionsValue2 = answer - 10;
				int optionsValue3=answer-8;
			
				// Index 0 is always the correct answer, so a caller that shuffles the options has
				// to remember that value before mixing.
				String randomAnswers[] = new String[]{String.valueOf(answer), n1 + " + " + n2, String.valueOf(optionsValue1), String.valueOf(optionsValue2), String.valueOf(optionsValue3)};
			
				Log.e("answer===", randomAnswers[0] + " " + randomAnswers[1] + " " + level);
				
				return randomAnswers;
		}
	
		static String[] getSubtractionNumber(Context context, String level) {
				Random r = new Random();
				int answer, optionsValue1, optionsValue2;
			
				if (context.getString(R.string.easy).equalsIgnoreCase(level)) {
						n1 = r.nextInt(100) + 1;
						n2 = r.nextInt(100) + 1;
				}
				if (context.getString(R.string.medium).equalsIgnoreCase(level)) {
						
						n1 = r.nextInt(901) + 90;
						n2 = r.nextInt(550) + 1;
				}
				if (context.getString(R.string.hard).equalsIgnoreCase(level)) {
						n1 = r.nextInt(1501) + 500;
						n2 = r.nextInt(800) + 1;
				}
				
				// Operands are not ordered, so the result can be negative. For example, easy 3 and
				// 50 give -47, with options -37, -57 and -55.
				answer = n1 - n2;
				optionsValue1 = answer + 10;
				optionsValue2 = answer - 10;
				int optionsValue3=answer-8;
			
				String randomAnswers[] = new String[]{String.valueOf(answer), n1 + " - " + n2, String.valueOf(optionsValue1), String.valueOf(optionsValue2), String.valueOf(optionsValue3)};
				return randomAnswers;
		}
	
		static String[] getMultiplicationNumber(Context context, String level) {
				Random r = new Random();
				int answer, optionsValue1, optionsValue2;
			
				if (context.getString(R.string.easy).equalsIgnoreCase(level)) {
						n1 = r.nextInt(10) + 1;
						n2 = r.nextInt(10) + 1;
				}
				if (context.getString(R.string.medium).equalsIgnoreCase(level)) {
						// Medium draws both factors from 21 to 30. Hard goes up to 1009 x 59,
						// which is 59531.
						n1 = r.nextInt(10) + 21;
						n2 = r.nextInt(10) + 21;
				}
				if (context.getString(R.string.hard).equalsIgnoreCase(level)) {
						n1 = r.nextInt(1000) + 10;
						n2 = r.nextInt(50) + 10;
				}
				
				answer = n1 * n2;
				optionsValue1 = answer + 10;
				optionsValue2 = answer - 10;
				int optionsValue3=answer-8;
			
				String randomAnswers[] = new String[]{String.valueOf(answer), n1 + " x " + n2, String.valueOf(optionsValue1), String.valueOf(optionsValue2), String.valueOf(optionsValue3)};
				return randomAnswers;
		}
	
		static String[] getDivisionNumber(Context context, String level) {
				Random r = new Random();
				// These locals hide the static n1 and n2, so division neither reads nor changes
				// the operands shared by the other methods.
				int n1 = 0, n2 = 0, answer, optionsValue1, optionsValue2;
				
				if (context.getString(R.string.easy).equalsIgnoreCase(level)) {
						n1 = r.nextInt(90) + 10;
						n2 = r.nextInt(6) + 5;
				}
				if (context.getString(R.string.medium).equalsIgnoreCase(level)) {
						n1 = r.nextInt(900) + 100;
						n2 = r.nextInt(6) + 5;
				}
				if (context.getString(R.string.hard).equalsIgnoreCase(level)) {
						n1 = r.nextInt(9500) + 500;
						n2 = r.nextInt(51) + 50;
				}
				
				
				// Integer division drops the remainder. For example, 47 / 6 gives 7, and the
				// question text still shows "47 / 6".
				answer = n1 / n2;
				// Small quotients can give negative distractors. For example, 10 / 10 = 1 gives
				// 11, -9 and -7.
				optionsValue1 = answer + 10;
				optionsValue2 = answer - 10;
				int optionsValue3=answer-8;
			
				String randomAnswers[] = new String[]{String.valueOf(answer), n1 + " / " + n2, String.valueOf(optionsValue1), String.valueOf(optionsValue2), String.valueOf(optionsValue3)};
				return randomAnswers;
		}

	
}
