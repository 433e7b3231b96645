/*
 * Keeps the app-wide authoring state reached through get(): a cache of stories keyed by id, one
 * AuthorStoryPresenter per user id, and a lazily built edit policy. Stories are registered through
 * getOrAddData, so every caller holds the same instance for a given id. getCur picks the presenter
 * for the signed-in user.
 */
package com.beltetec.czklibrary.data.author.cache;

import android.text.TextUtils;

import com.beltetec.czklibrary.config.AppContext;
import com.beltetec.czklibrary.config.UserHelper;
import com.beltetec.czklibrary.data.author.UiAuthorEditStrict;
import com.beltetec.czklibrary.data.author.UiAuthorStoryData;
import com.beltetec.czklibrary.mvp.author2.AuthorStoryPresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthorCenter {
  // 小说数据
  private Map<String, UiAuthorStoryData> mAuthorStoryDataMap = new ConcurrentHashMap<>();

  //小说编辑控制[分镜，场景，角色]类型控制
  private UiAuthorEditStrict mEditStrict;

  //控制管理器,映射userId
  private Map<String, AuthorStoryPresenter> mAuthorModeMap = new ConcurrentHashMap<>();
  //当前用户控制器
  public AuthorStoryPresenter mAuthorMode;


  /**
   * 添加小说，如果已经存在，会返回存在对象
   */
  public UiAuthorStoryData getOrAddData(UiAuthorStoryData data) {

    // The first object stored for an id wins. A later object with the same id is not stored, and
    // the cached one is returned instead, so callers should use the return value.
    if (data == null) {
      return null;
    }
    UiAuthorStoryData storyData = getData(data.getId());
    if (storyData == null) {
      mAuthorStoryDataMap.put(data.getId(), data);
    } else {
      data = storyData;
    }
    return data;
  }


  /**
   * An empty or null id short-circuits to null, which avoids a lookup with a null key;
   * ConcurrentHashMap rejects null keys.
   */
  public UiAuthorStoryData getData(String id) {
    return TextUtils.isEmpty(id) ? null : mAuthorStoryDataMap.get(id);
  }

  public static AuthorCenter get() {
    return AppContext.getInstance().getAuthorCenter();
  }


  //////////////映射存储/////
  public AuthorStoryPresenter getAuthorMode(String userId) {
    AuthorStoryPresenter authorControl = mAuthorModeMap.get(userId);
    if (authorControl == null) {
      authorControl = new AuthorStoryPresenter();
      mAuthorModeMap.put(userId, authorControl);
    }
    return authorControl;
  }

  /**
   * The presenter is removed from the map before clear runs, so a later getAuthorMode for the same
   * user builds a fresh presenter.
   */
  public void clearAuthorMode(String userId) {
    AuthorStoryPresenter authorControl = mAuthorModeMap.remove(userId);
    if (authorControl != null) {
      authorControl.clear();
    }
  }

  public AuthorStoryPresenter getCur() {// 获取当前用户的编辑控制器
    String userId = UserHelper.getUserId();
    return getAuthorMode(userId);
  }


  /**
   * Built on first request from UiAuthorEditStrict.getDefault and reused after that.
   */
  public UiAuthorEditStrict getEditStrict() {
    if (mEditStrict == null) {
      mEditStrict = UiAuthorEditStrict.getDefault();
    }
    return mEditStrict;
  }
}
