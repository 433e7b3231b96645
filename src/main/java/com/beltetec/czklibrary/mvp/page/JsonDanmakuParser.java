/*
 * Turns a JSON array of comment objects into danmaku items for the flame danmaku engine. parse
 * delegates to parseDanmakus, which reads only a JSONSource and otherwise returns an empty
 * collection. parseArray walks the array and hands each object to parseObject, which appends at
 * most one item to the shared collection. Each object carries a comma-separated "c" field holding
 * time, color, type and text size, plus its text in "m".
 */
package com.beltetec.czklibrary.mvp.page;

import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDanmakuParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {

  @Override
  public IDanmakus parse() {
    return parseDanmakus();
  }

  public Danmakus parseDanmakus() {
    if (mDataSource != null && mDataSource instanceof master.flame.danmaku.danmaku.parser.android.JSONSource) {
      JSONArray data = ((master.flame.danmaku.danmaku.parser.android.JSONSource) mDataSource).data();
      return parseArray(data);
    } else {
      return new Danmakus();
    }
  }

  private Danmakus parseArray(JSONArray array) {
    Danmakus result = new Danmakus();
    if (array == null || array.length() == 0) {
      return result;
    }
    // getJSONObject throws on a non-object entry; the exception is printed and the loop goes on,
    // so one bad entry does not drop the rest.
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

  private Danmakus parseObject(JSONObject jsonObject, Danmakus danmakus) {
    if (danmakus == null) {
      danmakus = new Danmakus();
    }
    if (jsonObject == null || jsonObject.length() == 0) {
      return danmakus;
    }
    // Single-pass loop, used so that continue can skip an item; type 7 items are skipped this way.
    for (int i = 0; i < 1; i++) {
      try {
        String c = jsonObject.getString("c");
        String[] c_content = c.split(",");
        if (c_content.length > 0) {
          // A missing "c" or an unparsable number throws, is swallowed below, and drops only this
          // entry.
          int type = Integer.parseInt(c_content[2]);
          if (type == 7) {
            continue;
          }
          // For c = "1.5,16777215,1,25": time 1500, color 16777215 | 0xff000000 = -1 (opaque
          // white), type 1, and text size 25 scaled by mDispDensity - 0.6.
          long time = ((long) (Float.parseFloat(c_content[0]) * 1000));
          int color = Integer.parseInt(c_content[1]) | 0xff000000;
          float textSize = Float.parseFloat(c_content[3]);
          BaseDanmaku danmu = mContext.mDanmakuFactory.createDanmaku(type, mContext);
          if (danmu != null) {
            danmu.setTime(time);
            danmu.textSize = textSize * (mDispDensity - 0.6f);
            danmu.textColor = color;
            // With the alpha byte forced on, color is never below -16777216, so this test holds
            // only for opaque black (input 0), which gets a white shadow; every other color gets a
            // black shadow.
            danmu.textShadowColor = color <= -16777216 ? -1 : -16777216;
            master.flame.danmaku.danmaku.util.DanmakuUtils.fillText(danmu, jsonObject.optString("m", "...."));

            // index is the count before adding, so items are numbered 0, 1, 2 in insertion order.
            danmu.index = danmakus.size();
            danmu.setTimer(mTimer);
            danmakus.addItem(danmu);
          }
        }
      } catch (JSONException | NumberFormatException e) {

      }
    }
    return danmakus;
  }


}
