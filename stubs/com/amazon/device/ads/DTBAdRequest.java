/*
 * Stand-in for an Amazon Publisher Services bid request (ad services are not rebuilt): on the main
 * looper it answers with a response for its slot, or with a failure when the slot id is empty.
 */
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String slot = sizes.length == 0 ? null : sizes[0].slotUUID;
            if (slot == null || slot.isEmpty()) callback.onFailure(new AdError("No slot id"));
            else callback.onSuccess(new DTBAdResponse(slot));
        });
    }
}
