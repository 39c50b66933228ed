/*
 * Exposes an SLF4J logger that is looked up on the first value access, not when the holder is
 * built.
 */
package sdk.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.slf4j.Logger;

public final class DeviceInfoLoggerHolder {

    /**
     * The lazy logger is built with this holder passed in.
     */
    public final Lazy<Logger> lazyLogger = LazyKt.lazy(new DeviceInfoLoggerProvider(this));
}
