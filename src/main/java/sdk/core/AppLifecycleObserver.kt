/*
 * Reacts to its lifecycle owner starting by logging the region stored through DataManager and
 * queuing a fixed chain of startup workers. The chain runs TrustWorker, CAWorker, UMWorker,
 * GIWorker and then TestOTPWorker in that order, and each worker starts only after the one before
 * it succeeds.
 */
package sdk.core

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.teltatec.pingidsdkv2.startup.CAWorker
import com.teltatec.pingidsdkv2.startup.GIWorker
import com.teltatec.pingidsdkv2.startup.TestOTPWorker
import com.teltatec.pingidsdkv2.startup.TrustWorker
import com.teltatec.pingidsdkv2.startup.UMWorker
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AppLifecycleObserver(private val context: Context) :
    DefaultLifecycleObserver {
    private val logger: Logger = LoggerFactory.getLogger(AppLifecycleObserver::class.java)

    init {
        logger.debug("flow=[ROOT] message=\"lifecycle observer registered\"")
    }

    override fun onStart(
        owner: LifecycleOwner,
    ) {
        val mainThreadId = LogMessageFormatter.formatLogMessage("PingOneLifecycleObserver.start()")
        // The region can be null, and the log line then shows "null" as its name.
        val region = DataManager.getOrCreate(context).getRegion()
        logger.info("flow=[ROOT] message=\"lifecycle observer triggered on thread $mainThreadId main region is set to ${region?.name}\"")

        // The chain is unique under one name with KEEP, so a start that comes while an earlier
        // chain is still pending or running adds nothing. A start after that chain has finished
        // queues a fresh one. If any worker fails, the workers after it fail as well.
        WorkManager.getInstance(context)
            .beginUniqueWork(
                "ping_one_startup_chain_of_unique_work",
                ExistingWorkPolicy.KEEP,
                OneTimeWorkRequest.Builder(TrustWorker::class.java).build()
            )
            .then(
                OneTimeWorkRequest.Builder(CAWorker::class.java).build()
            )
            .then(
                OneTimeWorkRequest.Builder(UMWorker::class.java).build()
            )
            .then(
                OneTimeWorkRequest.Builder(GIWorker::class.java).build()
            )
            .then(
                OneTimeWorkRequest.Builder(TestOTPWorker::class.java).build()
            ).enqueue()
    }
}
