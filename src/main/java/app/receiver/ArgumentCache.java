package app.receiver;

import java.util.HashMap;

/**
 * Keeps parameter arrays under numeric ids so that only the id travels in an Intent. Id 0 is never
 * handed out.
 */
public class ArgumentCache {
    private final HashMap<Integer, Object[]> m_items = new HashMap<>();
    private int m_nLastId;

    public synchronized int Push(Object[] params) {
        do {
            m_nLastId++;
        } while (m_nLastId == 0 || m_items.containsKey(m_nLastId));
        m_items.put(m_nLastId, params);
        return m_nLastId;
    }

    public synchronized Object[] Pop(int nId) {
        return m_items.remove(nId);
    }

    public synchronized void Remove(int nId) {
        m_items.remove(nId);
    }
}
