/*
 * Draws the app's bottom navigation bar from the NavigationTab enum, with selected items in the
 * gold accent and the rest muted. It holds no selection state: the caller passes selectedTab and
 * must update it from onSelectTab, so a tap shows nothing until the caller recomposes with the new
 * tab.
 */
package com.evtera.app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.GoldGlow
import com.evtera.app.ui.theme.NavySurface
import com.evtera.app.ui.theme.TextMuted

/**
 * One item per NavigationTab, in declaration order; the selected tab shows its filled icon.
 */
@Composable
fun EvteRaBottomBar(
    selectedTab: NavigationTab,
    onSelectTab: (NavigationTab) -> Unit,
    modifier: Modifier = Modifier
) {
    NavigationBar(modifier = modifier, containerColor = NavySurface) {
        // Adding or reordering enum entries changes the bar directly; there is no separate list
        // here to keep in step.
        NavigationTab.entries.forEach { tab ->
            val selected = tab == selectedTab
            // Tapping the tab that is already selected still calls onSelectTab; whether that does
            // anything is up to the caller.
            NavigationBarItem(
                selected = selected,
                onClick = { onSelectTab(tab) },
                // The label already names the tab, so the icon needs no description of its own.
                icon = { Icon(if (selected) tab.selectedIcon else tab.unselectedIcon, contentDescription = null) },
                label = { Text(tab.title, fontSize = 11.sp, fontWeight = FontWeight.SemiBold) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = GoldAccent,
                    selectedTextColor = GoldAccent,
                    indicatorColor = GoldGlow,
                    unselectedIconColor = TextMuted,
                    unselectedTextColor = TextMuted
                )
            )
        }
    }
}
