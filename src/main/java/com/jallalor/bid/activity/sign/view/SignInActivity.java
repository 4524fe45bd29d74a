/*
 * Signs the user in through a name and password form. The request goes through MineModel with this
 * activity's own lifecycle subject. An error, or a reply that is not ok, toasts the message. An ok
 * reply stores the session, starts IM and opens the main screen.
 */
package com.jallalor.bid.activity.sign.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jallalor.bid.activity.StartActivity;
import com.jallalor.bid.activity.main.model.MineModel;
import com.jallalor.bid.activity.main.view.MainActivity;
import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.cly.sdk.bean.LoginResponse;
import com.jallalor.cly.sdk.retrofit.callback.ModelCallBack;
import com.jallalor.core.base.ActivityLifeCycleEvent;
import com.jallalor.dcar.check.R;

import java.util.WeakHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * Sign-in: the server checks the user name and password; the session it gives (user name, token,
 * guid, profile and IM sign) is kept, the IM account logs in and the main screen opens.
 */
public class SignInActivity extends AppCompatActivity {
    /**
     * Created here because AppCompatActivity provides none; onDestroy emits DESTROY into it for
     * the model's requests.
     */
    private final PublishSubject<ActivityLifeCycleEvent> lifecycleSubject = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        EditText userName = findViewById(R.id.etUserName);
        EditText password = findViewById(R.id.etPassword);
        findViewById(R.id.bnSignIn).setOnClickListener(v -> {
            String name = userName.getText().toString().trim();
            // The name is trimmed before the check and the request, but the password is checked
            // and sent exactly as typed.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password.getText())) {
                Toast.makeText(this, R.string.sign_in_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("method", "ims.bid.passport.login");
            params.put("userName", name);
            params.put("password", password.getText().toString());
            new MineModel(lifecycleSubject).signIn(params, new ModelCallBack<LoginResponse>() {
                @Override
                public void onErrors(String errorCode, String errorMsg) {
                    Toast.makeText(SignInActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(LoginResponse response) {
                    if (!response.isOk()) {
                        // Routing through onErrors gives a reply that is not ok the same toast as
                        // a transport error.
                        onErrors(response.getResult_code(), response.getMessage());
                        return;
                    }
                    signedIn(name, response.getData());
                }
            });
        });
    }

    private void signedIn(String name, LoginResponse.DataBean session) {
        SharedFileUtils saved = SharedFileUtils.getInstance(this);
        saved.setUserName(name);
        saved.setGuid(session.getGuid());
        saved.setIMSign(session.getImSign());
        SharedFileUtils.setUserInfo(session.getUserInfo());
        SharedFileUtils.setToken(session.getToken());
        // The session is stored before IM starts and the main screen opens, and this screen then
        // finishes so back does not return to sign-in.
        StartActivity.initIm(getApplicationContext());
        MainActivity.launch(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Tells the model's subscribers that this screen is gone.
        lifecycleSubject.onNext(ActivityLifeCycleEvent.DESTROY);
        super.onDestroy();
    }
}
