/*
 * Contract for the host that a plugin runs in. It supplies the activity, the context and a thread
 * pool, and it starts activities for results. It also handles permission requests and message
 * delivery on behalf of a CordovaPlugin.
 */
package support;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;

public interface PluginHost {
    AppCompatActivity getActivity();

    Context getContext();

    ExecutorService getThreadPool();

    /**
     * The request code is what the plugin receives back with the result, so it can match the
     * result to this call.
     */
    void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode);

    void setActivityResultCallback(CordovaPlugin plugin);

    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);

    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    Object onMessage(String id, Object data);
}
