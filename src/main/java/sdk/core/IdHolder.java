package sdk.core;

import json.JsonField;

/**
 * Only deserialized. identifier has no getter here.
 */
public final class IdHolder {

    @JsonField("id")
    private String identifier;
}
