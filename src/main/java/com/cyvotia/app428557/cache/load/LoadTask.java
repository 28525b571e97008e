/*
 * Runs one LoadRequest as an AsyncTask: the load happens in doInBackground, which also reports
 * onSuccess, and the result code then reaches the listener's onStart in onPostExecute.
 */
package com.cyvotia.app428557.cache.load;

import android.os.AsyncTask;

import com.cyvotia.app428557.error.ErrorReporter;

public final class LoadTask extends AsyncTask {
    private LoadRequest request;

    public LoadTask() {
        super();
    }

    @Override
    protected final Object doInBackground(Object[] requests) {
        return load((LoadRequest[]) requests);
    }

    @Override
    protected final void onPostExecute(Object loadResult) {
        Integer result = (Integer) loadResult;

        if ((request != null) && (request.getListener() != null)) {
            request.getListener().onStart(
                    request.getLoadable(), result);
        }
    }

    private Integer load(LoadRequest... requests) {
        try {
            // Only the first request is used, and it is stored so onPostExecute can reach the same
            // listener.
            request = requests[0];
            int result = request.getLoadable().load(request.getContext(), request.getListener());

            request.getLoadable().setResult(result);

            if (request.getListener() != null) {
                request.getListener().onSuccess(request.getLoadable(), result);
            }
            return result;

        } catch (Exception ex) {
            // On an exception neither setResult nor onSuccess runs, but onPostExecute still passes
            // this code to onStart.
            ErrorReporter.report(ex);
            // failure result code for an unexpected error
            return 268435712;
        }
    }

}
