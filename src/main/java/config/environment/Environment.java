package config.environment;

import gb.a_2;
import gb.b_2;

public enum Environment {
    LIVE, TEST, DEFAULT;

    /**
     * Built once at class load from all constants, in declaration order.
     */
    private static final a_2 environmentLookup = b_2.a(values());
}
