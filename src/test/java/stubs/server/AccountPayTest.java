package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class AccountPayTest {

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    private static Http login(String account, String password) throws Exception {
        return Http.form("POST", "/v1/user/login", null,
                "account=" + account + "&account_type=phone&password=" + md5(account + password));
    }

    @Test
    public void loginRefusesAWrongPassword() throws Exception {
        Http r = login("13800000001", "wrong");
        assertEquals(400, r.status);
        assertEquals("invalid_password", r.json().getAsJsonObject().get("error").getAsString());
    }

    @Test
    public void profileNeedsTheTokenLoginIssued() throws Exception {
        String token = login("13800000002", "secret02").json().getAsJsonObject().get("access_token").getAsString();
        assertEquals("Bob", Http.get("/v1/user/profile", token).json().getAsJsonObject()
                .getAsJsonObject("data").get("name").getAsString());
        Http bad = Http.get("/v1/user/profile", "made-up-token");
        assertEquals(401, bad.status);
        assertEquals("invalid_token", bad.json().getAsJsonObject().get("error").getAsString());
    }

    @Test
    public void payOrderIsCreatedUnpaid() throws Exception {
        Http order = Http.send("POST", "/v2/recharge", null, "application/json",
                "{\"value\":600,\"subject\":\"coins\",\"body\":\"60 coins\",\"channel\":\"alipay\"}");
        String id = order.json().getAsJsonObject().get("order_id").getAsString();
        JsonObject result = Http.get("/v2/recharge/result?order_id=" + id, null).json().getAsJsonObject();
        assertFalse(result.get("finished").getAsBoolean());
        assertEquals(404, Http.get("/v2/recharge/result?order_id=nope", null).status);
    }
}
