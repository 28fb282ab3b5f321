// Stand-in for Google's AdMob SDK (ad services are not rebuilt): the outcome of its start.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
