/*
 * Accepts only regular files, not directories, whose names start with the session file prefix.
 */
package com.cyvotia.app428557.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
