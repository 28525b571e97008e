/*
 * Record of one visited URL with its title and list position. Equality and hash depend only on
 * url, so two entries for the same URL are equal whatever their position or title, and two entries
 * with null URLs are equal.
 */
package com.cyvotia.app428557.history;

public final class HistoryEntry {
    public String url;
    public int position;
    public String title;

    @Override
    public final int hashCode() {
        // A null url hashes to 31.
        return 31 + (this.url == null ? 0 : this.url.hashCode());
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (getClass() != obj.getClass()) {
            result = false;
        } else {
            HistoryEntry other = (HistoryEntry) obj;
            if (this.url == null) {
                if (other.url != null) {
                    result = false;
                }
            } else if (!this.url.equals(other.url)) {
                result = false;
            }
        }
        return result;
    }
}
