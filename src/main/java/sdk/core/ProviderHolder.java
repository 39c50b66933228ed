/*
 * Holds a Logger that Kotlin's lazy creates on first access through ProviderHolderLoggerProvider.
 */
package sdk.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import org.slf4j.Logger;

public final class ProviderHolder {

    public final Lazy<Logger> lazyProvider = LazyKt.lazy(new ProviderHolderLoggerProvider(this));
}
