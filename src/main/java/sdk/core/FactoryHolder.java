package sdk.core;

import lazy.IdentityKey;
import lazy.LazyFactory;

public final class FactoryHolder {

    /**
     * The lazy factory is built with this holder passed in.
     */
    public final IdentityKey lazyFactory = LazyFactory.create(new LoggerSupplier(this));
}
