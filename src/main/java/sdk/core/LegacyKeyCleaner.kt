/*
 * Deletes one legacy key pair entry from the Android keystore and then clears the legacy
 * preferences, logging whether the keystore deletion worked.
 */
package sdk.core

import android.content.Context
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException

object LegacyKeyCleaner {
    fun clearLegacyKeys(ctx: Context) {
        try {
            val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            ks.deleteEntry("PingIDKey4New")
            KeyStoreManager.logger.info("flow=[CONVERGENCE] message=\"v1 keyPair deleted from keystore\"")
        } catch (e: Exception) {
            // Keystore, certificate, I/O and algorithm failures are logged and swallowed so the
            // preference cleanup still runs; any other exception is rethrown and skips it.
            when (e) {
                is KeyStoreException, is CertificateException, is IOException, is NoSuchAlgorithmException ->
                    KeyStoreManager.logger.error("flow=[CONVERGENCE] message=\"error clearing keystore entry v1 keyPair: {}\"", e.message)
                else -> throw e
            }
        }

        SdkPreferences.clearLegacyPrefs(ctx)
    }
}
