/*
 * Gson-mapped topic record: the JSON keys id and name bind to these fields.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

data class Topic(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
