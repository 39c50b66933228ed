/*
 * Configuration lookups use the constant name. CollectorService passes name() to
 * ConfigurationRepository.getBoolean, so each constant must match its configuration key exactly,
 * letter case included. Renaming a constant changes which setting it reads.
 */
package session;

/**
 * The server configuration's switches, one for each collector; {@code none} is for the collectors
 * that no switch turns off.
 */
public enum CollectorConfigKey {
    /**
     * CollectorService treats a collector keyed none as always active, without consulting the
     * configuration.
     */
    none,
    enableApplicationNameFeature,
    enableCoresFeature,
    enableDeviceFingerprintFeature,
    enableDeviceHardwareFeature,
    enableDeviceManufacturerFeature,
    enableDeviceModelFeature,
    enableDeviceProductFeature,
    enableDisplayFeature,
    enableDisplaysCollection,
    enableEmulatorDetectorFeature,
    enableKeyboardsFeature,
    enableLanguagesFeature,
    enableLatestAccessPointsCollection,
    enableLocalIPAddressFeature,
    enableMACAddressFeature,
    enableMainLanguageFeature,
    enableMemoryFeature,
    enableMultiSimDataFeature,
    enableNetworkInterfacesFeature,
    enableOSVersionFeature,
    enablePlatformFeature,
    enableSimDataFeature,
    enableSourceFeature,
    enableTimeZoneFeature,
    enableVersionFeature,
    /**
     * The is-prefixed constants are looked up the same way as the enable-prefixed ones; only the
     * spelling differs.
     */
    isAccelerometerEvents,
    isAccessibilityEvents,
    isApplicationEvents,
    isBatteryStatusEvents,
    isBluetooth,
    isCallInfo,
    isClipboardEvents,
    isContextChange,
    isFlingEvents,
    isLongPressEvents,
    isPinchEvents,
    isSensorList,
    isTapEvents,
    isTouchEvents,
    isWifiInfoEvents
}
