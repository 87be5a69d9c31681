/*
 * Declares no members of its own; all behavior comes from SocketListenerBase.
 */
package app.net.HPSocket;

public class HPSocketBase extends SocketListenerBase {
    
}
