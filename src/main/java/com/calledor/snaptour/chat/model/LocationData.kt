/*
 * Serializable holder for coordinates, an address and a local image path.
 */
package com.calledor.snaptour.chat.model

import java.io.Serializable

data class LocationData(
    val latitude: Double,
    val longitude: Double,
    val localImagePath: String,
    val address: String
) : Serializable
