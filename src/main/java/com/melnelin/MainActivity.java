/*
 * Registers three Capacitor plugins before calling BridgeActivity.onCreate. The bridge is built
 * during that call and picks up only plugins registered by then, so the order of these lines
 * matters.
 */
package com.melnelin;

import android.os.Bundle;
import com.getcapacitor.BridgeActivity;
import com.meltatec.capacitor.MeltaTecCapacitor;
import com.melnelin.ping.PingMFAPlugin;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PasskeysPlugin.class);
        registerPlugin(MeltaTecCapacitor.class);
        registerPlugin(PingMFAPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
