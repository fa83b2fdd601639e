/*
 * Stand-in for an Amazon Publisher Services bid response: the slot it was made for.
 */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String slotUUID;

    DTBAdResponse(String slotUUID) {
        this.slotUUID = slotUUID;
    }
}
