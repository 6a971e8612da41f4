// Stand-in for zxing-android-embedded's older name of the scanner view.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Passes each constructor's arguments straight to DecoratedBarcodeView and adds no behaviour of
 * its own.
 */
public class CompoundBarcodeView extends DecoratedBarcodeView {
    public CompoundBarcodeView(Context context) {
        super(context);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompoundBarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
