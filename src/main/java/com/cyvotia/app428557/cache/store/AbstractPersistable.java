package com.cyvotia.app428557.cache.store;

/**
 * An abstract {@link MapPersistable}.
 * <p/>
 */
abstract public class AbstractPersistable implements MapPersistable {


}
