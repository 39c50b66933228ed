package com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages

import com.meltatec.client.android.sdk.backend.communication.ITransmissionResultListener
import org.json.JSONObject

/**
 * A wup carrying collected data; its listener learns whether the server took it.
 */
class DataWupMessage(content: JSONObject, val transmissionResultListener: ITransmissionResultListener) : WupMessage(content)
