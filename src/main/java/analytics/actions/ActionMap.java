package analytics.actions;

import bb.A_2;

import java.util.HashMap;

import kotlin.collections.M_2;

/** Maps action keys to action names (e.g. "m_nav" -> "navigate"). */
public abstract class ActionMap {
    private static final HashMap<String, String> actionsByKey;

    /**
     * Returns the shared map itself, so changes made by callers are seen everywhere.
     */
    public static HashMap<String, String> getActionsByKey() {
        return actionsByKey;
    }

    static {
        // "m_track" and "m_set" both map to "track", so looking a key up by its name is ambiguous.
        actionsByKey = M_2.i(
                A_2.a("m_nav", "navigate"),
                A_2.a("m_track", "track"),
                A_2.a("m_share", "share"),
                A_2.a("m_call", "call"),
                A_2.a("m_copy", "copy"),
                A_2.a("m_set", "track"),
                A_2.a("m_remind_exact", "snooze"),
                A_2.a("m_remind_inexact", "remindLater"),
                A_2.a("m_custom", "custom"));
    }
}
