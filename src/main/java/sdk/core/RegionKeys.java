/*
 * Empty abstract type returned by the regions' getSettings; each of the four region classes
 * returns null.
 */
package sdk.core;

public abstract class RegionKeys {
}
