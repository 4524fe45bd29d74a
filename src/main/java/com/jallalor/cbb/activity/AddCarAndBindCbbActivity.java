package com.jallalor.cbb.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the 4G device screens open; issue 7 (cbb) writes it.
 */
public class AddCarAndBindCbbActivity extends AppCompatActivity {
}
