/*
 * Collects SHA-256 hashes of the app's own signing certificates as a JSON array of strings.
 * getSignatureHashes asks getPackageInfo for the package with the flag that suits the API level.
 * It then takes the legacy signatures or the current signers and hashes each certificate. Package,
 * certificate or digest errors are printed, and the array then holds whatever hashes were
 * gathered, which may be none.
 */
package sdk.core

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonArray

object PackageSignatures {

    fun getPackageInfo(pm: PackageManager, packageName: String): PackageInfo {

        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                pm.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES.toLong()))
            }
            // API levels 29 through 32 use GET_SIGNING_CERTIFICATES, while level 28 and below use
            // the older flag. This split matches the one in getSignatureHashes.
            Build.VERSION.SDK_INT > Build.VERSION_CODES.P -> {
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            }
            else -> {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
        }
    }

    fun getSignatureHashes(context: Context): JsonArray {
        val hashList = mutableListOf<String>()

        try {
            val packageName = context.packageName
            val pm = context.packageManager
            val packageInfo = getPackageInfo(pm, packageName)

            val signatureArray =
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    @Suppress("DEPRECATION")
                    packageInfo.signatures
                } else {
                    // apkContentsSigners lists the current signers only and leaves out past
                    // certificates from key rotation.
                    packageInfo.signingInfo?.apkContentsSigners
                }

            // If no signatures are found, the result is an empty JSON array rather than null.
            if (signatureArray == null) {
                return Gson().toJsonTree(hashList).asJsonArray
            }

            for (signature in signatureArray) {
                val stream = signature.toByteArray().inputStream()
                // Each signature's bytes are parsed as an X.509 certificate.
                val cert = CertificateFactory.getInstance("X509").generateCertificate(stream) as X509Certificate
                // The hash covers the whole DER-encoded certificate, not only its public key.
                val pubKeyDigest = MessageDigest.getInstance("SHA-256").digest(cert.encoded)
                // A 32-byte digest encodes to 43 URL-safe characters with no padding and no line
                // breaks.
                val pubKeyEncoded = Base64.encodeToString(pubKeyDigest, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
                hashList += pubKeyEncoded
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }

        return Gson().toJsonTree(hashList).asJsonArray
    }
}
