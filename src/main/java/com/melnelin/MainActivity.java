package com.melnelin;

import android.os.Bundle;
import com.getcapacitor.BridgeActivity;
import com.melnelin.ping.PingMFAPlugin;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PingMFAPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
