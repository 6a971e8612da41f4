// Stand-in for zxing-android-embedded's scan callback.
package com.journeyapps.barcodescanner;

public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);
}
