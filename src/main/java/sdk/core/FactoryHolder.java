package sdk.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.slf4j.Logger;

public final class FactoryHolder {

    /**
     * The lazy factory is built with this holder passed in.
     */
    public final Lazy<Logger> lazyFactory = LazyKt.lazy(new LoggerSupplier(this));
}
