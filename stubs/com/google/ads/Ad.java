/* Stand-in for the legacy ad SDK (not served by any registry): an ad the listener hears of. */
package com.google.ads;

/**
 * Declares nothing here, unlike the SDK's Ad, which has isReady and loadAd.
 */
public interface Ad {
}
