/*
 * Stand-in for the app's own API server, which can't be had here: answers the app's form POSTs by
 * their api field from a data file (${self} in it is its own host:port) and serves GET /<path> from
 * files/ beside that file. Run on its own: java apiserver.ApiServer PORT DATA_FILE
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final HttpServer server;
    private final JsonObject data;
    private final File files;

    public ApiServer(int port, File dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("${self}", getHost())).getAsJsonObject();
        files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        server.createContext("/index.php", this::api);
        server.createContext("/", this::file);
        server.start();
    }

    /** host:port of this server. */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String params = answer(String.valueOf(form.get("api")), form.get("params"));
        JsonObject result = new JsonObject();
        result.addProperty("code", params == null ? 101 : 100);
        result.addProperty("params", params == null ? "" : params);
        send(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The params of the answer to api, or null for an api or id that the data lacks. */
    private String answer(String api, String id) {
        switch (api) {
            case "GetIPList":
                JsonObject hosts = new JsonObject();
                hosts.addProperty("host", data.get("hosts").toString());
                return base64(base64(hosts.toString()));
            case "GetIPtry":
                return "";
            case "WelcomeHome":
                JsonObject welcome = data.getAsJsonObject("welcome").deepCopy();
                welcome.addProperty("ads", welcome.get("ads").toString());
                return welcome.toString();
            case "GetWebInfo":
                JsonElement web = id == null ? null : data.getAsJsonObject("webs").get(id);
                if (web == null) {
                    return null;
                }
                JsonObject info = new JsonObject();
                for (String field : new String[]{"url_address", "bottom", "out"}) {
                    JsonElement value = web.getAsJsonObject().get(field);
                    info.addProperty(field, base64(value.isJsonPrimitive() ? value.getAsString() : value.toString()));
                }
                return info.toString();
            default:
                return null;
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        File file = new File(files, exchange.getRequestURI().getPath());
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("API server on http://" + server.getHost() + "/index.php?c=api&a=index");
    }
}
