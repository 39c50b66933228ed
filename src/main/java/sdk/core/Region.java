/*
 * Reordering or inserting constants changes the ordinals that other code reads.
 */
package sdk.core;

/**
 * The five static regions, in the order HttpCommunicator.getRegionCode reads their ordinals.
 */
public enum Region {
    NORTH_AMERICA, EUROPE, CANADA, AUSTRALIA, SINGAPORE
}
