/*
 * Keeps one map, built once, pairing moe_isDefaultAction with isDefaultAction and moe_navAction
 * with clickedAction; getActionNames returns that same instance.
 */
package actions;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public abstract class ActionNames {
    private static final Map actionNames = MapsKt.mapOf(TuplesKt.to("moe_isDefaultAction", "isDefaultAction"), TuplesKt.to("moe_navAction", "clickedAction"));

    public static final Map getActionNames() {
        return actionNames;
    }
}
