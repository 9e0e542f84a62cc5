/*
 * Stand-in for the two services the code calls over TLS (neither can be had): WeChat's sign-in
 * service (api.weixin.qq.com, /sns/oauth2/access_token: the unionid of the auth code, from the
 * wxCodes of seed.json) and the A90 test app's POS gateway (pos-gateway.example:443). A SOCKS5
 * listener on 127.0.0.1 (-DsocksProxyPort; a JVM run with -DsocksProxyHost=127.0.0.1 sends its https
 * URLs and plain sockets there): it takes the CONNECT for host:443 of those two names and serves TLS
 * with a certificate for both, made by keytool on this machine into the file that
 * -Djavax.net.ssl.trustStore names, so that JVM trusts it.
 */
package server;

import com.google.gson.JsonObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class TlsServer {
    private static final String WECHAT = "api.weixin.qq.com";
    private static final String GATEWAY = "pos-gateway.example";

    private TlsServer() {
    }

    /** Makes the certificate when its file is missing and starts listening on the SOCKS port. */
    static void start() {
        int port = Integer.getInteger("socksProxyPort", 18180);
        try {
            listen(port);
        } catch (Exception e) {
            throw new IllegalStateException("TLS stand-in on SOCKS port " + port + ": " + e, e);
        }
    }

    private static void listen(int port) throws Exception {
        File file = new File(System.getProperty("javax.net.ssl.trustStore", System.getProperty("java.io.tmpdir") + "/stub-tls.p12"));
        String pass = System.getProperty("javax.net.ssl.trustStorePassword", "stand-in");
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stand-in",
                    "-keyalg", "EC", "-validity", "3650", "-dname", "CN=" + WECHAT, "-ext", "SAN=dns:" + WECHAT + ",dns:" + GATEWAY,
                    "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", pass)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool could not make " + file);
            }
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(file, pass.toCharArray()), pass.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        ServerSocket socks = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket s = socks.accept();
                daemon(() -> serve(tls, s));
            }
        });
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                System.out.println("[tls] " + e);
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** One SOCKS5 CONNECT (no authentication); only host:443 of the two names is served. */
    private static void serve(SSLContext tls, Socket s) throws Exception {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.readUnsignedByte();                                    // version 5
            in.readFully(new byte[in.readUnsignedByte()]);            // the methods offered
            s.getOutputStream().write(new byte[]{5, 0});
            in.readFully(new byte[3]);                                // 5, CONNECT, 0
            int type = in.readUnsignedByte();
            byte[] address = new byte[type == 3 ? in.readUnsignedByte() : type == 4 ? 16 : 4];
            in.readFully(address);
            String host = type == 3 ? new String(address, StandardCharsets.US_ASCII) : InetAddress.getByAddress(address).getHostAddress();
            int port = in.readUnsignedShort();
            boolean served = port == 443 && (host.equals(WECHAT) || host.equals(GATEWAY));
            s.getOutputStream().write(new byte[]{5, (byte) (served ? 0 : 5), 0, 1, 0, 0, 0, 0, 0, 0});
            if (!served) {
                return;
            }
            SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(s, host, port, false);
            t.setUseClientMode(false);
            String head = head(t.getInputStream());
            String target = head.substring(head.indexOf(' ') + 1, head.indexOf(" HTTP/"));
            String reply = host.equals(WECHAT) ? weChat(target) : gateway(target);
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            String contentType = host.equals(WECHAT) ? "application/json; charset=UTF-8" : "text/xml; charset=UTF-8";
            t.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: " + contentType + "\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n" + reply).getBytes(StandardCharsets.UTF_8));
            t.close();
        }
    }

    /** The request line and headers, up to the blank line. */
    private static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        while (b.indexOf("\r\n\r\n") < 0) {
            int c = in.read();
            if (c < 0) {
                throw new IOException("request ends early");
            }
            b.append((char) c);
        }
        return b.toString();
    }

    /** /sns/oauth2/access_token: the unionid that the auth code stands for, or WeChat's error reply. */
    private static String weChat(String target) {
        JsonObject row = target.startsWith("/sns/oauth2/access_token?")
                ? StubServer.store().find("wxCodes", "code", value(target, "[?&]code=([^&]*)")) : null;
        if (row == null) {
            return "{\"errcode\":40029,\"errmsg\":\"invalid code\"}";
        }
        JsonObject o = Store.without(row, "code");
        o.addProperty("access_token", Store.hex(16));
        o.addProperty("expires_in", 7200);
        return Store.GSON.toJson(o);
    }

    /** The gateway's answer to an InternetPosServlet request: its serial number and code, accepted. */
    private static String gateway(String target) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><TX><REQUEST_SN>" + value(target, "<REQUEST_SN>(.*?)</REQUEST_SN>")
                + "</REQUEST_SN><TX_CODE>" + value(target, "[?&]TXCODE=([^&]*)") + "</TX_CODE><RETURN_CODE>000000</RETURN_CODE></TX>";
    }

    private static String value(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : "";
    }
}
