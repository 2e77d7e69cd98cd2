package com.ralretra.weatherlive;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test: the weather stand-in running, the app pointed at it, the device in Paris with a network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppDriver driver;

    @Before
    public void startDevice() throws Exception {
        driver = new AppDriver().withServer();
        driver.setLocation(48.85, 2.35);
    }

    @After
    public void closeApp() {
        driver.stop();
    }
}
