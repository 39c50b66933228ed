package actions;

import java.util.Map;

import kotlin.collections.M_2;

import tuples.Pairs;

public abstract class ActionNames {
    /**
     * Built once when the class loads; getActionNames returns this same map on every call.
     */
    private static final Map actionNames = M_2.k(Pairs.of("moe_isDefaultAction", "isDefaultAction"), Pairs.of("moe_navAction", "clickedAction"));

    public static final Map getActionNames() {
        return actionNames;
    }
}
