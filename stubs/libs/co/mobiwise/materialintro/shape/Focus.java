// Stand-in for MaterialIntroView's focus size (library not served here): the replacement rings the
// whole target.
package co.mobiwise.materialintro.shape;

public enum Focus {
    ALL
}
