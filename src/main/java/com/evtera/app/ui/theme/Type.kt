package com.evtera.app.ui.theme

import androidx.compose.material3.Typography

// Material 3's default type scale, used as the app's typography.
val Typography = Typography()
