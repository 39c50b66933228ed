/*
 * Turns a list of displays supplied by a subclass into the SDK's DisplaysModel. Before a display
 * name goes into the model, it is replaced with a truncated hash. collectItem gets a configuration
 * repository and a hash service from the SDK injector and reads the truncation length from
 * configuration. It then maps each entry from getCollectedItem, in iteration order, to a
 * DisplaysModel.DisplayModel. Each entry carries its width, height, dpi values and hashed name.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.displays;

import com.meltatec.client.android.sdk.collection.collectors.hardware.DisplaysModel;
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


public abstract class DisplaysCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "displays";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Displays;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDisplaysCollection;
    }

    /**
     * Implemented by the subclass; a null result makes collectItem return null, but the injector
     * lookups and the configuration read still run first.
     */
    public abstract DisplaysModelEx getCollectedItem();

    @Override
    public DisplaysModel collectItem() throws JSONException {
        ConfigurationRepository configurationRepository = SdkInjectorKt.getSdkInjector().provideConfigurationRepository();
        HashService hashService = SdkInjectorKt.getSdkInjector().provideHashService();
        DisplaysModelEx data = getCollectedItem();
        // This is read before the null check, so the "displaysNameTruncationLength" lookup runs on
        // every call. One length applies to every display name in the loop.
        int truncationValue = configurationRepository.getInt("displaysNameTruncationLength");
        if (data != null) {
            Iterable<DisplayDataModelEx> displays = data.getDisplays();
            // Kotlin's collectionSizeOrDefault returns the real size when the Iterable is a
            // Collection and 10 otherwise. It only sets the initial capacity, so more than 10
            // entries still fit.
            Collection<DisplaysModel.DisplayModel> displayModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(displays, 10));
            for (DisplayDataModelEx displayDataModel : displays) {
                // The raw name never reaches the model; only its hash, cut to truncationValue, is
                // stored for each display.
                String displayNameTruncationValue = hashService.getTruncatedHash(displayDataModel.getName(), truncationValue);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("width", displayDataModel.getWidth());
                jsonObject.put("height", displayDataModel.getHeight());
                jsonObject.put("xdpi", displayDataModel.getXdpi());
                jsonObject.put("ydpi", displayDataModel.getYdpi());
                jsonObject.put("name", displayNameTruncationValue);
                jsonObject.put("isCaptured", "null");
                DisplaysModel.DisplayModel model = new DisplaysModel.DisplayModel(displayDataModel.getWidth(),
                        displayDataModel.getHeight(),
                        displayDataModel.getXdpi(),
                        displayDataModel.getYdpi(),
                        displayNameTruncationValue);
                displayModels.add(model);
            }
            // Copies the collected entries into a List; an empty displays iterable gives a
            // DisplaysModel with an empty list, not null.
            List<DisplaysModel.DisplayModel> modelList = CollectionsKt.toList(displayModels);
            return new DisplaysModel(modelList);
        } else {
            return null;
        }
    }

}
