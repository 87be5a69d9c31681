/*
 * On construction, creates a TcpClient, stores it in the inherited hClientObj field and passes it
 * to setlistener.
 */
package app.net.HPSocket;

import com.voldev.hpsocket.Client.TcpClient;

public class HPSocketTcpClient extends HPSocketBase{

    public HPSocketTcpClient() {
        initClient();
    }

    protected void initClient(){
        hClientObj = new TcpClient(false);
        setlistener(hClientObj);
    }

}
