// Stand-in for zxing-android-embedded's scan result (wraps the zxing core Result).
package com.journeyapps.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public class BarcodeResult {
    private final Result mResult;

    /**
     * The library's constructor also takes the camera frame data; this one takes only the zxing
     * Result.
     */
    public BarcodeResult(Result result) {
        mResult = result;
    }

    public Result getResult() {
        return mResult;
    }

    public String getText() {
        return mResult.getText();
    }

    public BarcodeFormat getBarcodeFormat() {
        return mResult.getBarcodeFormat();
    }

    @Override
    public String toString() {
        return mResult.getText();
    }
}
