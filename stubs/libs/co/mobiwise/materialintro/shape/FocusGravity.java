// Stand-in for MaterialIntroView's focus gravity (library not served here): the replacement rings
// the target's centre.
package co.mobiwise.materialintro.shape;

public enum FocusGravity {
    CENTER
}
