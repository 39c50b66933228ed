/*
 * Keeps SDK state in encrypted shared preferences, with nullable in-memory caches in front. Reads
 * go through readFromDisk to SdkPreferences.decryptValue, and writes go through
 * PreferenceWriter.saveEncryptedPreference. Most getters load lazily: a null cache field triggers
 * a disk read. A key that is absent on disk therefore gets read again on every call. Setters
 * update the cache first and then write the value through. The regions map, known geos and paired
 * geos are parsed once from Gson JSON at construction and replaced as a whole when saved. The
 * companion hands the constructor to SingletonHolder, and DeviceKeyInfo obtains an instance
 * through getOrCreate.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.EnumMap
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Object to manage and store the stored SDK data
 */
class DataManager(context: Context) {

    /**
     * Declared before the init block and before the paired and trusted initializers, because
     * readFromDisk logs through it while those initializers run.
     */
    val logger: Logger = LoggerFactory.getLogger(DataManager::class.java)

    /**
     * Each getter and setter uses this context, although readFromDisk and readValue also accept
     * one explicitly.
     */
    val context: Context = context

    init {
        logger.info("flow=[ROOT] message=\"DataManager initialized\"")
    }

    /**
     * These key strings must be declared above paired, trusted and the geo loaders: properties
     * initialize in order, and a key declared later would still be uninitialized when those
     * initializers read from disk.
     */
    private val applicationStatusKey = "application_status"
    private val applicationStatusTrustedKey = "application_status_trusted"
    private val dataCenterKey = "data_center"
    val gcpnKey = "gcpn"
    private val installedAppIdKey = "installed_app_id"
    val jwtsaKey = "jwtsa"
    private val mdhashKey = "mdhash"
    val mobileDeviceFpKey = "mobile_device_fp"
    private val mobileDeviceIdKey = "mobile_device_id"
    private val mobileDeviceMarketNameKey = "mobile_device_market_name"
    private val fcmRegistrationTokenKey = "fcm_registration_token"
    private val splstKey = "splst"
    private val sptKey = "spt"
    private val spkKey = "spk"
    private val globalIdKey = "global_id"
    private val utjwtKey = "utjwt"

    val regionKey = "com.teltatec.pingone.region"
    val firstRegionKey = "com.teltatec.pingone.first.region"
    val lastRegionKey = "com.teltatec.pingone.last.region"
    val lastGeoKey = "com.teltatec.pingone.last.geo"
    val rsaKpkSaKey = "com.teltatec.pingone.rsakpksa"
    val ecKpkSaKey = "com.teltatec.pingone.eckpksa"
    /**
     * Default aliases. The alias getters return them when nothing is stored, and getSigningKey
     * treats them as "no custom alias" and falls back to the mobile device id.
     */
    private val rsaKeyAlias = "P14CPKeyRSA"
    private val ecKeyAlias = "P14CKeyEC"
    private val regionsKey = "com.teltatec.pingone.regions"
    private val knownGeosKey = "com.teltatec.pingone.known.geos"
    private val pairedGeosKey = "com.teltatec.pingone.paired.geos"

    private var pendingValue: String? = null

    public var lastRegionOverride: Region? = null

    /**
     * The factory is the constructor taking a Context.
     */
    companion object : SingletonHolder<Context, DataManager>(::DataManager)

    /**
     * Flag to check if application is paired
     */
    var paired: Boolean = "paired" == readFromDisk(context, applicationStatusKey)
        set(value) {
            /**
             * The cache is updated before the write. Only the exact string "paired" reads back as
             * true, so false is persisted as a value the initializer compares unequal.
             */
            field = value
            PreferenceWriter.saveEncryptedPreference(context, applicationStatusKey, if (value) "paired" else "")
        }

    /**
     * Flag to check if application is paired and trusted
     */
    var trusted: Boolean = "trusted" == readFromDisk(context, applicationStatusTrustedKey)
        /**
         * Only setTrusted changes this, and it also persists the new state.
         */
        private set

