package com.beltetec.czklibrary.mvp.page;

import master.flame.danmaku.b.a.a.f_2;
import master.flame.danmaku.b.a.d_2;
import master.flame.danmaku.b.a.l;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a danmaku collection from a JSON array. If the source is null or of another type, the
 * result is empty.
 */
public class JsonDanmakuParser extends master.flame.danmaku.b.b.a_2 {

  @Override
  public l b() {
    return parseDanmakus();
  }

  public f_2 parseDanmakus() {
    if (a != null && a instanceof master.flame.danmaku.b.b.a.a_2) {
      JSONArray data = ((master.flame.danmaku.b.b.a.a_2) a).b();
      return parseArray(data);
    } else {
      f_2 result = new f_2();
      return result;
    }
  }

  private f_2 parseArray(JSONArray array) {
    f_2 result = new f_2();
    if (array == null || array.length() == 0) {
      return result;
    }
    // Entries that are not JSON objects are logged and skipped.
    for (int i = 0; i < array.length(); i++) {
      try {
        JSONObject obj = array.getJSONObject(i);
        if (obj == null) {
          continue;
        }
        result = parseObject(obj, result);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  private f_2 parseObject(JSONObject jsonObject, f_2 danmakus) {
    if (danmakus == null) {
      danmakus = new f_2();
    }
    if (jsonObject == null || jsonObject.length() == 0) {
      return danmakus;
    }
    for (int i = 0; i < jsonObject.length(); i++) {
      // Entries with bad JSON or bad numbers are dropped silently by the catch below.
      try {
        // "c" holds comma-separated fields: [0] time in seconds, [1] color, [2] type, [3] text
        // size. Entries of type 7 are skipped.
        String c = jsonObject.getString("c");
        String[] c_content = c.split(",");
        if (c_content.length > 0) {
          int type = Integer.parseInt(c_content[2]);
          if (type == 7) {
            continue;
          }
          // Converts seconds to milliseconds, e.g. "2.5" becomes 2500.
          long time = ((long) (Float.parseFloat(c_content[0]) * 1000));
          // Forces full alpha, e.g. 16777215 becomes 0xFFFFFFFF.
          int color = Integer.parseInt(c_content[1]) | 0xff000000;
          float textSize = Float.parseFloat(c_content[3]);
          d_2 danmu = h.t.a(type, h);
          if (danmu != null) {
            danmu.d(time);
            danmu.j = textSize * (e - 0.6f);
            danmu.e = color;
            // With alpha forced, only pure black (0xFF000000, -16777216) gives -1. Every other
            // color gives -16777216.
            danmu.h = color <= -16777216 ? -1 : -16777216;
            master.flame.danmaku.b.d.a_2.a(danmu, jsonObject.optString("m", "...."));

            danmu.q = i;
            danmu.a(b);
            danmakus.a(danmu);
          }
        }
      } catch (JSONException | NumberFormatException e) {

      }
    }
    return danmakus;
  }


}
