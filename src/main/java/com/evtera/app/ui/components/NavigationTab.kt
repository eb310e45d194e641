/*
 * Defines the four app tabs, each with a label, a filled icon for the selected state and an
 * outlined icon otherwise. The companion object adds extra names that resolve to existing entries,
 * so they create no additional tabs.
 */
package com.evtera.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.outlined.Assignment as OutlinedAssignment
import androidx.compose.material.icons.outlined.FactCheck as OutlinedFactCheck
import androidx.compose.material.icons.outlined.Person as OutlinedPerson
import androidx.compose.material.icons.outlined.Speed as OutlinedSpeed
import androidx.compose.ui.graphics.vector.ImageVector

enum class NavigationTab(
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector,
) {
    STUDY("Study", Icons.Filled.Assignment, Icons.Outlined.OutlinedAssignment),
    STATS("Stats", Icons.Filled.Speed, Icons.Outlined.OutlinedSpeed),
    REVIEW("Review", Icons.Filled.FactCheck, Icons.Outlined.OutlinedFactCheck),
    SETTINGS("Settings", Icons.Filled.Person, Icons.Outlined.OutlinedPerson),
    /**
     * The semicolon ends the entry list so that the companion object can follow.
     */
    ;

    @Suppress("UNUSED")
    companion object {
        // Alternative names that map onto the tabs above
        val HOME = STUDY
        val MOCKS = STUDY
        val PRACTICE = STUDY
        val BOOKMARKS = REVIEW
        val ANALYSIS = STATS
    }
}
