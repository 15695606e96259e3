/*
 * Holds one pharmacy's contact and location fields and is Serializable; only distance has no
 * default, so callers must pass it, even as null.
 */
package com.dravibex.testato.schemas.models

import java.io.Serializable

data class PharmacyModel(
    val unit: String = "",
    val phoneNumber: String = "",
    val address: String = "",
    val distance: String?,
    val city: String = "",
    val latitude: Double = 0.0,
    val state: String = "",
    val userName: String = "",
    val longitude: Double = 0.0
):Serializable
