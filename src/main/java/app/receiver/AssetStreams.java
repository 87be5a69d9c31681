/*
 * Opens a packaged asset with the given access mode, returning null instead of throwing on any
 * failure.
 */
package app.receiver;

import java.io.InputStream;

public class AssetStreams {
    public static InputStream openAsset( String szFileName, int nAccessMode ) {
        try {
            return AppHelper.sGetApp( ).getAssets( ).open( szFileName, nAccessMode );
        } catch ( Exception e ) {
            return null;
        }
    }
}
