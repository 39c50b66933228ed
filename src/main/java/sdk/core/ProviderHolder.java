package sdk.core;

import lazy.IdentityKey;
import lazy.LazyFactory;

public final class ProviderHolder {

    /**
     * The lazy provider is built with this holder passed in.
     */
    public final IdentityKey lazyProvider = LazyFactory.create(new ClassLoggerProviderD(this));
}
