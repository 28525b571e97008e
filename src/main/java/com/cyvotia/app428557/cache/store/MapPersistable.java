package com.cyvotia.app428557.cache.store;

import java.util.Map;

/**
 * An interface designed to be used for components that use {@link java.util.Map} style
 * configuration files to load and save their state.
 * <p/>
 */
public interface MapPersistable {

    /**
     * Keys and values must be Strings, since the stores cast them when writing.
     */
    public Map toMap();

    public void fromMap(Map map);


}
