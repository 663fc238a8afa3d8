/*
 * Stand-in for the app's three servers, which can't be had here: the version file host
 * (updates.example), the package host (platform.server.example) and the feedback endpoint
 * (feedback.example). One server on 127.0.0.1 answers all of them, over HTTP and, for the package
 * host's https address, over TLS with a certificate keytool makes for the three names, which it
 * has this JVM's HTTPS connections trust; the JVM finds it through -Djdk.net.hosts.file=stubs/hosts.
 * GET serves the file named by the path's last segment from the folder it is given (ver.info,
 * PowerManage.apk); a feedback POST is checked for its fields, appended to feedback.log in that
 * folder and answered with the reply XML the app reads.
 *
 * By hand: java -cp target/classes com.dradaria.powermanage.standin.UpdateServer FOLDER [PORT [TLS_PORT]]
 */
package com.dradaria.powermanage.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class UpdateServer implements HttpHandler {
    static final String[] FEEDBACK_FIELDS = {"package_name", "content", "email", "model",
            "system_version", "release_version", "app_version"};

    private final File folder;
    private static SSLContext tls;
    private HttpServer server;
    private HttpsServer secure;
    /** Each request as "scheme path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public UpdateServer(File folder) {
        this.folder = folder;
    }

    public UpdateServer start(int port, int tlsPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls()));
        secure.createContext("/", this);
        secure.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        secure.stop(0);
    }

    /** One key pair a JVM, from the JDK's keytool; the JDK's own TLS, whatever else is installed. */
    private static synchronized SSLContext tls() throws IOException {
        if (tls == null) {
            File store = File.createTempFile("standin", ".p12");
            store.delete();
            char[] pass = "standin".toCharArray();
            try {
                new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore",
                        store.getPath(), "-storetype", "PKCS12", "-storepass", "standin", "-alias", "server",
                        "-keyalg", "RSA", "-dname", "CN=platform.server.example", "-validity", "30", "-ext",
                        "SAN=dns:platform.server.example,dns:updates.example,dns:feedback.example")
                        .inheritIO().start().waitFor();
                KeyStore keys = KeyStore.getInstance("PKCS12");
                FileInputStream in = new FileInputStream(store);
                keys.load(in, pass);
                in.close();
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                keyManagers.init(keys, pass);
                TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
                trust.init(keys);
                tls = SSLContext.getInstance("TLS", "SunJSSE");
                tls.init(keyManagers.getKeyManagers(), trust.getTrustManagers(), null);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IOException(e);
            } finally {
                store.delete();
            }
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return tls;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        requests.add((exchange instanceof HttpsExchange ? "https " : "http ") + exchange.getRequestURI().getPath());
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            String code = "1";
            for (String field : FEEDBACK_FIELDS) {
                if (!form.containsKey(field)) {
                    code = "2";
                }
            }
            synchronized (this) {
                FileOutputStream log = new FileOutputStream(new File(folder, "feedback.log"), true);
                log.write((form.toString() + "\n").getBytes("UTF-8"));
                log.close();
            }
            send(exchange, 200, ("<result><code>" + code + "</code><message>"
                    + ("1".equals(code) ? "ok" : "missing field") + "</message></result>").getBytes("UTF-8"));
            return;
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        new UpdateServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 80,
                args.length > 2 ? Integer.parseInt(args[2]) : 443);
    }
}
