package sdk.core

import android.content.Context
import org.slf4j.LoggerFactory

/**
 * Utility to parse and identify the data center code from an authentication code.
 * Uses known geo prefixes and falls back to the stored known geos.
 */
class DataCenterParser {

    val logger by lazy { LoggerFactory.getLogger(javaClass) }

    companion object {
        /**
         * Extracts and resolves the data center (geo) from an authentication code.
         * Looks for known geo prefixes or queries the stored known geos if needed.
         */
        fun parseDataCenter(context: Context, authenticationCode: String): String? {
            // removing everything up to and including the character after pingonesdk?authentication_code
            val sanitizedAuthenticationCode = authenticationCode?.let {
                // The marker is 30 characters long, and +31 also skips the character after it. For
                // example, "...pingonesdk?authentication_code=01abc" gives "01abc".
                if (it.contains("pingonesdk?authentication_code")) {
                    // If the marker ends the string, the start index is past the end, substring
                    // throws, and the result is null, so no data center is found.
                    try {
                        it.substring(
                            it.indexOf("pingonesdk?authentication_code") + 31
                        )
                    } catch (ex: IndexOutOfBoundsException) {
                        null
                    }
                } else {
                    it
                }
            } ?: run {
                return null
            }


            // The first two characters select the geo. For example, "01abc" gives "NA", and "05x"
            // gives "SG".
            return sanitizedAuthenticationCode!!.take(n = 2).let {
                when (it) {
                    "01" -> {
                        "NA"
                    }

                    "02" -> {
                        "EU"
                    }

                    "03" -> {
                        "AU"
                    }

                    "04" -> {
                        "CA"
                    }

                    "05" -> {
                        "SG"
                    }

                    else -> {
                        // An unmatched prefix falls through to the stored-geo lookup below.
                        null
                    }
                }
            } ?: run {
                // The prefix is matched against each known geo's second element. The first match's
                // first element is returned, otherwise null.
                sanitizedAuthenticationCode.take(n = 2).let {
                    // Checking if the stored locations contain it
                    DataManager
                        .getOrCreate(context)
                        .getKnownGeos()
                        .find { geo -> geo == it }
                        ?.let {
                            return it
                        }
                }
            }
        }
    }
}
