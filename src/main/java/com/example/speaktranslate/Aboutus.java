package com.example.speaktranslate;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The about screen opened from the conversation screen's menu.
 */
public class Aboutus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }
}
