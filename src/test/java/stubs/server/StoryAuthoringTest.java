package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;

public class StoryAuthoringTest {

    private static String token(String account, String password) throws Exception {
        return Http.form("POST", "/v1/user/login", null,
                "account=" + account + "&password=" + md5(account + password)).json()
                .getAsJsonObject().get("access_token").getAsString();
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static boolean listed(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aCreatedStoryIsListedUnderTheAuthorsWorks() throws Exception {
        String token = token("13800000002", "secret02");
        Http made = Http.send("POST", "/v1/opus", token, "application/json",
                "{\"name\":\"Moon Bakery\",\"description\":\"Bread at night.\",\"category\":\"campus\"}");
        assertEquals(201, made.status);
        String id = made.json().getAsJsonObject().get("id").getAsString();
        assertTrue(listed(Http.get("/v1/opus", token).json().getAsJsonArray(), id));
        assertEquals(400, Http.send("POST", "/v1/opus", token, "application/json", "{\"description\":\"no name\"}").status);
    }

    @Test
    public void aDeletedChapterGoesToTheRecycleBinAndComesBack() throws Exception {
        String token = token("13800000001", "secret01");
        String cid = Http.send("POST", "/v1/opus/s1/chapter", token, "application/json", "{\"name\":\"Night two\"}")
                .json().getAsJsonObject().get("id").getAsString();
        assertEquals(204, Http.send("DELETE", "/v1/opus/s1/chapter/" + cid, token, null, null).status);
        assertTrue(!listed(Http.get("/v1/opus/s1/chapter?page=0&size=50", token).json().getAsJsonObject()
                .getAsJsonArray("content"), cid));
        JsonArray bin = Http.get("/v1/opus/s1/recycle_bin?page=0&size=50", token).json().getAsJsonObject().getAsJsonArray("content");
        assertEquals(cid, bin.get(0).getAsJsonObject().getAsJsonObject("chapter").get("id").getAsString());
        String rid = bin.get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(204, Http.send("DELETE", "/v1/opus/s1/recycle_bin/" + rid, token, null, null).status);
        assertTrue(listed(Http.get("/v1/opus/s1/chapter?page=0&size=50", token).json().getAsJsonObject()
                .getAsJsonArray("content"), cid));
    }
}
