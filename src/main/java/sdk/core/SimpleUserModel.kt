/*
 * Holds an optional, mutable user id; its string form shows only that id.
 */
package sdk.core

internal data class SimpleUserModel(var id: String? = null) {
    @Override
    override fun toString(): String = "PingOneSimpleUserModel(id=$id)"
}
