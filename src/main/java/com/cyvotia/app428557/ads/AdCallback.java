/*
 * Callback that ad providers fire once an ad has loaded.
 */
package com.cyvotia.app428557.ads;

public interface AdCallback {

  void onLoaded();
  
}
