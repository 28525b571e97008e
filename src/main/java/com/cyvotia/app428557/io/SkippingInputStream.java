package com.cyvotia.app428557.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This input stream implementation is a decorator that ensures all available bytes are skipped.
 */
public final class SkippingInputStream extends FilterInputStream {

  public SkippingInputStream(final InputStream in) {
    super(in);
  }

  @Override
  public final long skip(final long n) throws IOException {

    long toSkip = n;
    long total = 0;
    long skipped = 0;

    // Repeats until n bytes are skipped or the stream skips none; zero or negative n returns 0.
    while (toSkip > 0 && (skipped = in.skip(n - total)) != 0) {
      toSkip -= skipped;
      total += skipped;
    }

    return total;

  }

}
