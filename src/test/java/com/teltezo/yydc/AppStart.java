package com.teltezo.yydc;

import com.teltezo.yydc.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start: with the server stand-in running and the setting pointed at it, opens the launcher
 * activity and prints the texts on the screen. Run alone with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void opensTheLauncherAndPrintsTheScreen() throws Exception {
        TestEnv.server();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        String screen = TestEnv.screen(activity);
        System.out.println("SCREEN: " + screen);
        assertTrue(screen.contains("在您使用本软件之前，请仔细阅读《用户协议》及《隐私政策》"));
    }
}
