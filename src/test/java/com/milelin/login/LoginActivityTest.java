package com.milelin.login;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private TestHost host;

    @Before
    public void setUp() throws Exception {
        host = new TestHost();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        host.pages.put("m.primary-host.example/datam/data.txt", "<banben>1.0</banben>");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView login = activity.findViewById(R.id.rg_n29036);
        assertTrue(shadowOf(login).getLastLoadedUrl().startsWith("https://graph.qq.com/oauth2.0/show?"));
        assertEquals("【刷新登录】 (V1.0)", ((Button) activity.findViewById(R.id.rg_n29043)).getText().toString());
        assertTrue(TestHost.waitFor(() -> host.server.getRequestCount() == 1));
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
