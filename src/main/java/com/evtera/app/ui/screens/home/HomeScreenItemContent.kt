/*
 * Renders a home-screen section made of a header line and a two-by-two grid of tiles built from
 * the exam and its performance stats. Each tile shows one figure and calls the tab callback with a
 * tab of its own when tapped. The three constructor values are the only inputs, and invoke reads
 * them each time it composes. No other state is held.
 */
package com.evtera.app.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtera.app.data.local.ExamPerformanceStats
import com.evtera.app.data.model.Exam
import com.evtera.app.ui.components.NavigationTab
import com.evtera.app.ui.theme.CyanAccent
import com.evtera.app.ui.theme.GoldAccent
import com.evtera.app.ui.theme.SuccessGreen
import com.evtera.app.ui.theme.TextMuted
import com.evtera.app.ui.theme.WarningAmber

/**
 * Holds the exam, stats and tab callback so this object can be called from an item block as
 * HomeScreenItemContent(...)(this). The item scope arrives as the invoke parameter and is not
 * used.
 */
class HomeScreenItemContent(
    private val currentExam: Exam,
    private val stats: ExamPerformanceStats,
    private val onNavigateTab: (NavigationTab) -> Unit
) {
    /**
     * The 12.dp spacing applies between the header and each of the two rows. Start alignment keeps
     * the header flush left while the rows fill the full width.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
                    // Pillars GridHeader
                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The exam's shortName is placed inside the parentheses. For example, a
                        // shortName of "ABC" gives "Core Pillars (ABC)".
                        Text(
                            text = "Core Pillars (${currentExam.shortName})",
                            color = TextMuted,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.8.sp
                        )

                        // The row fills the width and both tiles use weight 1f, so they split the
                        // space left after the 12.dp gap evenly. Top alignment keeps the tiles
                        // level at their top edge if their heights differ.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // The metric is the size of recentMockAttempts. Three entries read "3
                            // Taken", and an empty list reads "0 Taken".
                            HubTile(
                                title = "Mock Tests",
                                description = "Timed Exam Simulations",
                                metric = "${stats.recentMockAttempts.size} Taken",
                                icon = Icons.Outlined.Timer,
                                accentColor = CyanAccent,
                                onClick = { onNavigateTab(NavigationTab.MOCKS) },
                                modifier = Modifier.weight(1f)
                            )

                            // This figure comes from the exam rather than the stats. An exam with
                            // five categories shows "5 Domains".
                            HubTile(
                                title = "Practice",
                                description = "Targeted Q-Bank",
                                metric = "${currentExam.categories.size} Domains",
                                icon = Icons.Outlined.MenuBook,
                                accentColor = GoldAccent,
                                onClick = { onNavigateTab(NavigationTab.PRACTICE) },
                                modifier = Modifier.weight(1f)
                            )
                        }

                        // This row uses the same width, weights and spacing as the first row, so
                        // the four tiles line up in two equal columns.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // bookmarkCount is printed as it is, with no formatting or limit. Zero
                            // shows "0 Saved".
                            HubTile(
                                title = "Bookmarks",
                                description = "Review Marked Qs",
                                metric = "${stats.bookmarkCount} Saved",
                                icon = Icons.Outlined.BookmarkBorder,
                                accentColor = WarningAmber,
                                onClick = { onNavigateTab(NavigationTab.BOOKMARKS) },
                                modifier = Modifier.weight(1f)
                            )

                            // overallAccuracy is placed in the text by its default string form,
                            // with no rounding here. A whole number such as 72 reads "72% Acc",
                            // while a fractional value keeps its decimals, such as "72.5% Acc".
                            HubTile(
                                title = "Analysis",
                                description = "Readiness & Accuracy",
                                metric = "${stats.overallAccuracy}% Acc",
                                icon = Icons.Outlined.BarChart,
                                accentColor = SuccessGreen,
                                onClick = { onNavigateTab(NavigationTab.ANALYSIS) },
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
    }
}
