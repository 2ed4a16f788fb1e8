/*
 * Defines shared string constants; each is a compile-time constant that Java copies into every
 * class using it, so changing a value requires recompiling those classes.
 */
package com.dalvevan.mtk.util;

public class Constant {
    public static final String MYPREF = "MYPREF";
    public static final String BGSound = "isBgSound";
    public static final String isFirstTime = "isFirstTime";
    public static final String IsSound = "isSound";
    public static final String BEST_SCORE = "best_score";
    public static final String QUIZ_TIME = "quiz_time";
    public static final String QUIZ_MODE = "quiz_mode";
    public static final String QUIZ_TIME_FORMAT = "quiz_format";
    public static final String QuizSize = "quizSize";

    /**
     * Like MYPREF, TYPE's value equals its own name in upper case, while the other values are
     * lower or camel case.
     */
    public static final String TYPE = "TYPE";
    public static final String OPERATION = "operation";
}
