/*
 * Flattens a view tree into a list using an iterative depth-first walk, so deep hierarchies grow a
 * heap stack instead of the call stack.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements

import android.view.View
import android.view.ViewGroup
import java.util.Stack

class DFSViewEnumerator {
    // DFS
    fun getAllChildren(parent: View): List<View> {
        val children = ArrayList<View>()
        val stack = Stack<View>()

        stack.push(parent)

        while (!stack.isEmpty()) {
            val currentViewToProcess = stack.pop()
            children.add(currentViewToProcess)

            if (currentViewToProcess is ViewGroup) {
                with(currentViewToProcess) {
                    val viewAsGroup = currentViewToProcess
                    val childCount = childCount
                    // Children are pushed in index order, so the last child is popped and listed
                    // first, and null slots are skipped.
                    for (i in 0 until childCount) {
                        if (viewAsGroup.getChildAt(i) != null)
                            stack.push(viewAsGroup.getChildAt(i))
                    }
                }
            }
        }
        return children
    }
}
