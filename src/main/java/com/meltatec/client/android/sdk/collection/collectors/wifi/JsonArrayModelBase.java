/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.meltatec.client.android.sdk.collection.collectors.wifi;

public abstract class JsonArrayModelBase {
}
