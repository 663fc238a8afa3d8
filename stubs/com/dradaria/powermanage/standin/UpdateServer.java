/*
 * Stand-in for the app's three servers, which can't be had here: the version file host
 * (updates.example), the package host (platform.server.example) and the feedback endpoint
 * (feedback.example). One HTTP server on 127.0.0.1 answers all of them; the JVM finds it through
 * -Djdk.net.hosts.file=stubs/hosts. GET serves the file named by the path's last segment from the
 * folder it is given (ver.info, PowerManage.apk); a feedback POST is checked for its fields,
 * appended to feedback.log in that folder and answered with the reply XML the app reads.
 *
 * By hand: java -cp target/classes com.dradaria.powermanage.standin.UpdateServer FOLDER [PORT]
 */
package com.dradaria.powermanage.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateServer implements HttpHandler {
    static final String[] FEEDBACK_FIELDS = {"package_name", "content", "email", "model",
            "system_version", "release_version", "app_version"};

    private final File folder;
    private HttpServer server;

    public UpdateServer(File folder) {
        this.folder = folder;
    }

    public UpdateServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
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
        new UpdateServer(new File(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : 80);
    }
}
