/*
 * Converts between Region values, their two-letter server codes and their HTTP services, and reads
 * a region name from a token's payload.
 */
package sdk.core

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.nio.charset.StandardCharsets

object RegionUtils {
    fun getRegionService(region: Region): HttpCommunicator {
        return when (region) {
            Region.NORTH_AMERICA -> NorthAmericaRegion.INSTANCE
            Region.EUROPE -> EuropeRegion.INSTANCE
            Region.CANADA -> CanadaRegion.INSTANCE
            Region.AUSTRALIA -> AustraliaRegion.INSTANCE
            Region.SINGAPORE -> SingaporeRegion.INSTANCE
        }
    }

    /**
     * Matching is exact and case-sensitive: "EU" gives EUROPE, while "eu" or any unlisted code
     * gives null.
     */
    fun regionFromServerValue(serverEnumValue: String): Region? {
        return when (serverEnumValue) {
            "NA" -> Region.NORTH_AMERICA
            "EU" -> Region.EUROPE
            "CA" -> Region.CANADA
            "AU" -> Region.AUSTRALIA
            "SG" -> Region.SINGAPORE
            else -> null
        }
    }

    fun regionToServerValue(region: Region): String {
        return when (region) {
            Region.NORTH_AMERICA -> "NA"
            Region.EUROPE -> "EU"
            Region.CANADA -> "CA"
            Region.AUSTRALIA -> "AU"
            Region.SINGAPORE -> "SG"
        }
    }

    /**
     * Takes the second dot-separated segment, decodes it as URL-safe Base64, reads it as UTF-8
     * JSON and returns its region string. A token with no dot, or with no region field, throws.
     */
    fun parseRegionFromToken(encodedRemoteMessage: String): String {
        val parts = encodedRemoteMessage.split('.')
        val dataBytes = Base64.decode(parts[1], Base64.URL_SAFE)
        val dataString = String(dataBytes, StandardCharsets.UTF_8)
        return Gson().fromJson(dataString, JsonObject::class.java).get("region").asString
    }

    /**
     * Compares against each PingRegion's authPrefix, not against the two-letter Region codes
     * above.
     */
    fun isKnownRegion(regionName: String): Boolean {
        return PingRegion.entries.any {
            it.authPrefix == regionName
        }
    }

}
