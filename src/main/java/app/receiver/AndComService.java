package app.receiver;

import android.app.Service;

import java.util.HashMap;

/**
 * Records the last state each service reported, by service class.
 */
public class AndComService {
    private static final HashMap<Class, Integer> s_states = new HashMap<>();

    public static synchronized void setServiceState(Service service, int nState) {
        s_states.put(service.getClass(), nState);
    }
}
