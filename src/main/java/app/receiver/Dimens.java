/*
 * Converts lengths between raw display-metric values and the units in DisplayUnit, and reads
 * string and drawable resources with fallbacks. Each conversion reads the application's
 * DisplayMetrics at call time.
 */
package app.receiver;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class Dimens {
    /**
     * Divides by the unit's scale, the inverse of LP2DP: at density 2.0,
     * DP2LP(DENSITY_INDEPENDENT, 100) gives 50. The physical units use xdpi only, and an unknown
     * unit gives 0.
     */
    public static double DP2LP( int nFrom, double dbValue ) {
        final DisplayMetrics dm = AppHelper.sGetApp( ).getResources( ).getDisplayMetrics( );

        switch ( nFrom ) {
        case DisplayUnit.LOGICAL:
            return dbValue;
        case DisplayUnit.DENSITY_INDEPENDENT:
            return dbValue / dm.density;
        case DisplayUnit.SCALED:
            return dbValue / dm.scaledDensity;
        case DisplayUnit.POINT:
            return dbValue * 72.0 / dm.xdpi;
        case DisplayUnit.PIXEL:
            return dbValue / dm.xdpi;
        case DisplayUnit.MILLIMETER:
            return dbValue * 25.4 / dm.xdpi;
        default:
            return 0;
        }
    }

    /**
     * Multiplies by the unit's scale: with xdpi 320, LP2DP(POINT, 72) gives 320, and
     * LP2DP(MILLIMETER, 25.4) also gives 320.
     */
    public static double LP2DP( int nTo, double dbValue ) {
        final DisplayMetrics dm = AppHelper.sGetApp( ).getResources( ).getDisplayMetrics( );

        switch ( nTo ) {
        case DisplayUnit.LOGICAL:
            return dbValue;
        case DisplayUnit.DENSITY_INDEPENDENT:
            return dbValue * dm.density;
        case DisplayUnit.SCALED:
            return dbValue * dm.scaledDensity;
        case DisplayUnit.POINT:
            return dbValue * dm.xdpi * ( 1 / 72.0 );
        case DisplayUnit.PIXEL:
            return dbValue * dm.xdpi;
        case DisplayUnit.MILLIMETER:
            return dbValue * dm.xdpi * ( 1 / 25.4 );
        default:
            return 0;
        }
    }

    /**
     * Resource id 0 returns dft without any lookup, and any exception from the lookup, such as a
     * missing resource, also returns dft.
     */
    public static String getStringOrDefault( int resId, String dft ) {
        if ( resId == 0 ) {
            return dft;
        }

        try {
            return AppHelper.sGetApp( ).getString( resId );
        } catch ( Exception e ) {
            return dft;
        }
    }

    public static Drawable getDrawableOrNull( int resId ) {
        if ( resId == 0 ) {
            return null;
        }

        try {
            return AppHelper.sGetApp( ).getDrawable( resId );
        } catch ( Exception e ) {
            return null;
        }
    }

    /**
     * Multiplies by density through LP2DP: 16 at density 3.0 gives 48.
     */
    public static double toDp( double dbValue ) {
        return toDpInUnit( DisplayUnit.DENSITY_INDEPENDENT, dbValue );
    }

    public static double toDpInUnit( int nUnit, double dbValue ) {
        return LP2DP( nUnit, dbValue );
    }
}
