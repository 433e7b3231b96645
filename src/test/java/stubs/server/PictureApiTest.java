package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class PictureApiTest {

    private static JsonArray call(String query) throws Exception {
        Http r = Http.get("/tupian.php?m=TupianV4x&" + query, null);
        assertEquals(200, r.status);
        return r.json().getAsJsonObject().getAsJsonArray(query.contains("comment") ? "comment_arr" : "pic_arr");
    }

    @Test
    public void newestPicturesPageByOffsetWithoutRepeats() throws Exception {
        JsonArray first = call("a=appindex&rank_tag=1&page_num=0");
        JsonArray rest = call("a=appindex&rank_tag=1&page_num=10");
        assertEquals(first.get(10), rest.get(0));
        assertEquals(first.size() - 10, rest.size());
        Set<String> ids = new HashSet<>();
        for (JsonElement e : first) {
            assertTrue(ids.add(e.getAsJsonObject().get("id").getAsString()));
        }
    }

    @Test
    public void searchReturnsOnlyPicturesWithTheKeyword() throws Exception {
        JsonArray hits = call("a=searchpic&input_tag=cat&page_num=0");
        assertEquals(2, hits.size());
        for (JsonElement e : hits) {
            assertTrue(e.getAsJsonObject().get("pic_tags").getAsString().contains("cat"));
        }
    }

    @Test
    public void writtenCommentIsListed() throws Exception {
        String text = "nice " + System.nanoTime();
        Http w = Http.get("/tupian.php?m=TupianV4x&a=writecomment&topic_id=1&pic_id=102&uid=1001&content="
                + URLEncoder.encode(text, "UTF-8"), null);
        assertEquals(1, w.json().getAsJsonObject().get("result").getAsInt());
        JsonArray list = call("a=piccomment&pic_id=102&page_num=0");
        assertEquals(text, list.get(0).getAsJsonObject().get("comment_msg").getAsString());
    }

    @Test
    public void uploadedPictureIsListedInItsAlbum() throws Exception {
        String id = Http.get("/tupian.php?m=TupianV4x&a=uploadimageinfo&uid=1002&topic_id=5&tag=sea", null)
                .json().getAsJsonObject().get("pic_upload_id").getAsString();
        int before = call("a=topicpiclist&topic_id=5&page_num=0").size();
        String body = "--XX\r\nContent-Disposition: form-data; name=\"haoduouploadedfile\"; filename=\"a.png\"\r\n"
                + "Content-Type: image/png\r\n\r\nnot-really-a-png\r\n--XX--\r\n";
        Http up = Http.send("POST", "/tupian.php?m=TupianV4x&a=uploadimage&pictopicid=" + id, null,
                "multipart/form-data; boundary=XX", body);
        assertEquals("1", up.json().getAsJsonObject().get("result").getAsString());
        JsonArray after = call("a=topicpiclist&topic_id=5&page_num=0");
        assertEquals(before + 1, after.size());
        String url = after.get(0).getAsJsonObject().get("pic_url_1").getAsString();
        assertEquals("not-really-a-png", Http.get(url.substring(Http.BASE.length()), null).body);
    }
}
