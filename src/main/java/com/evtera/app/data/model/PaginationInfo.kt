/*
 * Holds paging metadata that Gson maps from snake_case JSON keys onto camelCase fields; every
 * field is declared non-null with no default value.
 */
package com.evtera.app.data.model

import com.google.gson.annotations.SerializedName

data class PaginationInfo(
    @SerializedName("current_page") val currentPage: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("total_records") val totalRecords: Int,
    @SerializedName("total_pages") val totalPages: Int,
    @SerializedName("has_next") val hasNext: Boolean,
    @SerializedName("has_prev") val hasPrev: Boolean
)
