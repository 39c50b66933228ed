package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public interface OidRegistry {
    /**
     * Worked example: branching this root with "1" gives 1.3.132.0.1, the value held by sect163k1.
     */
    public static final ASN1ObjectIdentifier secgRoot = new ASN1ObjectIdentifier("1.3.132.0");
    /**
     * Each curve's arc is the argument given to branch; for example, sect131r1 passes
     * "22". All of these depend on secgRoot alone, so changing the root moves every one of them.
     */
    public static final ASN1ObjectIdentifier sect163k1 = OidRegistry.secgRoot.branch("1");
    public static final ASN1ObjectIdentifier sect163r1 = OidRegistry.secgRoot.branch("2");
    public static final ASN1ObjectIdentifier sect239k1 = OidRegistry.secgRoot.branch("3");
    public static final ASN1ObjectIdentifier sect113r1 = OidRegistry.secgRoot.branch("4");
    public static final ASN1ObjectIdentifier sect113r2 = OidRegistry.secgRoot.branch("5");
    public static final ASN1ObjectIdentifier secp112r1 = OidRegistry.secgRoot.branch("6");
    public static final ASN1ObjectIdentifier secp112r2 = OidRegistry.secgRoot.branch("7");
    public static final ASN1ObjectIdentifier secp160r1 = OidRegistry.secgRoot.branch("8");
    public static final ASN1ObjectIdentifier secp160k1 = OidRegistry.secgRoot.branch("9");
    public static final ASN1ObjectIdentifier secp256k1 = OidRegistry.secgRoot.branch("10");
    /**
     * Arcs jump from 10 to 15 here and from 17 to 22 below, so an arc cannot be inferred from a
     * constant's position in the list.
     */
    public static final ASN1ObjectIdentifier sect163r2 = OidRegistry.secgRoot.branch("15");
    public static final ASN1ObjectIdentifier sect283k1 = OidRegistry.secgRoot.branch("16");
    public static final ASN1ObjectIdentifier sect283r1 = OidRegistry.secgRoot.branch("17");
    public static final ASN1ObjectIdentifier sect131r1 = OidRegistry.secgRoot.branch("22");
    public static final ASN1ObjectIdentifier sect131r2 = OidRegistry.secgRoot.branch("23");
    public static final ASN1ObjectIdentifier sect193r1 = OidRegistry.secgRoot.branch("24");
    public static final ASN1ObjectIdentifier sect193r2 = OidRegistry.secgRoot.branch("25");
    public static final ASN1ObjectIdentifier sect233k1 = OidRegistry.secgRoot.branch("26");
    public static final ASN1ObjectIdentifier sect233r1 = OidRegistry.secgRoot.branch("27");
    public static final ASN1ObjectIdentifier secp128r1 = OidRegistry.secgRoot.branch("28");
    public static final ASN1ObjectIdentifier secp128r2 = OidRegistry.secgRoot.branch("29");
    public static final ASN1ObjectIdentifier secp160r2 = OidRegistry.secgRoot.branch("30");
    public static final ASN1ObjectIdentifier secp192k1 = OidRegistry.secgRoot.branch("31");
    public static final ASN1ObjectIdentifier secp224k1 = OidRegistry.secgRoot.branch("32");
    public static final ASN1ObjectIdentifier secp224r1 = OidRegistry.secgRoot.branch("33");
    public static final ASN1ObjectIdentifier secp384r1 = OidRegistry.secgRoot.branch("34");
    public static final ASN1ObjectIdentifier secp521r1 = OidRegistry.secgRoot.branch("35");
    public static final ASN1ObjectIdentifier sect409k1 = OidRegistry.secgRoot.branch("36");
    public static final ASN1ObjectIdentifier sect409r1 = OidRegistry.secgRoot.branch("37");
    public static final ASN1ObjectIdentifier sect571k1 = OidRegistry.secgRoot.branch("38");
    /**
     * Two constants given the same arc string would be equal identifiers under different names.
     */
    public static final ASN1ObjectIdentifier sect571r1 = OidRegistry.secgRoot.branch("39");
    /**
     * These two come from X9ObjectIdentifiers, not from secgRoot. If X9ObjectIdentifiers reads OidRegistry
     * during its own initialization, one side can see null fields.
     */
    public static final ASN1ObjectIdentifier secp192r1 = X9ObjectIdentifiers.prime192v1;
    /**
     * Holds the very object that X9ObjectIdentifiers.prime256v1 refers to, so a reference
     * comparison against either one succeeds.
     */
    public static final ASN1ObjectIdentifier secp256r1 = X9ObjectIdentifiers.prime256v1;
    /**
     * A sibling root to secgRoot that differs only in its last arc, 1 instead of 0; every scheme
     * constant below branches from it.
     */
    public static final ASN1ObjectIdentifier secgScheme = new ASN1ObjectIdentifier("1.3.132.1");
    /**
     * branch accepts a multi-arc suffix, so "11.0" appends two arcs at once, giving
     * 1.3.132.1.11.0.
     */
    public static final ASN1ObjectIdentifier dhSinglePass_stdDH_sha224kdf_scheme = OidRegistry.secgScheme.branch("11.0");
    public static final ASN1ObjectIdentifier dhSinglePass_stdDH_sha256kdf_scheme = OidRegistry.secgScheme.branch("11.1");
    public static final ASN1ObjectIdentifier dhSinglePass_stdDH_sha384kdf_scheme = OidRegistry.secgScheme.branch("11.2");
    public static final ASN1ObjectIdentifier dhSinglePass_stdDH_sha512kdf_scheme = OidRegistry.secgScheme.branch("11.3");
    /**
     * The first appended arc selects the family: 11 for stdDH, 14 for cofactorDH, 15 for
     * mqvSinglePass and 16 for mqvFull. The second runs 0 to 3 alongside sha224, sha256, sha384
     * and sha512 in the names.
     */
    public static final ASN1ObjectIdentifier dhSinglePass_cofactorDH_sha224kdf_scheme = OidRegistry.secgScheme.branch("14.0");
    public static final ASN1ObjectIdentifier dhSinglePass_cofactorDH_sha256kdf_scheme = OidRegistry.secgScheme.branch("14.1");
    public static final ASN1ObjectIdentifier dhSinglePass_cofactorDH_sha384kdf_scheme = OidRegistry.secgScheme.branch("14.2");
    public static final ASN1ObjectIdentifier dhSinglePass_cofactorDH_sha512kdf_scheme = OidRegistry.secgScheme.branch("14.3");
    public static final ASN1ObjectIdentifier mqvSinglePass_sha224kdf_scheme = OidRegistry.secgScheme.branch("15.0");
    public static final ASN1ObjectIdentifier mqvSinglePass_sha256kdf_scheme = OidRegistry.secgScheme.branch("15.1");
    public static final ASN1ObjectIdentifier mqvSinglePass_sha384kdf_scheme = OidRegistry.secgScheme.branch("15.2");
    public static final ASN1ObjectIdentifier mqvSinglePass_sha512kdf_scheme = OidRegistry.secgScheme.branch("15.3");
    /**
     * The last entry, mqvFull_sha512kdf_scheme, is 1.3.132.1.16.3; a new scheme needs both its
     * family arc and its hash arc written out.
     */
    public static final ASN1ObjectIdentifier mqvFull_sha224kdf_scheme = OidRegistry.secgScheme.branch("16.0");
    public static final ASN1ObjectIdentifier mqvFull_sha256kdf_scheme = OidRegistry.secgScheme.branch("16.1");
    public static final ASN1ObjectIdentifier mqvFull_sha384kdf_scheme = OidRegistry.secgScheme.branch("16.2");
    public static final ASN1ObjectIdentifier mqvFull_sha512kdf_scheme = OidRegistry.secgScheme.branch("16.3");
}
