package com.skydoves.medal;

public final class R {
    private R() {}

    public static final class attr {
        public static final int degreeX = 0x7f0300af;
        public static final int degreeZ = 0x7f0300b0;
        public static final int direction = 0x7f0300b4;
        public static final int loop = 0x7f030168;
        public static final int speed = 0x7f0301ac;
        public static final int turn = 0x7f03021d;
        public static final int type = 0x7f03021e;

        private attr() {}
    }

    public static final class id {
        public static final int children = 0x7f090051;
        public static final int left = 0x7f09008d;
        public static final int parent = 0x7f0900b3;
        public static final int right = 0x7f0900c2;

        private id() {}
    }

    public static final class styleable {
        public static final int[] MedalLayout = { 0x7f0300af, 0x7f0300b0, 0x7f0300b4, 0x7f030168, 0x7f0301ac, 0x7f03021d, 0x7f03021e };
        public static final int MedalLayout_degreeX = 0;
        public static final int MedalLayout_degreeZ = 1;
        public static final int MedalLayout_direction = 2;
        public static final int MedalLayout_loop = 3;
        public static final int MedalLayout_speed = 4;
        public static final int MedalLayout_turn = 5;
        public static final int MedalLayout_type = 6;

        private styleable() {}
    }
}
