// Replacement for the Medal library's animation, which no registry here serves: it spins a view
// about its vertical axis, the given number of turns in the given milliseconds, the given number
// of times; direction 0 turns left, any other value right.
package com.skydoves.medal;

import android.animation.ObjectAnimator;
import android.view.View;

public class MedalAnimation {

    private final int direction, speed, turn, loop;

    private MedalAnimation(Builder builder) {
        direction = builder.direction;
        speed = builder.speed;
        turn = builder.turn;
        loop = builder.loop;
    }

    public void startAnimation(View view) {
        float degrees = 360f * turn * (direction == 0 ? -1 : 1);
        ObjectAnimator spin = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, degrees);
        spin.setDuration(speed);
        spin.setRepeatCount(Math.max(0, loop - 1));
        spin.start();
    }

    public static class Builder {

        private int direction = 1, speed = 1000, turn = 1, loop = 1;

        public Builder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder setSpeed(int speed) {
            this.speed = speed;
            return this;
        }

        public Builder setTurn(int turn) {
            this.turn = turn;
            return this;
        }

        public Builder setLoop(int loop) {
            this.loop = loop;
            return this;
        }

        public MedalAnimation build() {
            return new MedalAnimation(this);
        }
    }
}
