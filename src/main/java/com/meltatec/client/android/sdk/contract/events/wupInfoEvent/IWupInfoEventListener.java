/*
 * Event listener contract whose single callback receives the non-null BCWupInfoEvent for WUP info
 * that was sent.
 */
package com.meltatec.client.android.sdk.contract.events.wupInfoEvent;

import com.meltatec.client.android.sdk.contract.events.IEventListener;

import org.jetbrains.annotations.NotNull;

public interface IWupInfoEventListener extends IEventListener {
    void onWupInfoSent(@NotNull BCWupInfoEvent wupInfoEvent);
}
