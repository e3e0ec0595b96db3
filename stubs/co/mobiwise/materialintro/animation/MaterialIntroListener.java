/*
 * STAND-IN for MaterialIntroView (co.mobiwise.materialintro, not served by any registry):
 * told when the user taps an intro away; gets the intro's usage id.
 */
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
