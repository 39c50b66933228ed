/*
 * Pairs each collector constant with the key under which its data is sent and with a SessionMode.
 * DataQueueService stores the id together with each collected DataModel, so the id travels with
 * the data until it is drained. Code that needs the sent key must call key(), because keys and
 * constant names often differ.
 */
package session;

/**
 * The collectors' ids: each has the key under which its data goes to the server, and the mode of
 * its collection in a session.
 */
public enum CollectorId {
    AccelerometerEvents("accelerometer_events", SessionMode.Continuous),
    AccessibilityEvents("accessibility_events", SessionMode.Continuous),
    /**
     * OncePerSession, Continuous and ContinuousPerSession are the three modes used here; most
     * hardware and identity collectors are OncePerSession.
     */
    AndroidID("android_id", SessionMode.OncePerSession),
    ApplicationEvents("application_events", SessionMode.Continuous),
    ApplicationName("application_name", SessionMode.OncePerSession),
    /**
     * BatteryStatus is the only ContinuousPerSession collector in this list.
     */
    BatteryStatus("battery_status", SessionMode.ContinuousPerSession),
    Bluetooth("bluetooth", SessionMode.OncePerSession),
    CallInfo("call_info", SessionMode.Continuous),
    ClientPlatform("client_platform", SessionMode.OncePerSession),
    /**
     * The key is clipboard_events, not clipboard: a constant's name is never a safe guess for its
     * key.
     */
    Clipboard("clipboard_events", SessionMode.Continuous),
    ContextChange("context_change", SessionMode.Continuous),
    /**
     * DeviceCores sends under cores, and Language sends under languages while MainLanguage sends
     * under main_lang.
     */
    DeviceCores("cores", SessionMode.OncePerSession),
    DeviceFingerprint("device_fingerprint", SessionMode.OncePerSession),
    DeviceHardware("device_hardware", SessionMode.OncePerSession),
    DeviceManufacturer("device_manufacturer", SessionMode.OncePerSession),
    DeviceMemory("device_memory", SessionMode.OncePerSession),
    DeviceModel("device_model", SessionMode.OncePerSession),
    DeviceProduct("device_product", SessionMode.OncePerSession),
    DeviceSource("device_source", SessionMode.OncePerSession),
    Display("display", SessionMode.OncePerSession),
    Displays("displays", SessionMode.OncePerSession),
    Emulator("emulator", SessionMode.OncePerSession),
    FlingEvents("fling_events", SessionMode.Continuous),
    Keyboards("keyboards", SessionMode.OncePerSession),
    Language("languages", SessionMode.OncePerSession),
    LatestAccessPoints("latest_access_points", SessionMode.OncePerSession),
    /**
     * LibraryVersion sends under version_client.
     */
    LibraryVersion("version_client", SessionMode.OncePerSession),
    LocalIP("local_ip", SessionMode.OncePerSession),
    LongPressEvents("long_press_events", SessionMode.Continuous),
    MACAddress("mac_address", SessionMode.OncePerSession),
    MUID("muid", SessionMode.OncePerSession),
    MainLanguage("main_lang", SessionMode.OncePerSession),
    NetworkInterfaces("network_interfaces", SessionMode.OncePerSession),
    OS("os", SessionMode.OncePerSession),
    PinchEvents("pinch_events", SessionMode.Continuous),
    SensorList("sensor_list", SessionMode.OncePerSession),
    SimData("sim_data", SessionMode.OncePerSession),
    SimExtData("sim_ext_data", SessionMode.OncePerSession),
    TapEvents("tap_events", SessionMode.Continuous),
    Timezone("time_zone", SessionMode.OncePerSession),
    TouchEvents("touch_events", SessionMode.Continuous),
    /**
     * All continuous collectors in this list are event streams of touches, gestures, sensors,
     * calls, applications, accessibility, context or wifi.
     */
    WifiInfo("wifi_info", SessionMode.Continuous);

    /**
     * Set only by the constructor; key() returns it unchanged, so renaming a constant does not
     * change what is sent.
     */
    private final String key;
    private final SessionMode sessionMode;

    CollectorId(String key, SessionMode sessionMode) {
        this.key = key;
        this.sessionMode = sessionMode;
    }

    public String key() {
        return key;
    }

    public SessionMode sessionMode() {
        return sessionMode;
    }
}
