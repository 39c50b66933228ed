/*
 * Gives one shared instance whose getItems returns a single raw list, created empty when the class
 * loads and shared by all callers.
 */
package analytics.actions;

import java.util.ArrayList;
import java.util.List;

/** Singleton holding a shared list. */
public final class ItemRegistry {
    public static final ItemRegistry instance;
    private static final List items;

    private ItemRegistry() {}

    public final List getItems() {
        return items;
    }

    static {
        instance = new ItemRegistry();
        items = new ArrayList<>();
    }
}
