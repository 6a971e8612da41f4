// Stand-in for zxing-android-embedded's scanner view, a camera's: there is no camera. While the
// view is resumed and a decode is requested, one frame is read from the image file named by the
// system property "meltara.qr.image" and decoded with zxing core; a code found is handed to the
// callback on the main thread (a single decode then stops). No file or no code: nothing is seen. One
// image file is one frame: once handed, it is not handed again until the file changes.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

public class DecoratedBarcodeView extends FrameLayout {
    public static final String IMAGE_PROPERTY = "meltara.qr.image";
    private static final String TAG = "DecoratedBarcodeView";

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private ViewfinderView mViewFinder;
    private BarcodeCallback mCallback;
    private boolean mContinuous;
    private boolean mPreviewing;
    /** The frame last handed to a callback, by any reader (path, time modified, length). */
    private static String sFrameHanded;

    public DecoratedBarcodeView(Context context) {
        super(context);
        init();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mViewFinder = new ViewfinderView(getContext(), null);
        addView(mViewFinder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ViewfinderView getViewFinder() {
        return mViewFinder;
    }

    public void decodeSingle(BarcodeCallback callback) {
        mCallback = callback;
        mContinuous = false;
        scheduleFrame();
    }

    public void decodeContinuous(BarcodeCallback callback) {
        mCallback = callback;
        mContinuous = true;
        scheduleFrame();
    }

    /** Opens the (stand-in) camera: frames are read from now on. */
    public void resume() {
        mPreviewing = true;
        scheduleFrame();
    }

    public void pause() {
        mPreviewing = false;
    }

    private void scheduleFrame() {
        if (mPreviewing && mCallback != null) {
            mMain.post(this::readFrame);
        }
    }

    /** Reads one frame; a code found goes to the callback. */
    public void readFrame() {
        BarcodeCallback callback = mCallback;
        if (!mPreviewing || callback == null) {
            return;
        }
        String path = System.getProperty(IMAGE_PROPERTY);
        File file = new File(String.valueOf(path));
        String frame = path + ":" + file.lastModified() + ":" + file.length();
        Result result = frame.equals(sFrameHanded) ? null : decodeFile(path);
        if (result == null) {
            return;
        }
        sFrameHanded = frame;
        if (!mContinuous) {
            mCallback = null;
        }
        callback.barcodeResult(new BarcodeResult(result));
    }

    static Result decodeFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                Log.w(TAG, "not an image: " + path);
                return null;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
            return new MultiFormatReader().decode(bitmap,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE));
        } catch (NotFoundException e) {
            return null;
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + path + ": " + e);
            return null;
        }
    }
}
