package stubs.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;

import org.junit.Test;

public class ComicStoryTest {

    private static String userToken() throws Exception {
        return Http.form("POST", "/v1/user/login", null,
                "account=13800000001&password=" + md5("13800000001secret01")).json()
                .getAsJsonObject().get("access_token").getAsString();
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new java.math.BigInteger(1,
                java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    @Test
    public void configCarriesTheServersOwnAddress() throws Exception {
        assertEquals(Http.BASE, Http.get("/v1/app/config/android/1.0/comic_app_config", null).json()
                .getAsJsonObject().getAsJsonObject("domain").get("comicq").getAsString());
    }

    @Test
    public void comicSearchFiltersByKeyword() throws Exception {
        JsonArray hits = Http.get("/v1/comic-search/search?keyword=noodle&page=0&size=10", null).json()
                .getAsJsonObject().getAsJsonArray("content");
        assertEquals(1, hits.size());
        assertEquals("c3", hits.get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void bookshelfAddAndRemovePersist() throws Exception {
        String token = userToken();
        int before = Http.get("/v1/comicq/bookshelf", token).json().getAsJsonArray().size();
        Http.form("POST", "/v1/comicq/bookshelf", token, "comic_id=c2");
        assertEquals(before + 1, Http.get("/v1/comicq/bookshelf", token).json().getAsJsonArray().size());
        Http.send("DELETE", "/v1/comicq/bookshelf", token, "application/json", "[\"c2\"]");
        assertEquals(before, Http.get("/v1/comicq/bookshelf", token).json().getAsJsonArray().size());
    }

    @Test
    public void paidChapterOpensOnlyAfterItIsBought() throws Exception {
        String token = userToken();
        assertEquals(403, Http.get("/v1/opus/data/s1/chapter/s1-2/sb", token).status);
        assertEquals(204, Http.form("POST", "/v1/opus/pay/chapters", token, "oid=s1&cids=s1-2&currency=MONEY").status);
        assertEquals(200, Http.get("/v1/opus/data/s1/chapter/s1-2/sb", token).status);
    }
}
