/*
 * STAND-IN for MaterialIntroView (co.mobiwise.materialintro, not served by any registry):
 * the shape of the focus frame; only the value the app uses.
 */
package co.mobiwise.materialintro.shape;

public enum ShapeType {
    RECTANGLE
}
