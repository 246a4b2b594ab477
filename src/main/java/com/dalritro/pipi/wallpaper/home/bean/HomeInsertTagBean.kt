/*
 * Another empty serializable type that @Keep likewise keeps whole.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class HomeInsertTagBean : Serializable
