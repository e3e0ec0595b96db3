/*
 * Carries the ParamsPass of the phrase detail destination under the key "phraseArgs". toBundle
 * stores it as Parcelable if ParamsPass implements that, else as Serializable, and fromBundle
 * reads it back, checking that it is there and not null.
 */
package fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.ParamsPass
import java.io.Serializable
import java.lang.IllegalArgumentException
import java.lang.UnsupportedOperationException
import kotlin.Suppress
import kotlin.jvm.JvmStatic

public data class PhraseDetailFragmentArgs(
  public val phraseArgs: ParamsPass,
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    // The check runs on the class at run time, so Parcelable wins when ParamsPass implements both.
    if (Parcelable::class.java.isAssignableFrom(ParamsPass::class.java)) {
      result.putParcelable("phraseArgs", this.phraseArgs as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ParamsPass::class.java)) {
      result.putSerializable("phraseArgs", this.phraseArgs as Serializable)
    } else {
      throw UnsupportedOperationException(ParamsPass::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  public companion object {
    @JvmStatic
    @Suppress("DEPRECATION")
    public fun fromBundle(bundle: Bundle): PhraseDetailFragmentArgs {
      // Set so the bundle can rebuild ParamsPass with this app's classes when it reads the value.
      bundle.setClassLoader(PhraseDetailFragmentArgs::class.java.classLoader)
      val __phraseArgs : ParamsPass?
      if (bundle.containsKey("phraseArgs")) {
        if (Parcelable::class.java.isAssignableFrom(ParamsPass::class.java) ||
            Serializable::class.java.isAssignableFrom(ParamsPass::class.java)) {
          // The same class check as toBundle, so either stored form reads back through one cast.
          __phraseArgs = bundle.get("phraseArgs") as ParamsPass?
        } else {
          throw UnsupportedOperationException(ParamsPass::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key present with a null value is refused just like a missing key, as the argument is
        // non-null.
        if (__phraseArgs == null) {
          throw IllegalArgumentException("Argument \"phraseArgs\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phraseArgs\" is missing and does not have an android:defaultValue")
      }
      return PhraseDetailFragmentArgs(__phraseArgs)
    }
  }
}