    /**
     * Null means "not read yet" and also "absent on disk", so a missing value is re-read on each
     * getter call.
     */
    var cachedGcpn: String? = null
    private var cachedGlobalId: String? = null
    private var cachedInstalledAppId: String? = null
    var cachedJwtSa: String? = null
    private var cachedMarketName: String? = null
    private var cachedLastRegion: String? = null
    private var cachedMobileDeviceId: String? = null
    private var cachedFcmToken: String? = null
    /**
     * expiryTime is persisted by updateExpiryTime. Neither field is loaded from disk by this
     * class.
     */
    var expiryTime: Long? = null
    var lastUpdateTime: Long? = null
    private var cachedSpk: String? = null
    var cachedEcKeyPairAlias: String? = null
    var cachedRsaKeyPairAlias: String? = null
    private var cachedUserJwt: String? = null
    var cachedRegion: Region? = null
    var cachedFirstRegion: Region? = null
    var cachedLastGeo: String? = null

    /**
     * Loaded once here. Afterwards reads use these in-memory copies until a setter or save
     * replaces them.
     */
    private var knownGeos = loadKnownGeos(context)
    private var regionsData = loadRegionsData(context)
    private var pairedGeos = loadPairedGeos(context)

    /**
     * Gets gcpn from storage
     */
    fun getGcpn(): String? {
        // Lazy read: disk is consulted only while the cache is null. Every string getter below
        // follows this pattern.
        if (cachedGcpn == null) {
            cachedGcpn = readFromDisk(context, gcpnKey)
        }
        return cachedGcpn
    }

    /**
     * Gets global id from storage
     */
    fun getGlobalId(): String? {

        if (cachedGlobalId == null) {
            cachedGlobalId = readFromDisk(context, globalIdKey)
        }

        return cachedGlobalId
    }

    /**
     * Gets mobileDeviceId from storage
     */
    fun getMobileDeviceId(): String? {

        if (cachedMobileDeviceId == null) {
            cachedMobileDeviceId = readFromDisk(context, mobileDeviceIdKey)
        }

        return cachedMobileDeviceId
    }

    fun getRegion(): Region? {

        if (cachedRegion == null) {
            // The stored value is a Region name written by setRegion, for example "EUROPE", which
            // maps to Region.EUROPE.
            val tempRegionString = readFromDisk(context, regionKey)

            if (tempRegionString != null) {
                cachedRegion = try {
                    Region.valueOf(tempRegionString)
                } catch (e: IllegalArgumentException) {
                    // An unrecognised name yields null and is not cached, so the next call parses
                    // it again.
                    null
                }
            }
        }

        return cachedRegion
    }

    fun getFirstRegion(): Region? {

        if (cachedFirstRegion == null) {
            // Same parsing as getRegion, using the name written by setFirstRegion.
            val tempRegionString = readFromDisk(context, firstRegionKey)

            if (tempRegionString != null) {
                cachedFirstRegion = try {
                    Region.valueOf(tempRegionString)
                } catch (e: IllegalArgumentException) {
                    null
                }
            }
        }

        return cachedFirstRegion
    }

    fun getSigningKey(): String? {

        // Any stored jwtsa value selects ES256 and the EC alias; no value selects RS256 and the
        // RSA alias.
        val signAlgorithm: String = if (getJwtSa() == null) {
            "RS256"
        } else {
            "ES256"
        }

        return when(signAlgorithm) {
            "ES256" -> {
                val ecKeyPairAlias = getEcKeyPairAlias()
                (if (ecKeyPairAlias?.isNotEmpty() == true && ecKeyPairAlias != ecKeyAlias) ecKeyPairAlias else null) ?: getMobileDeviceId()
            }
            "RS256" -> {
                val rsaKeyPairAlias = getRsaKeyPairAlias()
                (if (rsaKeyPairAlias?.isNotEmpty() == true && rsaKeyPairAlias != rsaKeyAlias) rsaKeyPairAlias else null) ?: getMobileDeviceId()
            }
            else -> null
        }
    }

