package com.cyvotia.app428557.callback2;

/**
 * Callbacks for each stage of a task; every stage also receives an Integer.
 */
public interface ResultCallback extends MessageListener {
    void onStart(Object object, Integer integer);

    void onSuccess(Object object, Integer integer);

    void onFailure(Exception exception, Integer integer);
}
