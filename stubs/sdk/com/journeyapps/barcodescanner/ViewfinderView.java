// Stand-in for zxing-android-embedded's viewfinder overlay: a dimmed frame with a scanner line
// whose alpha steps through SCANNER_ALPHA, one step a draw. SCANNER_ALPHA is a non-final static
// so a reflective write (Field.set) can change the steps.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    protected static int[] SCANNER_ALPHA = {0, 64, 128, 192, 255, 192, 128, 64};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mScannerAlpha;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h) * 2 / 3;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, top, mPaint);
        canvas.drawRect(0, top + side, w, h, mPaint);
        canvas.drawRect(0, top, left, top + side, mPaint);
        canvas.drawRect(left + side, top, w, top + side, mPaint);
        int[] steps = SCANNER_ALPHA;
        mPaint.setColor(Color.RED);
        mPaint.setAlpha(steps[mScannerAlpha % steps.length]);
        mScannerAlpha = (mScannerAlpha + 1) % steps.length;
        canvas.drawRect(left + 2, top + side / 2f - 1, left + side - 2, top + side / 2f + 2, mPaint);
    }
}
