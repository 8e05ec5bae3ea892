package com.telnero.madnikhaka.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.telnero.madanikhaka.R;

/**
 * About screen, opened from More options > "About Us". Back closes it and shows the home screen
 * again.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
