/*
 * Draws a clickable card for the home hub: a tinted icon box, a bold title, a single-line
 * description and a metric badge, stacked top to bottom. One accentColor drives the icon tint, its
 * box wash and the badge text, so that parameter alone recolours all of the tile's highlights.
 */
package com.evtera.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtera.app.ui.components.ExamBadge
import com.evtera.app.ui.theme.NavyCard
import com.evtera.app.ui.theme.NavyCardBorder
import com.evtera.app.ui.theme.NavyElevated
import com.evtera.app.ui.theme.TextPrimary
import com.evtera.app.ui.theme.TextSecondary

/**
 * One tile of the hub grid: an icon in [accentColor], the title, a one-line description and the
 * metric as a badge. The whole tile is clickable.
 */
@Composable
fun HubTile(
    title: String,
    description: String,
    metric: String,
    icon: ImageVector,
    accentColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // clip comes before clickable, so the touch ripple stays inside the rounded corners. Padding
    // comes last, so the inner margin is part of the tappable area too.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(NavyCard)
            .border(1.dp, NavyCardBorder, RoundedCornerShape(14.dp))
            .clickable { onClick() }
            .padding(14.dp)
    ) {
        // The box background is the accent at 12% alpha, a faint wash behind the full-strength
        // icon.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(accentColor.copy(alpha = 0.12f), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = accentColor, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.height(10.dp))
        Text(text = title, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        // maxLines = 1 cuts a long description at one line, so the text cannot make this tile
        // taller.
        Text(text = description, color = TextSecondary, fontSize = 11.sp, maxLines = 1)
        Spacer(Modifier.height(10.dp))
        // The badge gets no icon and uses the shared elevated surface, so only its text carries
        // the tile's accent.
        ExamBadge(text = metric, color = accentColor, containerColor = NavyElevated)
    }
}
