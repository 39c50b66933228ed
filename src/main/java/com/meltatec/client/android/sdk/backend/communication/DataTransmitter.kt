/*
 * send runs on the calling thread, or on the main thread through the handler for periodic rounds.
 * It only turns drained data into messages on queue; the daemon worker alone takes and transmits
 * them. start launches the worker, queues a NewSession wup and arms the timer. pause and resume
 * only cancel and rearm the timer. stop also queues a final Stop wup followed by the STOP marker.
 * Answers update configurationRepository and session.sessionId, which later wups use.
 */
package com.meltatec.client.android.sdk.backend.communication

import android.os.Handler
import android.os.Looper
import com.meltatec.client.android.sdk.backend.WupSession
import com.meltatec.client.android.sdk.backend.communication.http.HttpRequest
import com.meltatec.client.android.sdk.backend.communication.http.IHttpClient
import com.meltatec.client.android.sdk.backend.communication.messaging.LogMessage
import com.meltatec.client.android.sdk.backend.communication.messaging.Message
import com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory.DataWupMessageSubType
import com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory.DataWupMessageType
import com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory.IDataWupMessageFactory
import com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages.DataWupMessage
import com.meltatec.client.android.sdk.backend.events.BackendConfigurationLoadedEvent
import com.meltatec.client.android.sdk.backend.events.BackendNewSessionStartedEvent
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.WupInfoEvent
import configuration.ConfigurationRepository
import eventbus.EventBusService
import logging.LogLevel
import logging.Logger
import org.json.JSONObject
import session.DataQueueService
import java.io.IOException
import java.util.Date

/**
 * The sender: takes the queued data into wups, keeps them in the transmission queue, and posts them
 * one by one to the wup URL on its own thread. Each answer may carry the server's configuration and
 * the session id it issued; each request is reported as a WupInfoEvent.
 */
internal class DataTransmitter(
    private val wupUrl: String,
    private val httpClient: IHttpClient,
    private val messageFactory: IDataWupMessageFactory,
    private val dataQueueService: DataQueueService,
    private val eventBusService: EventBusService,
    private val configurationRepository: ConfigurationRepository,
    private val session: WupSession
) : ITransmissionResultListener {
    private val queue = TransmissionQueue<Message>(configurationRepository.getInt("transmissionQueueCapacity"))
    private val handler = Handler(Looper.getMainLooper())
    private val periodic = object : Runnable {
        override fun run() {
            send(DataWupMessageSubType.Periodic)
            // The delay is read again each round, so a new wupDispatchRate from the server takes
            // effect from the next round.
            handler.postDelayed(this, configurationRepository.getLong("wupDispatchRate"))
        }
    }
    private var worker: Thread? = null

    fun start() {
        worker = Thread({ work() }, "MeltaTec-transmitter").apply {
            isDaemon = true
            start()
        }
        // The first wup always goes out, because send never skips the NewSession subtype, even
        // when there is no data.
        send(DataWupMessageSubType.NewSession)
        resume()
    }

    fun pause() {
        handler.removeCallbacks(periodic)
    }

    fun resume() {
        // Removing the pending run first means two resume calls still leave one pending periodic
        // run, not two.
        handler.removeCallbacks(periodic)
        handler.postDelayed(periodic, configurationRepository.getLong("wupDispatchRate"))
    }

    fun flush() {
        send(DataWupMessageSubType.Flush)
    }

    /** Sends what is left, then ends the sender's thread once the queue is empty. */
    fun stop() {
        pause()
        send(DataWupMessageSubType.Stop)
        // Once the worker takes this marker it returns, so anything still queued behind it or
        // offered later is never sent.
        queue.offer(STOP)
    }

    /** Asks the server for a new session with the next wup. */
    fun startNewSession() {
        send(DataWupMessageSubType.NewSession)
    }

    private fun send(subType: DataWupMessageSubType) {
        val items = dataQueueService.drain()
        // Only an empty send that is not NewSession is skipped, and only once a session exists.
        // For example, a Periodic send with no data and sessionId "s1" queues nothing, but the
        // same send while sessionId is null goes out with no items. A skipped send also leaves the
        // buffered log entries for a later send.
        if (items.isEmpty() && session.sessionId != null && subType != DataWupMessageSubType.NewSession) {
            return
        }
        queue.offer(messageFactory.create(DataWupMessageType.Data, subType, this, items))
        val logger = Logger.getInstance().bufferedLogger
        val entries = logger.getEntries()
        if (entries.length() > 0) {
            logger.clearLogEntriesByLevel(LogLevel.OFF)
            queue.offer(LogMessage(session.header().put("type", "log").put("logs", entries)))
        }
    }

    private fun work() {
        while (true) {
            val message = try {
                queue.take()
            } catch (ex: InterruptedException) {
                return
            }
            // STOP is matched by identity, so only the companion's instance ends the loop; any
            // other LogMessage with an empty body would be sent.
            if (message === STOP) {
                return
            }
            transmit(message)
        }
    }

    private fun transmit(message: Message) {
        val timeBeforeRequest = Date()
        var error: Throwable? = null
        // The session id is the one of the latest answer; a wup asking for a new session goes without.
        val newSession = message.content.optString("subType") == DataWupMessageSubType.NewSession.wireName
        // sid is stamped on the worker thread at send time, not when the wup was built. Wups
        // queued before the first answer therefore carry a session id if one has arrived in the
        // meantime.
        message.content.put("sid", if (newSession) JSONObject.NULL else session.sessionId ?: JSONObject.NULL)
        val body = message.body()
        try {
            val response = httpClient.request(HttpRequest(wupUrl, body))
            if (!response.isSuccessful) {
                throw IOException("The server answered ${response.statusCode}")
            }
            // A blank answer skips applyAnswer. A non-blank answer that is not a JSON object
            // throws JSONException, which takes the error path even after a 2xx status.
            if (response.body.isNotBlank()) {
                applyAnswer(JSONObject(response.body))
            }
            (message as? DataWupMessage)?.transmissionResultListener?.onSuccess(body, message)
        } catch (ex: Exception) {
            error = ex
            (message as? DataWupMessage)?.transmissionResultListener?.onError(body)
        }
        eventBusService.post(WupInfoEvent(timeBeforeRequest, Date(), message, error))
    }

    private fun applyAnswer(answer: JSONObject) {
        answer.optJSONObject("config")?.let {
            configurationRepository.update(it)
            eventBusService.post(BackendConfigurationLoadedEvent())
        }
        val sessionId = answer.optString("sid")
        // optString gives "" when sid is absent, so such an answer leaves the session unchanged.
        // The event fires only on an actual change, such as null to "s1" or "s1" to "s2", and not
        // on a repeated "s1".
        if (sessionId.isNotEmpty() && sessionId != session.sessionId) {
            session.sessionId = sessionId
            eventBusService.post(BackendNewSessionStartedEvent(sessionId))
        }
    }

    override fun onSuccess(originalMessage: String, message: Message) {
        Logger.getInstance().debug("Sent a wup of ${originalMessage.length} characters")
    }

    override fun onError(originalMessage: String) {
        Logger.getInstance().warn("A wup of ${originalMessage.length} characters could not be sent")
    }

    private companion object {
        val STOP = LogMessage(JSONObject())
    }
}
