/*
 * Shows the activity_zoo_bus layout when the activity is created; no other state or behavior.
 */
package com.example.guizhang;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ZooBus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat must finish its own setup before the content view is attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoo_bus);
    }
}
