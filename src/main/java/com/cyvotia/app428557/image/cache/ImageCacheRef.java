/*
 * Cache entry for one remote image that keeps only a scaled thumbnail bitmap in memory. checkCache
 * looks on disk first: it uses an existing thumbnail file, or scales the full image file and
 * writes a thumbnail, and returns a miss status when neither exists. fetchRemote asks the cache's
 * BitmapDecoder for the image, writes the full bitmap to getFile, scales it to thumbnailWidth by
 * thumbnailHeight, saves the thumbnail beside it with a _thumb suffix, then recycles the full
 * bitmap. refresh drops the in-memory bitmap and, when forced, the thumbnail file.
 */
package com.cyvotia.app428557.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app428557.ComponentManager;
import com.cyvotia.app428557.cache.remote.RemoteCachePersistable;
import com.cyvotia.app428557.callback2.ResultCallback;
import com.cyvotia.app428557.image.decode.BitmapResult;
import com.cyvotia.app428557.module.ConfigModule;
import com.cyvotia.app428557.error.ErrorReporter;
import com.cyvotia.app428557.ui.SafeBitmapDrawable;
import com.cyvotia.app428557.util.BitmapUtil;
import com.cyvotia.app428557.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
  private ImageCache cache;
  private Size dimensions;
  /**
   * Built lazily from the thumbnail bitmap by getDrawable and cleared by refresh.
   */
  private SafeBitmapDrawable drawable;
  
  private int thumbnailWidth = 100;
  private int thumbnailHeight = 100;
  
  /**
   * In-memory thumbnail; isLoaded, getDrawable and saveThumbnail all key off it.
   */
  private Bitmap bitmap;

  /**
   * Returns a drawable of the full-size image read from disk, not the thumbnail, or null when the
   * file is missing or loading fails.
   */
  public final SafeBitmapDrawable createDrawable(Context context) {
    Bitmap bitmap = loadFromDisk(context);
    return bitmap != null ? new SafeBitmapDrawable(ComponentManager.getInstance().getDisplayInfo().getResources(), bitmap) : null;
  }
  
  public final SafeBitmapDrawable getDrawable() {
    if(drawable == null && bitmap != null) {
      drawable = new SafeBitmapDrawable(ComponentManager.getInstance().getDisplayInfo().getResources(), bitmap);
    }
    return drawable;
  }
  
  /**
   * IOException and OutOfMemoryError are reported and swallowed, so null means a missing file or a
   * failed load; a successful load also records the full-size dimensions.
   */
  private final Bitmap loadFromDisk(Context context) {
    Bitmap bitmap = null;
    File file = getFile(context);
    if(file.exists()) {
      try {
        ConfigModule.getTracker().info("Loading image from disk");
        bitmap = BitmapUtil.loadBitmap(file);
        updateDimensions(bitmap);
      } catch (IOException e) {
        ErrorReporter.report(e);
      }
      catch(OutOfMemoryError error) {
        ErrorReporter.report(error);
      }
    }
    return bitmap;
  }

  @Override
  public final synchronized boolean save(Context context) throws IOException {
    return saveThumbnail(context);
  }
  
  /**
   * Thumbnail path is the full image path plus _thumb, e.g. /cache/abc becomes /cache/abc_thumb.
   */
  private File thumbnailFile(Context context) {
    return new File(getFile(context).getAbsolutePath() + "_thumb");
  }
  
  /**
   * Writes the in-memory thumbnail as PNG only when the thumbnail file does not exist yet; returns
   * false when there is no thumbnail bitmap, and true when the file already existed.
   */
  private boolean saveThumbnail(Context context) throws IOException { 
    boolean saved = true;
    if(bitmap != null) {
      File file = thumbnailFile(context);
      if (!file.exists()) {
        OutputStream outputStream = null;
        try {
          if(bitmap == null) {
            ConfigModule.getTracker().error("Thumbnail is null, but CANNOT BE!");
            return false;
          }
          outputStream = new FileOutputStream(file);
          // PNG is lossless, so the quality value 90 does not change the output.
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        } finally {
          if (outputStream != null) {
            outputStream.close();
          }
        }
      }
      return saved;
    }
    else {
      saved = false;
    }
    return saved;
  }
  
  /**
   * Writes the full-size bitmap only when the file is absent; an existing file is kept and counts
   * as saved, while a null bitmap with no file returns false.
   */
  private boolean saveFile(Context context, Bitmap bitmap) throws IOException {
    File file = getFile(context);
    boolean saved = true;
    if (!file.exists()) {
      if(bitmap != null) {
        OutputStream outputStream = null;
        try {
          outputStream = new FileOutputStream(file);
          bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        } finally {
          if (outputStream != null) {
            outputStream.close();
          }
        }
      }
      else {
        saved = false;
      }
    }
    return saved;
  }

  @Override
  public final boolean isLoaded() {
    // A recycled bitmap counts as not loaded, so the recycle in refresh marks the entry unloaded.
    return bitmap != null && !bitmap.isRecycled();
  }

  @Override
  public final synchronized boolean refresh(Context context, boolean force) {
    if(bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
    drawable = null;
    if(force) {
      File file = thumbnailFile(context);
      if (file.exists()) {
        file.delete();
      }
    }
    return super.refresh(context, force);
  }
  
  @Override
  protected final int checkCache(Context context) {
    // Start value is the result when a thumbnail ends up loaded or built; the branches below
    // replace it on a miss or a failure.
    int result = 16777233;
    File file = thumbnailFile(context);
    try {
      // The full image is loaded even when a thumbnail file exists, so dimensions are updated
      // either way; the finally block recycles it on every path.
      Bitmap bitmap = loadFromDisk(context);
      try {
        if(file.exists()) {
          this.bitmap = BitmapUtil.loadBitmap(file);
        }
        else if(bitmap == null) {
          // nothing cached on disk
          result = 268435457;
        }
        else {
          // No thumbnail file but the full image exists: scale it down and persist the thumbnail
          // for the next check.
          this.bitmap = BitmapUtil.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
          this.saveThumbnail(context);
        }
      }
      finally {
        if(bitmap != null) {
          bitmap.recycle();
        }
      }
    }
    catch(IOException io) {
      ErrorReporter.report(io);
      // Reached when reading the thumbnail file or writing a new one throws.
      result = 268435473;
    }
    catch(OutOfMemoryError error) {
      result = 268435472;
      ErrorReporter.report(error);
    }
    return result;
  }

  @Override
  protected final int fetchRemote(Context context, ResultCallback callback) {
    int result;
    // Without a decoder nothing is fetched and the status comes from the else branch.
    if(cache.getDecoder() != null) {
      ConfigModule.getTracker().info("Loading image from provider");
      // The decoder's own status code is kept unless saving fails below.
      BitmapResult bitmapResult = (BitmapResult)cache.getDecoder().execute(this, callback);
      result = bitmapResult.getStatusCode();
      if(bitmapResult.getBitmap()!= null) {
        Bitmap bitmap = null;
        try {
          bitmap = bitmapResult.getBitmap();
          if(bitmap != null) {
            this.updateDimensions(bitmap);
            try {
              // The full image is saved before scaling so the disk copy keeps its original
              // resolution while memory holds only the thumbnail.
              this.saveFile(context, bitmap);
              this.bitmap = BitmapUtil.scaleBitmap(bitmap, thumbnailWidth, thumbnailHeight);
              this.saveThumbnail(context);
            }
            catch(IOException io) {
              ErrorReporter.report(io);
              result = 268435473;
            }
          }
        }
        finally {
          // The full decoded bitmap is recycled on every path; only the scaled copy in this.bitmap
          // stays alive.
          if(bitmap != null) {
            bitmap.recycle();
          }
        }
      }
    }
    else {
      // no decoder configured
      result = 268435713;
    }
    return result;
  }
  
  protected final void setCache(ImageCache cache) {
    this.cache = cache;
  }
  
  public final void setThumbnailWidth(int thumbnailWidth) {
    this.thumbnailWidth = thumbnailWidth;
  }

  public final void setThumbnailHeight(int thumbnailHeight) {
    this.thumbnailHeight = thumbnailHeight;
  }

  /**
   * Never returns null: an empty Size is created when no image has been measured yet.
   */
  public final Size getDimensions() {
    if(dimensions == null) {
      dimensions = new Size();
    }
    return dimensions;
  }
  
  /**
   * Records the full-size width and height, not the thumbnail's.
   */
  private final void updateDimensions(Bitmap bitmap) {
    if(bitmap != null) {
      if(dimensions == null) {
        dimensions = new Size();
      }
      dimensions.width = bitmap.getWidth();
      dimensions.height = bitmap.getHeight();
    }
  }
}
