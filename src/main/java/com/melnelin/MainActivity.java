package com.melnelin;

import android.os.Bundle;
import com.getcapacitor.BridgeActivity;
import com.meltatec.capacitor.MeltaTecCapacitor;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PasskeysPlugin.class);
        registerPlugin(MeltaTecCapacitor.class);
        super.onCreate(savedInstanceState);
    }
}
