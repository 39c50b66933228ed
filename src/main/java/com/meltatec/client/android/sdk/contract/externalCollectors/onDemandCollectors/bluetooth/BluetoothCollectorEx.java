/*
 * Turns an externally supplied list of Bluetooth devices into a BluetoothModel. Each entry holds a
 * truncated hash in place of the device name, plus the device type. The configuration repository
 * and hash service come from the SDK injector on every call. The truncation length is read from
 * the bluetoothNameTruncationLength setting.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.bluetooth;

import com.meltatec.client.android.sdk.collection.collectors.hardware.BluetoothModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;
import com.meltatec.client.android.sdk.core.hash.HashService;
import com.meltatec.client.android.sdk.di.SdkInjectorKt;

import session.CollectorConfigKey;
import session.CollectorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import configuration.ConfigurationRepository;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;


public abstract class BluetoothCollectorEx extends OnDemandCollectorEx {
    public abstract BluetoothModelEx getCollectedItem();

    @Override
    public BluetoothModel collectItem() throws JSONException {
        // Both injector lookups and the config read run before the null check, so they happen even
        // when there is nothing to collect.
        ConfigurationRepository configurationRepo = SdkInjectorKt.getSdkInjector().provideConfigurationRepository();
        HashService hashService = SdkInjectorKt.getSdkInjector().provideHashService();
        BluetoothModelEx collectedItem = getCollectedItem();
        int maxLength = configurationRepo.getInt("bluetoothNameTruncationLength");

        if (collectedItem != null) {
            Iterable<BluetoothDeviceModelEx> bluetoothList = collectedItem.getBluetoothList();
            // collectionSizeOrDefault presizes the list to the iterable's size when it is a
            // Collection, and to 10 otherwise.
            Collection<JSONObject> devices = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bluetoothList, 10));
            // Each device name is replaced by its truncated hash
            for (BluetoothDeviceModelEx item : bluetoothList) {
                String hash = hashService.getTruncatedHash(item.getName(), maxLength);
                JSONObject device = new JSONObject();
                device.put("name", hash);
                // JSONObject.put returns the same object, so the added entry already carries both
                // keys, for example {"name": hash, "deviceType": type}.
                devices.add(device.put("deviceType", item.getDeviceType()));
            }
            // Copies the collected objects into a List for BluetoothModel's constructor. An empty
            // device list still produces a model, with no entries.
            List bluetoothDevices = CollectionsKt.toList(devices);

            return new BluetoothModel(bluetoothDevices);
        }

        // Returned only when getCollectedItem gives null.
        return null;
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Bluetooth;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.isBluetooth;
    }

    @Override
    public @NotNull String getFriendlyName() {
        return "bluetooth";
    }
}
