/*
 * Callback that receives a single text message from its caller.
 */
package com.cyvotia.app428557.callback2;

public interface MessageListener {
    void onMessage(String message);
}
