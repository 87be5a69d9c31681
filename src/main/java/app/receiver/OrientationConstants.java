package app.receiver;

import android.widget.LinearLayout;

public class OrientationConstants {
    /**
     * Same value as LinearLayout.VERTICAL, so it can be passed straight to setOrientation.
     */
    public final static int ORIENTATION_VERTICAL = LinearLayout.VERTICAL;  //android.widget.LinearLayout.VERTICAL
}
