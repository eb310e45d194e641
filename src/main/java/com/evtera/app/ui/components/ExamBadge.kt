/*
 * Draws the compact pill used for exam, plan and metric labels on several screens. Callers pass
 * both colours, so the badge looks up nothing from the theme.
 */
package com.evtera.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Small rounded label: optional leading icon and bold text in [color] on [containerColor].
 */
@Composable
fun ExamBadge(
    text: String,
    icon: ImageVector? = null,
    color: Color,
    containerColor: Color,
    modifier: Modifier = Modifier
) {
    // The background is applied before the padding, so the colour fills the padded area and the 8
    // by 4 dp inset sits inside the rounded shape.
    Row(
        modifier = modifier
            .background(containerColor, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Without an icon the spacer is skipped too, so the text starts right at the padding. The
        // icon has no description because the text beside it already says it.
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(12.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text = text, color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }
}
