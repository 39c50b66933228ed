package com.melnelin;

import android.os.Bundle;
import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        registerPlugin(PasskeysPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
