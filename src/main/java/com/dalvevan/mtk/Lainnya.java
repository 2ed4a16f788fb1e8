/*
 * Shows a fixed info screen; the activity only inflates its layout in onCreate, keeping no state
 * and reading nothing from the intent that opened it.
 */
package com.dalvevan.mtk;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Info screen opened from home's info button: the app's name and a short text about it.
 */
public class Lainnya extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lainnya);
    }
}
