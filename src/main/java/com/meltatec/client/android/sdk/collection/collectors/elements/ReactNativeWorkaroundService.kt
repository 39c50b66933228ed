/*
 * Recognizes particular React Native views by comparing their exact runtime class names as
 * strings.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements

import android.view.View
import android.view.ViewGroup

class ReactNativeWorkaroundService {
    fun isReactNativeCamera(group: ViewGroup?): Boolean {
        if (group != null) {
            val parent = group.parent
            // A PreviewView counts only when its direct parent is CKCamera, and subclasses of
            // either never match.
            if (parent != null && group.javaClass.name == "androidx.camera.view.PreviewView" && parent.javaClass.name == "com.rncamerakit.CKCamera") {
                return true
            }
        }
        return false
    }

    fun isReactNativeEditText(view: View): Boolean {
        // Exact name match, so subclasses return false.
        return view.javaClass.name.equals("com.facebook.react.views.textinput.ReactEditText")
    }
}