    fun getEcKeyPairAlias(): String? {

        if (cachedEcKeyPairAlias == null) {
            cachedEcKeyPairAlias = readFromDisk(context, ecKpkSaKey)
        }

        // Never returns null. The default is cached too, so disk is not read again until the
        // public cache field is reset.
        if (cachedEcKeyPairAlias == null) {
            cachedEcKeyPairAlias = ecKeyAlias
        }

        return cachedEcKeyPairAlias
    }

    fun getRsaKeyPairAlias(): String? {

        if (cachedRsaKeyPairAlias == null) {
            cachedRsaKeyPairAlias  = readFromDisk(context, rsaKpkSaKey)
        }

        // Same defaulting as the EC alias, using rsaKeyAlias.
        if (cachedRsaKeyPairAlias == null) {
            cachedRsaKeyPairAlias = rsaKeyAlias
        }

        return cachedRsaKeyPairAlias
    }

    fun getServerPublicKey(): String? {

        if (cachedSpk == null) {
            cachedSpk = readFromDisk(context, spkKey)
        }

        return cachedSpk
    }

    fun getFcmRegistrationToken(): String? {

        if (cachedFcmToken == null) {
            cachedFcmToken = readFromDisk(context, fcmRegistrationTokenKey)
        }

        return cachedFcmToken
    }

    /**
     * Getter for InstalledAppId
     */
    fun getInstalledAppId(): String? {

        if (cachedInstalledAppId == null) {
            cachedInstalledAppId = readFromDisk(context, installedAppIdKey)
        }

        return cachedInstalledAppId
    }

    /**
     * Getter for UserJwt
     */
    fun getUserJwt(): String? {

        if (cachedUserJwt == null) {
            cachedUserJwt = readFromDisk(context, utjwtKey)
        }

        return cachedUserJwt
    }

    /**
     * Getter for JwtSa
     */
    fun getJwtSa(): String? {

        if (cachedJwtSa == null) {
            cachedJwtSa = readFromDisk(context, jwtsaKey)
        }

        return cachedJwtSa
    }

    /**
     * Check if app is paired or not
     */
    fun isPaired(): Boolean {
        return paired
    }

    /**
     * Check if app is trusted or not
     */
    fun isTrusted(): Boolean {
        return trusted
    }

    /**
     * Set trusted state
     */
    fun setTrusted(trusted: Boolean) {
        this.trusted = trusted
        // The cache is set before the write. Only "trusted" reads back as true at construction.
        PreferenceWriter.saveEncryptedPreference(context, applicationStatusTrustedKey, if (trusted) "trusted" else "")
    }

    /**
     * Reads a stored value by its shared preferences key
     */
    fun readFromDisk(context: Context, key: String): String? {
        // Logs the key only, never the value.
        logger.debug("message=\"reading value from disk by shared preferences key $key\"")
        // Callers treat a null result as "not stored".
        return SdkPreferences.decryptValue(context, key)
    }

    fun getDataRegion(): String? {

        val lastRegion = getLastGeo()

        if (lastRegion == null) {
            return null
        }

        // Example: lastGeo "EU" matches a PingRegion auth prefix and maps to Region.EUROPE, giving
        // that region's JWT from regionsData. A matching prefix outside the five listed codes maps
        // to a null region and so to no JWT.
        if (PingRegion.entries.any { it.authPrefix == lastRegion }) {
            val region = when (lastRegion) {
                "NA" -> Region.NORTH_AMERICA
                "CA" -> Region.CANADA
                "EU" -> Region.EUROPE
                "AU" -> Region.AUSTRALIA
                "SG" -> Region.SINGAPORE
                else -> null
            }

            return regionsData.get(region)?.getJwt()
        }

        // A geo that is not a PingRegion prefix is looked up among the paired geos: the first pair
        // whose first equals it supplies its second. If none matches, the result is null.
        return pairedGeos.firstOrNull { it.first.equals(lastRegion) }.let {
            it?.second
        }
    }

