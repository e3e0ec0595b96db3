/*
 * Navigation argument for the language selector: the isLeft flag, false by default.
 */
package fragments

import androidx.navigation.NavArgs

public data class LanguageSelectorFragmentArgs(
  public val isLeft: Boolean = false,
) : NavArgs
