package com.jallalor.bid.activity.sign.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jallalor.bid.utils.SharedFileUtils;
import com.jallalor.dcar.check.AppHost;
import com.jallalor.dcar.check.R;
import com.jallalor.standin.BidArea;
import com.jallalor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessagesAndSaveNothing() {
        StandInServer.start().area(BidArea.class).addUser("张三", "123456", "g1", "小张");
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etUserName)).setText("张三");
        // Only the user name is filled, so this click fails the local check.
        screen.findViewById(R.id.bnSignIn).performClick();
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.etPassword)).setText("654321");
        screen.findViewById(R.id.bnSignIn).performClick();
        // The wrong-password answer arrives asynchronously, so the test polls the latest toast
        // instead of asserting at once.
        AppHost.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(AppHost.nextStarted());
        assertEquals("", SharedFileUtils.getToken());
        assertEquals("", SharedFileUtils.getInstance(screen).getGuid());
    }
}
