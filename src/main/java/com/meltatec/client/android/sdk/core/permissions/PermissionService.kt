/*
 * Checks whether the app holds a runtime permission, using either a cached Application or one the
 * caller supplies; when the cache has no Application, the check reports false instead of failing.
 */
package com.meltatec.client.android.sdk.core.permissions

import android.app.Application
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

import com.meltatec.client.android.sdk.core.ApplicationCache

class PermissionService(private val applicationCache: ApplicationCache) {

    fun hasPermission(permission: String): Boolean {
        // Without a cached Application there is no context to check against.
        val application = applicationCache.tryGet() ?: return false

        return hasPermission(permission, application)
    }

    fun hasPermission(permission: String, application: Application): Boolean {
        // A result of 0 means the permission is granted
        return ContextCompat.checkSelfPermission(application, permission) == PackageManager.PERMISSION_GRANTED
    }
}
