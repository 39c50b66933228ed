/*
 * A value type that identifies a mobile application by its bundle id: two instances are equal
 * exactly when their bundle ids are equal, and both the hash code and the text form come from that
 * id alone.
 */
package sdk.core

class MobilePayloadApplicationModel(
    private val bundleId: String

) {
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is MobilePayloadApplicationModel) {
            return false
        }
        if (bundleId != o.bundleId) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return bundleId.hashCode()
    }

    override fun toString(): String {
        return "MobilePayloadApplicationModel(bundleId=$bundleId)"
    }
}
