/*
 * Navigation arguments for the translate destination: the recognized text and an offline language,
 * both empty by default, written as strings by toBundle.
 */
package fragments

import android.os.Bundle
import androidx.navigation.NavArgs

public data class TranslateArgs(
  public val recognizedText: String = "",
  public val offlineLang: String = "",
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("recognizedText", this.recognizedText)
    result.putString("offlineLang", this.offlineLang)
    return result
  }
}
