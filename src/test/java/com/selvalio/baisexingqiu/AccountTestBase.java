package com.selvalio.baisexingqiu;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The account tests' AsyncTasks (the 60 s code countdowns, the picture task) run on an executor of
 * the test's own, stopped when the test ends: they neither wait behind nor hold up the AsyncTasks
 * of other tests in this JVM (AsyncTask.execute is one serial queue per process).
 */
public abstract class AccountTestBase extends AppTestSupport {

    protected ThreadPoolExecutor tasks;

    @Before
    public void ownAsyncTaskExecutor() {
        tasks = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    @After
    public void stopAsyncTasks() {
        tasks.shutdownNow();
    }
}
