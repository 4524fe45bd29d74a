package com.jallalor.bid.activity.sign.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.dcar.check.R;

/**
 * Sign-in: the user name and password are kept, then the main screen opens.
 */
public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        EditText userName = findViewById(R.id.etUserName);
        EditText password = findViewById(R.id.etPassword);
        findViewById(R.id.bnSignIn).setOnClickListener(v -> {
            String name = userName.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password.getText())) {
                Toast.makeText(this, R.string.sign_in_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            SharedFileUtils.getInstance(this).setUserName(name);
            MainActivity.launch(this);
            finish();
        });
    }
}
