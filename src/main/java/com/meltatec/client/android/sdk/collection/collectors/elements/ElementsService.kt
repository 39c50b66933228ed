/*
 * For a changed fragment, picks every EditText the enumerator returns for its root view and sends
 * all observers one TEXT_FIELD event per field, carrying the view id and text length; a fragment
 * without a view yields nothing.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements

import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Walks the views of a fragment that has changed and tells the element observers of its text fields.
 */
class ElementsService(private val viewEnumerator: DFSViewEnumerator) {
    private val observers = CopyOnWriteArrayList<ElementEventObserver>()

    fun addObserver(observer: ElementEventObserver) {
        observers.addIfAbsent(observer)
    }

    fun processFragment(fragment: Fragment) {
        val root = fragment.view ?: return
        viewEnumerator.getAllChildren(root).filterIsInstance<android.widget.EditText>().forEach { editText ->
            val text = editText.text?.toString() ?: ""
            val event = ElementEventData(element.ElementType.TEXT_FIELD, editText.id, text.length, "")
            observers.forEach { it.notifyElementEvent(event) }
        }
    }
}
