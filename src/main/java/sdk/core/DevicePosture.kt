/*
 * Holds one device posture entry: its type, data and metadata.
 */
package sdk.core

data class DevicePosture(
  private val type: String,
  private val data: String,
  private val metadata: DevicePostureMetadata
)
