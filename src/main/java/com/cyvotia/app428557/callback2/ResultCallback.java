/*
 * Extends the message callback with start, success and failure notifications, each carrying an
 * integer result code.
 */
package com.cyvotia.app428557.callback2;

public interface ResultCallback extends MessageListener {
    void onStart(Object item, Integer resultCode);

    void onSuccess(Object item, Integer resultCode);

    void onFailure(Exception exception, Integer resultCode);
}
