/*
 * Samples each RandomDataGenerator method 300 times per level and checks the array it returns.
 * Index 1 is the question "a sign b", index 0 its answer, and indexes 2 to 4 the answer plus 10,
 * minus 10 and minus 8. The answer comes from the single-mode test's solve, and each operand is
 * checked against inclusive bounds for its level.
 */
package com.dalvevan.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class RandomDataGeneratorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Draws many questions and checks the answer, the options and each operand's range. */
    private void check(BiFunction<Context, String, String[]> generator, String sign, String level, int[] first, int[] second) {
        // 300 draws make an out-of-range operand likely to show up but cannot prove the bounds are
        // reached exactly.
        for (int i = 0; i < 300; i++) {
            String[] values = generator.apply(context, level);
            String[] part = values[1].split(" ");
            assertEquals(sign, part[1]);
            int a = Integer.parseInt(part[0]), b = Integer.parseInt(part[2]);
            // The message names the level and question, so a failure shows the drawn values.
            assertTrue(level + " " + values[1], a >= first[0] && a <= first[1] && b >= second[0] && b <= second[1]);
            int answer = ActivitySinglePlayModeTest.solve(values[1]);
            // solve truncates division, so for "/" questions the expected answer is the integer
            // quotient, e.g. 57 / 5 gives 11.
            assertEquals(String.valueOf(answer), values[0]);
            assertEquals(String.valueOf(answer + 10), values[2]);
            assertEquals(String.valueOf(answer - 10), values[3]);
            assertEquals(String.valueOf(answer - 8), values[4]);
        }
    }

    @Test
    public void additionAndSubtraction() {
        check(RandomDataGenerator::getAdditionNumber, "+", "Easy", new int[] {1, 40}, new int[] {1, 40});
        // Medium and Hard use the same ranges for addition and subtraction; only Easy differs, 1
        // to 40 against 1 to 100.
        check(RandomDataGenerator::getAdditionNumber, "+", "Medium", new int[] {90, 990}, new int[] {1, 550});
        check(RandomDataGenerator::getAdditionNumber, "+", "Hard", new int[] {500, 2000}, new int[] {1, 800});
        check(RandomDataGenerator::getSubtractionNumber, "-", "Easy", new int[] {1, 100}, new int[] {1, 100});
        check(RandomDataGenerator::getSubtractionNumber, "-", "Medium", new int[] {90, 990}, new int[] {1, 550});
        check(RandomDataGenerator::getSubtractionNumber, "-", "Hard", new int[] {500, 2000}, new int[] {1, 800});
    }

    @Test
    public void multiplicationAndDivision() {
        check(RandomDataGenerator::getMultiplicationNumber, "x", "Easy", new int[] {1, 10}, new int[] {1, 10});
        check(RandomDataGenerator::getMultiplicationNumber, "x", "Medium", new int[] {21, 30}, new int[] {21, 30});
        check(RandomDataGenerator::getMultiplicationNumber, "x", "Hard", new int[] {10, 1009}, new int[] {10, 59});
        check(RandomDataGenerator::getDivisionNumber, "/", "Easy", new int[] {10, 99}, new int[] {5, 10});
        check(RandomDataGenerator::getDivisionNumber, "/", "Medium", new int[] {100, 999}, new int[] {5, 10});
        check(RandomDataGenerator::getDivisionNumber, "/", "Hard", new int[] {500, 9999}, new int[] {50, 100});
    }
}
