/*
 * Binds a service for a caller and passes extra objects through the shared ArgumentCache. The
 * objects are pushed under an integer id that travels as an intent extra under
 * cs_strServiceBindParams, the key ParamService.onBind reads. The connection stores the service's
 * IBinder and forwards connect and disconnect events to optional listeners along with a
 * caller-chosen int tag. RemoveData clears both the binder and the cached entry, and it runs on
 * failure, unbind and disconnect.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

public class ServiceBinder {
    public final static String cs_strServiceBindParams = "@service_bind_params";

    public interface ConnectedListener {
        int dispatch( ServiceBinder sender, int nParam, IBinder service );
    }

    public interface DisconnectedListener {
        int dispatch( ServiceBinder sender, int nParam );
    }

    private ConnectedListener connectedListener;
    private DisconnectedListener disconnectedListener;

    protected IBinder binder;
    private ServiceConnection m_conn = new ServiceConnection( ) {
        @Override
        public void onServiceConnected( ComponentName name, IBinder service ) {
            binder = service;
            dispatchConnected( service );
        }

        @Override
        public void onServiceDisconnected( ComponentName name ) {
            RemoveData( );
            dispatchDisconnected( );
        }
    };
    /**
     * Id of this binder's entry in the cache; 0 means nothing is cached.
     */
    int m_nParamDataIdentifier;
    private int connectedListenerTag;
    private int disconnectedListenerTag;

    void RemoveData( ) {
        binder = null;

        if ( m_nParamDataIdentifier != 0 ) {
            ArgumentCache cache = AppHelper.sGetGlobalDataCache( );

            cache.Remove( m_nParamDataIdentifier );
            m_nParamDataIdentifier = 0;
        }
    }

    /**
     * Returns false without binding if a binder is already held or the class is a
     * BroadcastReceiver. On any exception or refused bind, it drops the cached params before
     * returning false.
     */
    public boolean myBindService( Context context, Class serviceClass, Bundle extrasBundle, Object... params ) {
        if ( binder != null ) {
            return false;
        }

        if ( BroadcastReceiver.class.isAssignableFrom( serviceClass ) ) {
            return false;
        }

        RemoveData( );

        ArgumentCache cache = AppHelper.sGetGlobalDataCache( );

        try {
            Intent service = new Intent( context, serviceClass );

            if ( extrasBundle != null ) {
                service.putExtras( extrasBundle );
            }

            // Params are cached only when present, so otherwise the service reads id 0.
            if ( params != null && params.length > 0 ) {
                m_nParamDataIdentifier = cache.Push( params );
                service.putExtra( cs_strServiceBindParams, m_nParamDataIdentifier );
            }

            if ( context.bindService( service, m_conn, Context.BIND_AUTO_CREATE ) ) {
                return true;
            }
        } catch ( Exception e ) {
        }

        RemoveData( );
        return false;
    }

    /**
     * Exceptions from unbindService, such as for a connection that was never registered, are
     * ignored. Explicit unbinding does not trigger onServiceDisconnected, so the disconnected
     * listener is not called here.
     */
    public void myUnbindService( Context context ) {
        try {
            context.unbindService( m_conn );
        } catch ( Exception e ) {
        }

        RemoveData( );
    }

    /**
     * The listener and its tag are read together under the lock and then called outside it. With
     * no listener set, the result is 0.
     */
    public int dispatchConnected( IBinder binder ) {
        ConnectedListener cb;
        int nParam;

        synchronized ( this ) {
            cb = connectedListener;
            nParam = connectedListenerTag;
        }

        if ( cb == null ) {
            return 0;
        }

        return cb.dispatch( this, nParam, binder );
    }

    public int dispatchDisconnected( ) {
        DisconnectedListener cb;
        int nParam;

        synchronized ( this ) {
            cb = disconnectedListener;
            nParam = disconnectedListenerTag;
        }

        if ( cb == null ) {
            return 0;
        }

        return cb.dispatch( this, nParam );
    }

    /**
     * Setting both fields under one lock keeps a dispatch from pairing one listener with another's
     * tag. Passing null removes the listener.
     */
    public void setConnectedListener( ConnectedListener listener, int nParam ) {
        synchronized ( this ) {
            connectedListener = listener;
            connectedListenerTag = nParam;
        }
    }

    public void setDisconnectedListener( DisconnectedListener l, int nParam ) {
        synchronized ( this ) {
            disconnectedListener = l;
            disconnectedListenerTag = nParam;
        }
    }
}
