package com.melranix.melranix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void forceUpdateOffOpensMainActivity() throws Exception {
        Stage.publish("ForceUpdate", "false", "Version", "9.0");
        Application app = RuntimeEnvironment.getApplication();
        SplashScreen splash = Robolectric.setupActivity(SplashScreen.class);
        Intent[] next = new Intent[1];
        Stage.until(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 5000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
