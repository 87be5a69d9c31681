/*
 * Wraps a ViewPropertyAnimator in a package-visible field; the no-argument constructor leaves it
 * null.
 */
package app.receiver;

import android.view.ViewPropertyAnimator;

public class AnimatorHolder {
    ViewPropertyAnimator m_animator;

    public AnimatorHolder(){
    }

    public AnimatorHolder(ViewPropertyAnimator animator) {
        m_animator = animator;
    }
}
