/*
 * Replaces each character by its class while keeping length, spaces and punctuation, e.g. "Ab 12!"
 * becomes "Aa 11!".
 */
package masking

import android.view.View

/**
 * Hides text before it is sent: letters become "a"/"A" and digits "1", keeping only its shape.
 */
class TextMaskingService {
    fun mask(element: View?, text: String): String? {
        if (text.isEmpty()) {
            return text
        }
        return text.map {
            when {
                it.isDigit() -> '1'
                it.isUpperCase() -> 'A'
                it.isLetter() -> 'a'
                else -> it
            }
        }.joinToString("")
    }
}
