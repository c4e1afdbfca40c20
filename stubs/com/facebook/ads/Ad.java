// Plain stand-in for the ad network's SDK (ads are not rebuilt): no ad ever fills.
package com.facebook.ads;

public interface Ad {
}
