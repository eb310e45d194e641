/*
 * App metadata from the config JSON: version strings, update and maintenance flags, domain and
 * support email.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Versions stay as raw strings, and nothing here compares them.
 */
data class AppMetaInfo(
    @SerializedName("name") val name: String,
    @SerializedName("latest_version") val latestVersion: String,
    @SerializedName("min_version") val minVersion: String,
    @SerializedName("update_required") val updateRequired: Boolean,
    @SerializedName("maintenance_mode") val maintenanceMode: Boolean,
    @SerializedName("domain") val domain: String,
    @SerializedName("support_email") val supportEmail: String
)
