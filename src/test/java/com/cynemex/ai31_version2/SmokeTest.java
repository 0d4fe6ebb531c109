package com.cynemex.ai31_version2;

import static org.junit.Assert.assertNotNull;

import com.cynemex.ai31_version2.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(a);
    }
}
