/*
 * Holds a service configuration response whose fields are filled by Gson reflection, as the
 * SerializedName on publicConfig shows, and are read through final getters. No field is assigned
 * in this class, so each value comes from deserialization and keeps its Java default of null or
 * false when the JSON lacks it.
 */
package sdk.core;

/*************************************************************************************************
 * A service config response
 */
public final class ServiceConfigResponse extends ResponseModel {
    private String type;
    /**
     * Device entries from the response; this is null, not an empty array, when the JSON has no
     * items key.
     */
    private ProvisionedDevice[] items;

    private String name;
    private String description;
    private String title;
    private boolean enabled;
    private String url;

    /**
     * The JSON key "public" is a reserved word in Java, so the field needs a different name and
     * this mapping.
     */
    @com.google.gson.annotations.SerializedName("public")
    private com.google.gson.JsonObject publicConfig;

    /**
     * Unannotated fields like this one are matched to JSON keys through the field name itself.
     */
    private String userJwt;
    private String globalId;
    private String posture;
    private String postureJti;
    /**
     * This is a primitive, so an absent key reads as false rather than null.
     */
    private boolean postureReset;
    private String regionStatus;

    public final String getUserJwt() {
        return userJwt;
    }

    public final String getGlobalId() {
        return globalId;
    }

    public final String getPosture() {
        return posture;
    }

    public final String getPostureJti() {
        return postureJti;
    }

    public final boolean isPostureReset() {
        return postureReset;
    }

    public final String getRegionStatus() {
        return regionStatus;
    }

    /*********************************************************************************************
     * get items
     *
     * @return the items
     */
    public final ProvisionedDevice[] getItems() {
        // Returns the held array itself, so writes made by callers change the items of this
        // response.
        return items;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the type
     */
    public final String getType() {
        return type;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the name
     */
    public final String getName() {
        return name;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the title
     */
    public final String getTitle() {
        return title;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the enabled
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /*********************************************************************************************
     * always returns null
     */
    public final ServiceStatus getStatus() {
        // Callers must handle null, because no field of this response feeds the status.
        return null;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the url
     */
    public final String getUrl() {
        return url;
    }

    /*********************************************************************************************
     * getter
     *
     * @return the public config
     */
    public final com.google.gson.JsonObject getPublicConfig() {
        return publicConfig;
    }
}
