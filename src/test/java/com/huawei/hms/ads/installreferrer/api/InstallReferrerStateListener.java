package com.huawei.hms.ads.installreferrer.api;

/**
 * Test-only: Branch's StoreReferrerHuaweiAppGallery names this optional Huawei type in a call, and
 * the JVM's verifier loads it when Branch first reads that class (after the Play install referrer
 * fails, on every first launch). ART defers that check, so on a device the optional library may be
 * absent. Only the type is needed: Branch still finds no InstallReferrerClient and skips Huawei.
 */
public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
