package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

/** The app's colours beyond Material's, under the names its screens read. */
data class AppColors(
    val mainBackground: Color,
    val secondaryBackground: Color,
    val background: Color,
    val textColorPrimary: Color,
    val textColorSecondary: Color,
    val bgColor: Color = mainBackground,
    val titleColor: Color = textColorPrimary,
    val menuBgColor: Color = secondaryBackground,
)

private val LightAppColors = AppColors(Color(0xFFF5F5F5), Color.White, Color(0xFFF5F5F5), Color(0xFF222222), Color(0xFF777777))
private val DarkAppColors = AppColors(Color(0xFF121212), Color(0xFF242424), Color(0xFF121212), Color(0xFFE6E6E6), Color(0xFF9E9E9E))
private val LocalAppColors = staticCompositionLocalOf { LightAppColors }

/** The one theme of the app; IdeaTheme is another name of it. */
object AppTheme {
    val colors: AppColors
        @Composable get() = LocalAppColors.current
}

typealias IdeaTheme = AppTheme

@Composable
fun AppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    MaterialTheme(
        colors = if (darkTheme) darkColors(primary = Color(0xFFFFC107), secondary = Color(0xFFFFC107))
        else lightColors(primary = Color(0xFF333333), secondary = Color(0xFFFFC107))
    ) {
        CompositionLocalProvider(LocalAppColors provides if (darkTheme) DarkAppColors else LightAppColors, content = content)
    }
}

/** Wraps every page: the theme in the mode chosen in the settings (0 light, 1 dark, else system). */
@Composable
fun PageTheme(content: @Composable () -> Unit) {
    val mode = UserPrefs(LocalContext.current).loadMode()
    AppTheme(if (mode != 0f && mode != 1f) isSystemInDarkTheme() else mode == 1f) {
        Surface(color = MaterialTheme.colors.background, content = content)
    }
}
