// Stand-in for MaterialIntroView's listener (library not served here): told which hint the user
// touched.
package co.mobiwise.materialintro.animation;

public interface MaterialIntroListener {
    void onUserClicked(String materialIntroViewId);
}
