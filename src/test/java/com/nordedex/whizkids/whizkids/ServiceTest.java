package com.nordedex.whizkids.whizkids;

import org.junit.After;
import org.junit.Before;

/** A test of the app's jobs: each test has its own school service, with the app pointed at it. */
public abstract class ServiceTest {

    /**
     * Each test gets a fresh harness and service, so changes a test makes to service.data never
     * reach the next test.
     */
    @Before
    public void startService() throws Exception {
        AppHarness.start();
    }

    @After
    public void stopService() throws Exception {
        AppHarness.stop();
    }
}