    fun setGlobalId(globalId: String) {
        // Write-through: the cache is set first so later getters skip the disk.
        cachedGlobalId = globalId
        PreferenceWriter.saveEncryptedPreference(context, globalIdKey, globalId)
    }

    fun setInstalledAppId(installedAppId: String?) {
        cachedInstalledAppId = installedAppId
        // A null id is cached as null and passed on to the preference writer.
        PreferenceWriter.saveEncryptedPreference(context, installedAppIdKey, installedAppId)
    }

    fun setMobileDeviceId(mobileDeviceId: String?) {
        cachedMobileDeviceId = mobileDeviceId
        PreferenceWriter.saveEncryptedPreference(context, mobileDeviceIdKey, mobileDeviceId)
    }

    fun setUserJwt(userJwt: String) {
        cachedUserJwt = userJwt
        PreferenceWriter.saveEncryptedPreference(context, utjwtKey, userJwt)
    }

    fun setRegion(region: Region?) {
        // A null region only clears the cache. The stored name is left as it is, so the next
        // getRegion reads it back.
        cachedRegion = region

        if(region != null) {
            PreferenceWriter.saveEncryptedPreference(context, regionKey, region.name)
        }
    }

    fun getLastGeo(): String? {

        if (cachedLastGeo == null) {
            cachedLastGeo = readFromDisk(context, lastGeoKey)
        }

        return cachedLastGeo
    }

    fun getRegionsData(): EnumMap<Region, RegionData> {
        // A shallow copy: callers cannot add or remove regions, but the RegionData objects are
        // shared.
        return regionsData.clone()
    }

    /**
     * Returns the live list, unlike the copies returned by getRegionsData and getPairedGeos.
     */
    fun getKnownGeos() = knownGeos

    fun getPairedGeos(): ArrayList<Pair<String, String?>> {

        // A new list holding the same Pair objects.
        return ArrayList(pairedGeos)
    }

    fun isGeoEnabled(geo: String): Boolean {

        if (RegionUtils.isKnownRegion(geo)) {
            // A known region is enabled when its RegionData reports valid. A region with no entry
            // counts as disabled.
            return regionsData[RegionUtils.regionFromServerValue(geo!!)]?.isValid() ?: false
        }

        // Other geos are enabled only when a paired entry exists with a non-empty second value.
        return pairedGeos.any { it.first.equals(geo) && !it.second.isNullOrEmpty() }
    }

    @Synchronized
    fun putRegionData(region: Region, regionData: RegionData) {
        // Rewrites the whole map JSON to disk after each single put.
        regionsData.put(region, regionData).also { data ->
            saveRegionsData(regionsData)
        }
    }

    fun removeGeo(geo: String) {
        if (RegionUtils.isKnownRegion(geo)) {
            // Changes only the in-memory collections. Disk follows when saveRegionsData or
            // setPairedGeos next runs.
            regionsData.remove(RegionUtils.regionFromServerValue(geo))
        } else {
            pairedGeos.removeIf {
                it.first.equals(geo)
            }
        }
    }

    fun setPairedGeos(dynamicRegionsData: ArrayList<Pair<String, String?>>) {
        // Keeps the caller's list itself, not a copy. An empty list replaces memory but is not
        // written, so the next construction loads the previously stored list.
        this.pairedGeos = dynamicRegionsData

        if (dynamicRegionsData.isEmpty()) {
            return
        }
        logger.debug("message=\"storing dynamic geos data map to the encrypted shared preferences\"")
        PreferenceWriter.saveEncryptedPreference(context, pairedGeosKey, Gson().toJson(dynamicRegionsData))
    }

    fun saveRegionsData(regionsMap: EnumMap<Region, RegionData>) {

        // Keeps the caller's map as the live map, then persists it as JSON.
        this.regionsData = regionsMap
        logger.debug("message=\"storing regions data map to the encrypted shared preferences\"")
        PreferenceWriter.saveEncryptedPreference(context, regionsKey, Gson().toJson(regionsMap))
    }

