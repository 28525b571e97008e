package com.cyvotia.app428557.cache;

import android.content.Context;

import com.cyvotia.app428557.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Simple lookup utility for a result message, for convenience.  All message
 * objects probably should go here.  Does not allow programmatic modification
 * once the retrieval code has been run.
 */
public final class ResultMessages {

  /**
   * Only codes listed here get a localized message; the rest fall back to their name.
   */
  private static final Map messageResIds = new TreeMap();
  private static Map messageNames = new TreeMap();

  static {
    // Keys autobox to Integer, matching the boxed int passed to get.
    messageResIds.put(268435457, R.string.RESULT_FAIL_NOT_FOUND);
    messageResIds.put(268435472, R.string.RESULT_FAIL_OUT_OF_MEMORY);
    messageResIds.put(268435473, R.string.RESULT_FAIL_IO_ERROR);
    messageResIds.put(268435712, R.string.RESULT_FAIL_UNKNOWN);
    messageResIds.put(268439552, R.string.RESULT_FAIL_TIMEOUT);
    messageResIds.put(268439553, R.string.RESULT_FAIL_INVALID_URL);
    messageResIds.put(268435713, R.string.RESULT_FAIL_NO_PROVIDER);

    messageResIds.put(268439568, R.string.RESULT_FAIL_DATA_TOO_LARGE);
    messageResIds.put(268439569, R.string.RESULT_FAIL_INTERNAL_ERROR);
    messageResIds.put(268435729, R.string.RESULT_FAIL_BAD_FEED);

    messageResIds.put(268439824, R.string.RESULT_FAIL_NO_CONNECTION);

    // FAIL, SUCCESS and the success codes have names but no resource id, so getMessage returns
    // their name.
    messageNames.put(268435456, "FAIL");
    messageNames.put(16777216, "SUCCESS");
    messageNames.put(17895697, "RESULT_NEW");
    messageNames.put(16777217, "RESULT_SUCCESS");
    messageNames.put(16777232, "RESULT_SUCCESS_CACHE");
    messageNames.put(16777233, "RESULT_SUCCESS_FILE");
    messageNames.put(268435457, "RESULT_FAIL_NOT_FOUND");
    messageNames.put(268435472, "RESULT_FAIL_OUT_OF_MEMORY");
    messageNames.put(268435473, "RESULT_FAIL_IO_ERROR");
    messageNames.put(268435712, "RESULT_FAIL_UNKNOWN");
    messageNames.put(268435713, "RESULT_FAIL_NO_PROVIDER");

    messageNames.put(268439568, "RESULT_FAIL_DATA_TOO_LARGE");
    messageNames.put(268439552, "RESULT_FAIL_TIMEOUT");
    messageNames.put(268439553, "RESULT_FAIL_INVALID_URL");
    messageNames.put(268439569, "RESULT_FAIL_INTERNAL_ERROR");
    messageNames.put(268435729, "RESULT_FAIL_BAD_FEED");

    messageNames.put(268439824, "RESULT_FAIL_NO_CONNECTION");
  }

  /**
   * Returns this result code description for the specific resultCode.
   */
  public static final String getMessageName(final int resultCode) {
    // Returns null for a code with no name entry.
    return (String) messageNames.get(resultCode);
  }

  /**
   * Returns the resourcized string with the description for the give result
   * code.  If no entry for this result is found then the message contains
   * the string name of the given result.
   */
  public static final String getMessage(final Context context, final int resultCode) {
    // For a code in neither map this returns null rather than throwing.
    return (messageResIds.get(resultCode) != null) ? context.getString(((Integer) messageResIds.get(resultCode))) : getMessageName(resultCode);
  }

}
