package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;

public interface OidRegistry {
    /**
     * Must stay first. The fields below read it as OidRegistry.secgRoot, and a qualified name
     * still compiles if it is moved above this line. It would then read null, and branch would
     * throw while the interface initializes.
     */
    public static final ASN1ObjectIdentifier secgRoot = new ASN1ObjectIdentifier("1.3.132.0");
    /**
     * Each field's number matches the argument given to branch; for example, secgArc22 passes
     * "22". All of these depend on secgRoot alone, so changing the root moves every one of them.
     */
    public static final ASN1ObjectIdentifier secgArc1 = OidRegistry.secgRoot.branch("1");
    public static final ASN1ObjectIdentifier secgArc2 = OidRegistry.secgRoot.branch("2");
    public static final ASN1ObjectIdentifier secgArc3 = OidRegistry.secgRoot.branch("3");
    public static final ASN1ObjectIdentifier secgArc4 = OidRegistry.secgRoot.branch("4");
    public static final ASN1ObjectIdentifier secgArc5 = OidRegistry.secgRoot.branch("5");
    public static final ASN1ObjectIdentifier secgArc6 = OidRegistry.secgRoot.branch("6");
    public static final ASN1ObjectIdentifier secgArc7 = OidRegistry.secgRoot.branch("7");
    public static final ASN1ObjectIdentifier secgArc8 = OidRegistry.secgRoot.branch("8");
    public static final ASN1ObjectIdentifier secgArc9 = OidRegistry.secgRoot.branch("9");
    public static final ASN1ObjectIdentifier secgArc10 = OidRegistry.secgRoot.branch("10");
    public static final ASN1ObjectIdentifier secgArc15 = OidRegistry.secgRoot.branch("15");
    public static final ASN1ObjectIdentifier secgArc16 = OidRegistry.secgRoot.branch("16");
    public static final ASN1ObjectIdentifier secgArc17 = OidRegistry.secgRoot.branch("17");
    public static final ASN1ObjectIdentifier secgArc22 = OidRegistry.secgRoot.branch("22");
    public static final ASN1ObjectIdentifier secgArc23 = OidRegistry.secgRoot.branch("23");
    public static final ASN1ObjectIdentifier secgArc24 = OidRegistry.secgRoot.branch("24");
    public static final ASN1ObjectIdentifier secgArc25 = OidRegistry.secgRoot.branch("25");
    public static final ASN1ObjectIdentifier secgArc26 = OidRegistry.secgRoot.branch("26");
    public static final ASN1ObjectIdentifier secgArc27 = OidRegistry.secgRoot.branch("27");
    public static final ASN1ObjectIdentifier secgArc28 = OidRegistry.secgRoot.branch("28");
    public static final ASN1ObjectIdentifier secgArc29 = OidRegistry.secgRoot.branch("29");
    public static final ASN1ObjectIdentifier secgArc30 = OidRegistry.secgRoot.branch("30");
    public static final ASN1ObjectIdentifier secgArc31 = OidRegistry.secgRoot.branch("31");
    public static final ASN1ObjectIdentifier secgArc32 = OidRegistry.secgRoot.branch("32");
    public static final ASN1ObjectIdentifier secgArc33 = OidRegistry.secgRoot.branch("33");
    public static final ASN1ObjectIdentifier secgArc34 = OidRegistry.secgRoot.branch("34");
    public static final ASN1ObjectIdentifier secgArc35 = OidRegistry.secgRoot.branch("35");
    public static final ASN1ObjectIdentifier secgArc36 = OidRegistry.secgRoot.branch("36");
    public static final ASN1ObjectIdentifier secgArc37 = OidRegistry.secgRoot.branch("37");
    public static final ASN1ObjectIdentifier secgArc38 = OidRegistry.secgRoot.branch("38");
    public static final ASN1ObjectIdentifier secgArc39 = OidRegistry.secgRoot.branch("39");
    /**
     * These two come from X9ObjectIdentifiers, not from secgRoot. If X9ObjectIdentifiers reads OidRegistry
     * during its own initialization, one side can see null fields.
     */
    public static final ASN1ObjectIdentifier secgLowerCurveAlias = X9ObjectIdentifiers.prime192v1;
    public static final ASN1ObjectIdentifier secgUpperCurveAlias = X9ObjectIdentifiers.prime256v1;
    /**
     * A separate root that differs from secgRoot only in its last arc. Its branches take two-level
     * suffixes, with four entries, 0 to 3, under each of 11, 14, 15 and 16.
     */
    public static final ASN1ObjectIdentifier secgSubArc1 = new ASN1ObjectIdentifier("1.3.132.1");
    public static final ASN1ObjectIdentifier secgSub11Point0 = OidRegistry.secgSubArc1.branch("11.0");
    public static final ASN1ObjectIdentifier secgSub11Point1 = OidRegistry.secgSubArc1.branch("11.1");
    public static final ASN1ObjectIdentifier secgSub11Point2 = OidRegistry.secgSubArc1.branch("11.2");
    public static final ASN1ObjectIdentifier secgSub11Point3 = OidRegistry.secgSubArc1.branch("11.3");
    public static final ASN1ObjectIdentifier secgSub14Point0 = OidRegistry.secgSubArc1.branch("14.0");
    public static final ASN1ObjectIdentifier secgSub14Point1 = OidRegistry.secgSubArc1.branch("14.1");
    public static final ASN1ObjectIdentifier secgSub14Point2 = OidRegistry.secgSubArc1.branch("14.2");
    public static final ASN1ObjectIdentifier secgSub14Point3 = OidRegistry.secgSubArc1.branch("14.3");
    public static final ASN1ObjectIdentifier secgSub15Point0 = OidRegistry.secgSubArc1.branch("15.0");
    public static final ASN1ObjectIdentifier secgSub15Point1 = OidRegistry.secgSubArc1.branch("15.1");
    public static final ASN1ObjectIdentifier secgSub15Point2 = OidRegistry.secgSubArc1.branch("15.2");
    public static final ASN1ObjectIdentifier secgSub15Point3 = OidRegistry.secgSubArc1.branch("15.3");
    public static final ASN1ObjectIdentifier secgSub16Point0 = OidRegistry.secgSubArc1.branch("16.0");
    public static final ASN1ObjectIdentifier secgSub16Point1 = OidRegistry.secgSubArc1.branch("16.1");
    public static final ASN1ObjectIdentifier secgSub16Point2 = OidRegistry.secgSubArc1.branch("16.2");
    public static final ASN1ObjectIdentifier secgSub16Point3 = OidRegistry.secgSubArc1.branch("16.3");
}
