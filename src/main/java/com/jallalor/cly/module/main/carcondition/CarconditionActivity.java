package com.jallalor.cly.module.main.carcondition;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the 4G device screens open; issue 4 (cly) writes it.
 */
public class CarconditionActivity extends AppCompatActivity {
}
