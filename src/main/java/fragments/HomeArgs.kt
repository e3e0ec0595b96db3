/*
 * Navigation argument for the home destination: an optional LanguagePass, put under "languageData"
 * by toBundle, null when none is given.
 */
package fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.LanguagePass

public data class HomeArgs(
  public val languageData: LanguagePass? = null,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putParcelable("languageData", this.languageData as Parcelable?)
    return result
  }
}
