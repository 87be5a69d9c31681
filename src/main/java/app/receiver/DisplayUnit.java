package app.receiver;

/**
 * Unit codes for Dimens conversions; any other value converts to 0.
 */
public class DisplayUnit {
    public final static int LOGICAL = 0;//逻辑分辨率
    public final static int DENSITY_INDEPENDENT = 1;// scaled by density
    public final static int SCALED = 2;// scaled by scaledDensity

    public final static int POINT = 3;// 1/72 inch
    public final static int PIXEL = 4;// one inch, xdpi pixels
    public final static int MILLIMETER = 5;// 1/25.4 inch
}
