/*
 * Singleton exposing a fixed list of five group IDs, covering elements and element, touch, key and
 * clipboard events, built once in the static initializer.
 */
package com.meltatec.client.android.sdk.core;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class GroupCollectors {
    @NotNull
    public static final GroupCollectors INSTANCE;
    @NotNull
    private static final List<String> elementsGroupIds;

    private GroupCollectors() {
    }

    @NotNull
    public final List<String> getElementsGroupIds() {
        return elementsGroupIds;
    }

    static {
        GroupCollectors instance = new GroupCollectors();
        INSTANCE = instance;
        // The list keeps this order, and getElementsGroupIds hands every caller this same list
        // object rather than a copy.
        elementsGroupIds = CollectionsKt.listOf("elements", "element_events", "touch_events", "key_events",
                "clipboard_events");
    }
}
