/*
 * Checks that starting the app through BridgeDriver runs the SDK's stored-data upgrade and its
 * unique startup work chain to the end, on a device that already has a region and is trusted.
 * WorkManager is given a synchronous executor before the start, so each worker runs as it is
 * enqueued. The chain's states can then be read straight after BridgeDriver.start returns.
 */
package com.teltatec.pingidsdkv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import sdk.core.DataManager;
import sdk.core.Region;
import sdk.core.SdkPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PingOneStartupTest {

    @Test
    public void appStartRunsTheInitializerAndTheWorkerChain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This setup must come before BridgeDriver.start, or the chain's workers would run on
        // WorkManager's own threads and might not have finished when the assertions run.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        // A device configured and trusted earlier: the chain goes on past TrustWorker.
        DataManager dataManager = DataManager.Companion.getOrCreate(context);
        dataManager.setFirstRegion(Region.AUSTRALIA);
        dataManager.setTrusted(true);

        BridgeDriver.start();

        // The stored-data steps ran at application start, up to the current version.
        assertEquals(4, SdkPreferences.getDataVersion(context));

        List<WorkInfo> chain = WorkManager.getInstance(context)
                .getWorkInfosForUniqueWork("ping_one_startup_chain_of_unique_work").get();
        // The chain has five workers in all, so every one of them must be present and SUCCEEDED;
        // the tags string names the failing worker in the assertion message.
        assertEquals(5, chain.size());
        for (WorkInfo work : chain) {
            assertEquals(work.getTags().toString(), WorkInfo.State.SUCCEEDED, work.getState());
        }
    }
}
