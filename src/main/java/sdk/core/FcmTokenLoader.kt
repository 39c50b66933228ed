/*
 * Copies a saved FCM registration token from SdkPreferences into DataManager when one exists. It
 * then sets the owner's storedVersion to 1 whether or not a token was found.
 */
package sdk.core

class FcmTokenLoader(private val owner: LogFileManager) : () -> Unit{
    override fun invoke() {
        val context = owner.context
        val fcmRegistrationToken = SdkPreferences.getStringValue(
            context,
            "fcm_registration_token"
        )
        if (fcmRegistrationToken != null) {
            val dataManager = DataManager.getOrCreate(context)
            dataManager.setFcmToken(fcmRegistrationToken)
        }
        owner.storedVersion = 1
    }
}
