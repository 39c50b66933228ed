/*
 * Turned into internal ids by CollectorId.valueOf on each constant's name, so renaming a constant,
 * or adding one with no same-named CollectorId, makes that mapping throw IllegalArgumentException.
 */
package com.meltatec.client.android.sdk.contract

/**
 * The collectors that the host application may supply; each has the name of its internal id.
 */
enum class BCCollectorID {
    AccessibilityEvents,
    ApplicationEvents,
    BatteryStatus,
    CallInfo,
    Clipboard,
    FlingEvents,
    LongPressEvents,
    PinchEvents,
    TapEvents,
    TouchEvents,
    WifiInfo,
    ApplicationName,
    Bluetooth,
    ClientPlatform,
    DeviceCores,
    DeviceMemory,
    DeviceSource,
    Display,
    Displays,
    Emulator,
    DeviceFingerprint,
    DeviceHardware,
    LocalIP,
    Keyboards,
    Language,
    LatestAccessPoints,
    MACAddress,
    MainLanguage,
    DeviceManufacturer,
    DeviceModel,
    NetworkInterfaces,
    OS,
    DeviceProduct,
    SensorList,
    SimData,
    SimExtData,
    Timezone
}
