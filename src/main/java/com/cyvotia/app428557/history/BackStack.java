/*
 * Keeps navigation history as one current entry plus a stack of earlier ones, capped at maxSize
 * entries in all. push makes a new current entry and moves the old one onto the stack; pop
 * discards the current entry and makes the most recent earlier one current.
 */
package com.cyvotia.app428557.history;

import java.util.Stack;

public final class BackStack {
    private Stack stack = new Stack();
    private HistoryEntry current;
    private final HistoryEntry placeholder = new HistoryEntry();
    private int maxSize = 10;

    public final HistoryEntry push(String url, String title, int position) {
        // The current entry counts toward the cap. Example with nine stacked entries and a current
        // one: 10 >= 10 drops the oldest, leaving eight plus current; the old current is then
        // stacked, giving nine plus the new entry.
        while (this.stack.size() + (this.current == null ? 0 : 1) >= this.maxSize) {
            this.stack.remove(this.stack.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.position = position;
        entry.title = title;
        if (this.current != null) {
            this.stack.add(this.current);
        }
        this.current = entry;
        return this.current;
    }

    /**
     * With nothing stacked it returns null and current stays as it was.
     */
    public final HistoryEntry pop() {
        if (this.stack.size() == 0) {
            return null;
        }
        this.current = ((HistoryEntry) this.stack.pop());
        return this.current;
    }
}
