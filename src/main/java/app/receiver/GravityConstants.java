/*
 * Re-exports three android.view.Gravity values as constants: no gravity, top, and center vertical.
 */
package app.receiver;

import android.view.Gravity;

public class GravityConstants {
    public final static int GRAVITY_NONE = Gravity.NO_GRAVITY;
    public final static int GRAVITY_TOP = Gravity.TOP;   //android.view.Gravity.TOP
    public final static int GRAVITY_CENTER_VERTICAL = Gravity.CENTER_VERTICAL;   //android.view.Gravity.CENTER_VERTICAL
}
