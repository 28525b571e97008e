/*
 * Worker loop that drains the LoadQueue: each polled request gets a new LoadTask, and get() blocks
 * until that task finishes, so loads run strictly one after another. When the queue is empty the
 * thread waits on itself until enqueue or start notifies it. It stops once the owner's running
 * flag is cleared and then marks the owner finished.
 */
package com.cyvotia.app428557.cache.load;

import com.cyvotia.app428557.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueThread extends Thread {
    private LoadQueue owner;

    public QueueThread(LoadQueue owner) {
        super("CacheableLoadDataTaskQueue");
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The flags are set here rather than in start, so they change only once this thread
        // actually runs.
        owner.running = true;
        owner.finished = false;
        while (owner.running) {
            while (!owner.queue.isEmpty()) {
                LoadRequest request = (LoadRequest) owner.queue.poll();
                owner.currentTask = new LoadTask();

                owner.currentTask.execute(new LoadRequest[]{request});
                try {
                    // A cancel from cancelCurrent ends the wait here with a CancellationException.
                    owner.currentTask.get();
                } catch (InterruptedException e) {
                    // we canceled
                } catch (CancellationException e) {
                    // we canceled
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                }
            }
            if (owner.running) {
                synchronized (this) {
                    // Rechecked under the lock, because start() clears running and enqueue() adds
                    // while holding it, so neither signal can slip in before wait().
                    if (owner.running && owner.queue.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            // it doesn't matter much
                        }
                    }
                }
            }
        }
        owner.finished = true;
    }
}
