/*
 * Serialises authoring lists to JSON with one shared Gson instance and logs each result.
 * Storyboards are wrapped in a CbStoryboardListData page envelope, while actors and scenes go out
 * as bare JSON arrays. In every case a null list is treated as empty.
 */
package com.beltetec.czklibrary.data.author.cache;

import com.google.gson.Gson;
import com.beltetec.czklibrary.config.DebugLog;
import com.beltetec.czklibrary.data.author.UiAuthorActorData;
import com.beltetec.czklibrary.data.author.UiAuthorSceneData;
import com.beltetec.czklibrary.data.author.UiAuthorStoryboardData;
import com.beltetec.czklibrary.data.author.list.CbStoryboardListData;

import java.util.ArrayList;
import java.util.List;

public class JsonConvert {
  private static Gson sGson;
  private static final String TAG = "JsonConvert";

  /**
   * Created lazily on the first call and reused by all three converters.
   */
  public static Gson getGson() {
    if (sGson == null) {
      sGson = new Gson();
    }
    return sGson;
  }


  //null返回默认
  public static String convertStoryboard(List<UiAuthorStoryboardData> data) {
    List<UiAuthorStoryboardData> sourceList = data;
    if (sourceList == null) {
      sourceList = new ArrayList<>();
    }

    // Fills the envelope as one page holding the whole list: first and last are true, the page
    // number is 0 and there is one page in total. Every count equals the list size, so three
    // entries give numberOfElements, totalElements and size of 3. An empty or null list still
    // reports one page, with counts of 0.
    CbStoryboardListData sourceData = new CbStoryboardListData();
    sourceData.setContent(sourceList);
    sourceData.setFirst(true);
    sourceData.setLast(true);
    sourceData.setNumber(0);
    sourceData.setNumberOfElements(sourceList.size());
    sourceData.setTotalElements(sourceList.size());
    sourceData.setTotalPages(1);
    sourceData.setSize(sourceList.size());

    Gson gson = getGson();
    String jsonString = gson.toJson(sourceData);
    DebugLog.logInfo(TAG + "分镜", jsonString);
    return jsonString;
  }


  public static String convertActor(List<UiAuthorActorData> data) {
    List<UiAuthorActorData> sourceList = data;
    if (sourceList == null) {
      sourceList = new ArrayList<>();
    }
    Gson gson = getGson();
    // A null list therefore serialises as an empty array, "[]"; convertScene below behaves the
    // same way.
    String jsonString = gson.toJson(sourceList);
    DebugLog.logInfo(TAG + "角色", jsonString);
    return jsonString;
  }

  public static String convertScene(List<UiAuthorSceneData> data) {
    List<UiAuthorSceneData> sourceList = data;
    if (sourceList == null) {
      sourceList = new ArrayList<>();
    }
    Gson gson = getGson();
    String jsonString = gson.toJson(sourceList);
    DebugLog.logInfo(TAG + "场景", jsonString);
    return jsonString;
  }


}
