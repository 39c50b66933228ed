/*
 * Serializes one touch sample as a JSON array in which each value is identified by its position,
 * not by a name, so the put order is the wire format. Inserting, removing or reordering a put
 * shifts every later field for the receiver.
 */
package touch

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * A touch (down, move or up) with its masked position, sent as a positional array.
 */
class TouchEventModel(
    val contextID: Int,
    val eventID: Long,
    val timestamp: Long,
    val recognitionState: Int,
    val hash: Int,
    val x: Int,
    val y: Int,
    val pointerID: Int,
    val touchSizeMajor: Float,
    val touchSizeMinor: Float,
    val touchPressure: Float,
    val sourceType: Int,
    val touchSize: Float,
    val touchAreaOrientation: Float
) : DataModel() {
    /**
     * Floats are widened to double before put, so a pressure of 0.1f is sent as
     * 0.10000000149011612.
     */
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextID)
        put(eventID)
        put(timestamp)
        put(recognitionState)
        put(hash)
        put(x)
        put(y)
        put(pointerID)
        put(touchSizeMajor.toDouble())
        put(touchSizeMinor.toDouble())
        put(touchPressure.toDouble())
        put(sourceType)
        put(touchSize.toDouble())
        put(touchAreaOrientation.toDouble())
    }
}
