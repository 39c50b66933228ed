/*
 * Keeps the stored data version for a context and offers static helpers that delete SDK log files
 * from the app's files directory and then clear the stored encryption keys.
 */
package sdk.core

import android.content.Context
import java.io.File
import java.util.Locale

class LogFileManager(val context: Context) {

    var storedVersion: Int = SdkPreferences.getDataVersion(context)

    companion object{

        @JvmStatic
        fun deleteLogFiles(context: Context){
            // A null listing returns early, so the encryption keys are left as they are.
            val files = context.filesDir.listFiles { dir, name -> isLogFile(dir, name) } ?: return
            files.forEach { it.delete() }
            SdkPreferences.clearEncryptionKeys(context)
        }

        fun isLogFile(file: File?, name: String): Boolean {
            return (name.lowercase(Locale.getDefault()).contains("pingone") || name.lowercase(Locale.getDefault()).contains("pingidsdk")) && name.lowercase(Locale.getDefault()).endsWith(".log")
        }
    }
}
