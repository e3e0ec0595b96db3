/*
 * STAND-IN for MaterialIntroView (co.mobiwise.materialintro, not served by any registry):
 * where the focus frame sits on the target; only the value the app uses.
 */
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
