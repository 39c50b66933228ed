/*
 * Holds one shared map from action keys to action names, filled once when the class loads. Two
 * keys lead to the same name: both "m_track" and "m_set" map to "track".
 */
package analytics.actions;

import java.util.HashMap;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/** Maps action keys to action names (e.g. "m_nav" -> "navigate"). */
public abstract class ActionMap {
    private static final HashMap<String, String> actionsByKey;

    /**
     * Returns the same map object on each call, so a change made through it is seen by every
     * caller.
     */
    public static HashMap<String, String> getActionsByKey() {
        return actionsByKey;
    }

    static {
        actionsByKey = MapsKt.hashMapOf(
                TuplesKt.to("m_nav", "navigate"),
                TuplesKt.to("m_track", "track"),
                TuplesKt.to("m_share", "share"),
                TuplesKt.to("m_call", "call"),
                TuplesKt.to("m_copy", "copy"),
                TuplesKt.to("m_set", "track"),
                TuplesKt.to("m_remind_exact", "snooze"),
                TuplesKt.to("m_remind_inexact", "remindLater"),
                TuplesKt.to("m_custom", "custom"));
    }
}