    private fun loadRegionsData(context: Context): EnumMap<Region, RegionData> {

        // A missing key gives an empty map. Otherwise a TypeToken gives Gson the generic type
        // needed to rebuild an EnumMap keyed by Region.
        val json = readFromDisk(context, regionsKey) ?: return EnumMap<Region, RegionData>(Region::class.java)
        val type = object : TypeToken<EnumMap<Region, RegionData>>() {}.type
        return Gson().fromJson(json, type)
    }

    private fun loadKnownGeos(context: Context): ArrayList<String> {

        val json = readFromDisk(context, knownGeosKey) ?: return ArrayList<String>()
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(json, type)
    }

    private fun loadPairedGeos(context: Context): ArrayList<Pair<String, String?>> {

        val json = readFromDisk(context, pairedGeosKey) ?: return ArrayList<Pair<String, String?>>()
        // Gson rebuilds each Pair reflectively from its first and second fields.
        val type = object : TypeToken<ArrayList<Pair<String, String?>>>() {}.type
        return Gson().fromJson(json, type)
    }

    /**
     * Region hint and metadata hash of the stored-data upgrade to version 3, kept under the data
     * center and metadata hash keys.
     */
    var regionHint: String? = null
    /**
     * Public aliases of the private keys above, so other code can address these preferences.
     */
    val regionHintKey = dataCenterKey
    var metadataHash: String? = null
    val metadataHashKey = mdhashKey
    val lastUpdateTimeKey = splstKey
    val expiryTimeKey = sptKey

    /**
     * Device fingerprint cached by DeviceInfo; stored under mobileDeviceFpKey.
     */
    @JvmField
    var deviceFingerprint: String? = null

    /**
     * Application name and environment of a migrated device.
     */
    val applicationNameKey = "application_name"
    val environmentIdKey = "environment_id"

    fun setEnvironmentId(environmentId: String) {
        // Written only; this class neither caches nor reads it back.
        PreferenceWriter.saveEncryptedPreference(context, environmentIdKey, environmentId)
    }

    /**
     * Attestation server caches of the dynamic geos, by geo.
     */
    private val dynamicGeosCache = HashMap<String, ServerCache>()

    /**
     * Delegates to readFromDisk, with no caching.
     */
    fun readValue(context: Context, key: String): String? = readFromDisk(context, key)

    fun setFirstRegion(region: Region) {
        cachedFirstRegion = region
        PreferenceWriter.saveEncryptedPreference(context, firstRegionKey, region.name)
    }

    fun setLastGeo(geo: String) {
        cachedLastGeo = geo
        PreferenceWriter.saveEncryptedPreference(context, lastGeoKey, geo)
    }

    fun setKnownGeos(geos: ArrayList<String>) {
        knownGeos = geos
        PreferenceWriter.saveEncryptedPreference(context, knownGeosKey, Gson().toJson(geos))
    }

    fun setFcmToken(token: String?) {
        cachedFcmToken = token
        PreferenceWriter.saveEncryptedPreference(context, fcmRegistrationTokenKey, token)
    }

    fun updateExpiryTime(time: Long) {
        expiryTime = time
        // Stored as a decimal string, for example 1700 becomes "1700".
        PreferenceWriter.saveEncryptedPreference(context, expiryTimeKey, time.toString())
    }

    /**
     * Stores what a trust response returns for the main region: the mobile device id and the
     * user token; the device is then trusted.
     */
    fun updateRegionInformation(region: Region, mobileDeviceId: String, userJwt: String) {
        // Region, device id and token are stored first; trust is set last.
        setRegion(region)
        setMobileDeviceId(mobileDeviceId)
        setUserJwt(userJwt)
        setTrusted(true)
    }

    val regionAttestationCache: Map<Region, ServerCache?>
        get() = regionsData.mapValues { it.value.serverCache }

    /**
     * Returns the live map, so callers' changes are seen here.
     */
    fun getDynamicGeosCache(): HashMap<String, ServerCache> = dynamicGeosCache
}
