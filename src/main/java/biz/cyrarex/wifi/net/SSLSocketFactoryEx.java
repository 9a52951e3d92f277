/*
 * Apache SSLSocketFactory whose sockets come from its own TLS context, initialized with the
 * platform's default trust managers instead of the keystore handed to the superclass. Both
 * overridden createSocket methods delegate to that context, covering new sockets and sockets
 * layered over an existing connection.
 */
package biz.cyrarex.wifi.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {

    /**
     * SSL Context
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * 使用系统默认的信任管理器构建SSL上下文
     */
    public SSLSocketFactoryEx(KeyStore truststore) throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(truststore);
        // 获取系统默认的信任管理
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null keystore makes the factory use the system's default trusted certificates.
        tmf.init((KeyStore) null);
        //重新初始化
        this.sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * 通过sslContext来创建一个SSLSocket
     */
    @Override
    public Socket createSocket() throws IOException {
        return this.sslContext.getSocketFactory().createSocket();
    }

    /**
     * 通过sslContext来创建一个SSLSocket
     */
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS for the given host and port; autoClose decides
        // whether closing the TLS socket also closes the underlying one.
        return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
