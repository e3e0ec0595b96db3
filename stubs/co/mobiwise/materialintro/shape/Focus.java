/*
 * STAND-IN for MaterialIntroView (co.mobiwise.materialintro, not served by any registry):
 * how much of the target the focus frame covers; only the value the app uses.
 */
package co.mobiwise.materialintro.shape;

public enum Focus {
    MINIMUM
}
