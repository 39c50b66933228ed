/*
 * Two values placing the application in the foreground or background.
 */
package com.meltatec.client.android.sdk.collection.collectors.application

enum class ApplicationLocation {
    FOREGROUND,
    BACKGROUND
}
