/*
 * Status holder that also carries the decoded bitmap, which stays null when decoding failed.
 */
package com.cyvotia.app428557.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app428557.response.DefaultStatusHolder;

public final class BitmapResult extends DefaultStatusHolder {
  private Bitmap bitmap;

  public final Bitmap getBitmap() {
    return bitmap;
  }
  
  public final void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }
}
