/*
 * Wraps a mutable list of authenticator models for pairing.
 */
package com.teltatec.pingidsdkv2.types

import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel

data class PairingInfo(val authenticators: ArrayList<AuthenticatorModel>)
