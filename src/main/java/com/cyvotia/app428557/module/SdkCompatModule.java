/*
 * Chooses where cached files live by platform level: API levels above 7 use ExternalCacheDir,
 * older ones SdCardCacheDir. The choice is made once per start and cleared by release, so
 * getCacheDirProvider returns null outside a started module.
 */
package com.cyvotia.app428557.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app428557.storage.CacheDirProvider;
import com.cyvotia.app428557.storage.ExternalCacheDir;
import com.cyvotia.app428557.storage.SdCardCacheDir;

public final class SdkCompatModule extends BaseModule {
  private CacheDirProvider cacheDirProvider;

  @Override
  protected final boolean initialize(Context context) {
    if(this.cacheDirProvider == null) {
      if(Build.VERSION.SDK_INT > 7) {
        this.cacheDirProvider = new ExternalCacheDir();
      }
      else {
        this.cacheDirProvider = new SdCardCacheDir();
      }
    }
    return true;
  }

  @Override
  protected final void release(Context context) {
    this.cacheDirProvider = null;
  }

  public final CacheDirProvider getCacheDirProvider() {
    return cacheDirProvider;
  }
}
