/*
 * Base service that gets caller parameters back from the shared ArgumentCache, using an integer id
 * read from the intent, and passes them with their count to hooks that subclasses override.
 * Binding reads the id under ServiceBinder's key and starting reads it under
 * "@service_start_params". A missing extra yields id 0.
 */
package app.receiver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ParamService extends Service {

    @Override
    public IBinder onBind( Intent intent ) {
        int nIdentifier = intent.getIntExtra( ServiceBinder.cs_strServiceBindParams, 0 );

        ArgumentCache cache = AppHelper.sGetGlobalDataCache( );
        Object[] params = cache.Pop( nIdentifier );

        return onBindWithParams( intent, params, params != null ? params.length : 0 );
    }

    @Override
    public void onCreate( ) {
        super.onCreate( );

        // This runs before onInitialize, so subclass setup may do disk or network work on the main
        // thread.
        AppHelper.sPermitDiskAndNetworkOperInsideUIThread( );

        onInitialize( );
    }

    @Override
    public void onDestroy( ) {
        onTeardown( );

        super.onDestroy( );
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId ) {
        int ret = super.onStartCommand( intent, flags, startId );

        Object[] params = null;
        // The intent can be null when the system restarts a sticky service; params then stay null
        // and the count is 0.
        if ( intent != null ) {
            int nIdentifier = intent.getIntExtra( "@service_start_params", 0 );

            ArgumentCache cache = AppHelper.sGetGlobalDataCache( );
            params = cache.Pop( nIdentifier );
        }

        onStartWithParams( intent, params, params != null ? params.length : 0 );
        return ret;
    }

    @Override
    public boolean onUnbind( Intent intent ) {
        onUnbindCallback( );
        // Returning false means onRebind is not called for later bindings.
        return false;
    }

    public void onInitialize( ) {

    }

    public void onTeardown( ) {

    }

    public void onStartWithParams( Intent intent, Object[] params, int nParamCount ) {
    }

    public IBinder onBindWithParams( Intent intent, Object[] params, int nParamCount ) {
        return null;
    }

    public void onUnbindCallback( ) {

    }
}
