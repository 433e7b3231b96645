package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Calls the stand-in server as the app does: one request, status and JSON body back. */
final class Http {
    static final String BASE = StandInServer.start();
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    final int status;
    final String body;

    private Http(int status, String body) {
        this.status = status;
        this.body = body;
    }

    JsonElement json() {
        return new JsonParser().parse(body);
    }

    static Http get(String path, String token) throws Exception {
        return send("GET", path, token, null, null);
    }

    static Http form(String method, String path, String token, String form) throws Exception {
        return send(method, path, token, "application/x-www-form-urlencoded", form);
    }

    static Http send(String method, String path, String token, String type, String body) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(BASE + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (type != null) {
            b.header("Content-Type", type);
        }
        if (token != null) {
            b.header("Authorization", "bearer " + token);
        }
        HttpResponse<String> r = CLIENT.send(b.build(), HttpResponse.BodyHandlers.ofString());
        return new Http(r.statusCode(), r.body());
    }
}
