package com.jallalor.cly4g.module.main.routemanager.carcondition;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen the 4G device screens open; issue 6 (cly4g module) writes it.
 */
public class Cly4gCarconditionActivity extends AppCompatActivity {
}
