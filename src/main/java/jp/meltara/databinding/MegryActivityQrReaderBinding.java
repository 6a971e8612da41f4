/*
 * Binds the megry_activity_qr_reader layout: a ConstraintLayout root, an ImageView and a
 * CompoundBarcodeView from the journeyapps barcode scanner library. Each inflate method builds the
 * tree and calls bind, which finds both views by id and throws a NullPointerException naming the
 * first one missing.
 */
package jp.meltara.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.CompoundBarcodeView;

import jp.meltara.R;

public final class MegryActivityQrReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  /**
   * Typed as the library's CompoundBarcodeView. A view of another class under qrcode_reader makes
   * bind throw ClassCastException instead of taking the missing-id path.
   */
  @NonNull
  public final CompoundBarcodeView qrcodeReader;

  private MegryActivityQrReaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull CompoundBarcodeView qrcodeReader) {
    this.rootView = rootView;
    this.close = close;
    this.qrcodeReader = qrcodeReader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MegryActivityQrReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MegryActivityQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Requires a non-null parent when attachToParent is true, since the view is added by hand
    // after inflating with attachToRoot false.
    View root = inflater.inflate(R.layout.megry_activity_qr_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MegryActivityQrReaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // close is checked first, so if both ids are missing, the message names close and
      // qrcode_reader is never looked up.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.qrcode_reader;
      CompoundBarcodeView qrcodeReader = ViewBindings.findChildViewById(rootView, id);
      if (qrcodeReader == null) {
        break missingId;
      }

      // Both lookups succeeded here; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new MegryActivityQrReaderBinding((ConstraintLayout) rootView, close, qrcodeReader);
    }
    // id still holds the id of the failed lookup, and getResourceName turns it into a readable
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
