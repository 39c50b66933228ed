package sdk.core

/**
 * The application part of the mobile payload.
 */
class AppInfo(val application: MobilePayloadApplicationModel)
