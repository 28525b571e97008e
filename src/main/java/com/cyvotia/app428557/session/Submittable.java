/*
 * Something that can be sent, reporting whether the send succeeded.
 */
package com.cyvotia.app428557.session;

import java.io.IOException;

public interface Submittable {
    boolean send() throws IOException;
}
