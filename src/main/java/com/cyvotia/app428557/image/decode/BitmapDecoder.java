/*
 * Response loader that turns a downloaded stream into a Bitmap for an ImageCacheRef and records
 * the outcome in a BitmapResult made by createResponse. Paths ending in jpg are decoded through
 * SkippingInputStream, all others straight from the stream; the status code tells the caller
 * whether a bitmap was produced.
 */
package com.cyvotia.app428557.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app428557.image.cache.ImageCacheRef;
import com.cyvotia.app428557.io.SkippingInputStream;
import com.cyvotia.app428557.download.Downloader;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.response.ResponseLoader;
import com.cyvotia.app428557.response.StatusHolder;
import com.cyvotia.app428557.response.TextSource;

import java.io.InputStream;

public final class BitmapDecoder extends ResponseLoader {
  public BitmapDecoder(Downloader downloader) {
    super(downloader);
  }

  @Override
  public final void parse(StatusHolder response, TextSource source, InputStream stream) {
    BitmapResult result = (BitmapResult)response;
    ImageCacheRef reference = (ImageCacheRef)source;
    
    // Lower-casing makes the jpg test case-insensitive, so photo.JPG matches, while photo.jpeg
    // ends in jpeg and takes the plain branch.
    String path = reference.getText().toLowerCase();
    try {
      Bitmap bitmap;
      if(path.endsWith("jpg")) {
        bitmap = BitmapFactory.decodeStream(new SkippingInputStream(stream));
      }
      else {
        bitmap = BitmapFactory.decodeStream(stream);
      }
      if(bitmap != null) {
        result.setBitmap(bitmap);
        // decoded
        result.setStatusCode(16777217);
      }
      else {
        // stream could not be decoded
        result.setStatusCode(268435457);
      }
    }
    catch(OutOfMemoryError error) {
      ErrorReporter.report(error);
      // out of memory
      result.setStatusCode(268435472);
    }
  }

  @Override
  public final StatusHolder createResponse() {
    return new BitmapResult();
  }
}
