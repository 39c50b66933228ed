package sdk.core

import com.google.gson.Gson

/**
 * Serialization-related helpers.
 * Provides a standardized JSON conversion method for SDK data models.
 */
abstract class JsonModel {

    /**
     * Converts the instance to a JSON string using Gson.
     */
    fun toJson(): String {
        // Serializes the runtime subclass's fields with default Gson settings, so null fields are
        // omitted.
        return Gson()
            .toJson(this)
    }
}
