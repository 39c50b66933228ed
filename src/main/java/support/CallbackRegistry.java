/*
 * Hands out increasing integer ids for (plugin, callback id) pairs and returns each pair only
 * once, because takeCallback removes the entry it reads. Both methods are synchronized, so
 * concurrent registrations get distinct ids.
 */
package support;

import android.util.Pair;
import android.util.SparseArray;

import org.apache.cordova.CordovaPlugin;

public class CallbackRegistry {
    private int nextId = 0;
    private SparseArray items;

    public CallbackRegistry() {
        this.items = new SparseArray();
    }

    public synchronized Pair takeCallback(int id) {
        // An unknown or already taken id yields null.
        Pair ret = (Pair)this.items.get(id);
        this.items.remove(id);
        return ret;
    }

    public synchronized int register(CordovaPlugin plugin, int callbackId) {
        int newId = this.nextId++;
        this.items.put(newId, new Pair(plugin, callbackId));
        return newId;
    }
}
