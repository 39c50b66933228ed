/*
 * Reads the app's package name, display label and version name once, in the constructor, and keeps
 * them as plain strings; the context is not stored. Parentheses in the label and version become
 * spaces, e.g. "App (beta)" becomes "App  beta ".
 */
package sdk.core

import android.content.Context
import android.content.pm.PackageManager

class AppDetails(context: Context) {

    /**
     * Package name (e.g : com.domain.awesome_app)
     */
    val packageName: String = readPackageName(context)

    /**
     * App name (e.g : My Awesome App)
     */
    val appLabel: String = readAppLabel(context)

    /**
     * App version (e.g : 2.1)
     */
    val versionName: String = readVersionName(context)

    private fun readPackageName(context: Context): String {
        return context.applicationInfo.packageName
    }
    private fun readAppLabel(context: Context): String {
        val applicationInfo = context.applicationInfo
        // A labelRes of 0 means there is no string resource, so the plain label is used.
        return (if (applicationInfo.labelRes == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(applicationInfo.labelRes)).replace("(", " ").replace(")", " ")
    }

    private fun readVersionName(context: Context): String {

        return try {
            // Looks up this app's own package with no extra flags, which is enough to read
            // versionName.
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Returns "NA" when the version name is null or the package lookup fails.
            packageInfo?.versionName?.replace("(", " ")?.replace(")", " ") ?: "NA"
        } catch (e: PackageManager.NameNotFoundException) {
            // The trace goes to standard error before the "NA" fallback.
            e.printStackTrace()
            "NA"
        }
    }
}
