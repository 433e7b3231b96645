/*
 * Holds one storyboard entry of an authored scene (narration text, an actor's line or an image)
 * and maps it to a list view type through getViewType. Entries sort by sequence through compareTo.
 * copy pulls every content field from another entry, with the id optional, and getImageRes turns a
 * resource into a loadable URL. The private hasChange flag is raised only by changeSequese and
 * changeSide; the plain setters never touch it.
 */
package com.beltetec.czklibrary.data.author;

import android.support.annotation.NonNull;

import com.beltetec.czklibrary.net.api.ResourceConfig;

/**
 * 分镜头
 */
public class UiAuthorStoryboardData implements Comparable<UiAuthorStoryboardData> {
  /**
   * getViewType and changeSide match the TYPE_ strings with contains rather than equals, so a
   * stored value only needs to include the keyword.
   */
  public static final String TYPE_ASIDE = "text";
  public static final String TYPE_DIALOGUE = "actor";
  public static final String TYPE_DIALOGUE_LEFT = "LEFT";
  public static final String TYPE_DIALOGUE_RIGHT = "RIGHT";
  public static final String TYPE_IMAGE = "image";

  /**
   * View types run from 1 to 4; getViewType returns -1 for a type that matches none of them.
   */
  public static final int VIEW_TYPE_ASIDE = 1;
  public static final int VIEW_TYPE_DIALOGUE_LEFT = 2;
  public static final int VIEW_TYPE_DIALOGUE_RIGHT = 3;
  public static final int VIEW_TYPE_IMAGE = 4;

  private String id = "";
  private String sceneId = null;
  private Integer sequence = null;
  private String type = TYPE_ASIDE;
  private String resource = null;
  private String text = "";
  private String actorId = null;
  private String dialogue = "";
  private String direction = "";
  private boolean hasChange = false;// 是否已改变

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getSceneId() {
    return sceneId;
  }

  public void setSceneId(String sceneId) {
    this.sceneId = sceneId;
  }

  public Integer getSequence() {
    return sequence;
  }

  public void setSequence(Integer sequence) {
    this.sequence = sequence;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getResource() {
    return resource;
  }

  public void setResource(String resource) {
    this.resource = resource;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getActorId() {
    return actorId;
  }

  public void setActorId(String actorId) {
    this.actorId = actorId;
  }

  public String getDialogue() {
    return dialogue;
  }

  public void setDialogue(String dialogue) {
    this.dialogue = dialogue;
  }

  public String getDirection() {
    return direction;
  }

  public void setDirection(String direction) {
    this.direction = direction;
  }

  /**
   * Checks TYPE_ASIDE first, then TYPE_DIALOGUE, then TYPE_IMAGE, so the first keyword found wins.
   * A dialogue whose direction contains "RIGHT" maps to 3; any other direction, including the
   * default empty string, maps to 2. For example, type "actor" with direction "LEFT" gives 2.
   */
  public int getViewType() {
    String type = getType();// 类型
    if (type.contains(TYPE_ASIDE)) {
      return VIEW_TYPE_ASIDE;
    } else if (type.contains(TYPE_DIALOGUE)) {
      String direction = getDirection();
      if (direction.contains(TYPE_DIALOGUE_RIGHT)) {
        return VIEW_TYPE_DIALOGUE_RIGHT;
      }
      return VIEW_TYPE_DIALOGUE_LEFT;
    } else if (type.contains(TYPE_IMAGE)) {
      return VIEW_TYPE_IMAGE;
    }
    return -1;
  }


  @Override
  public int compareTo(@NonNull UiAuthorStoryboardData o2) {
    // Both sequences are unboxed, so each must be non-null. The difference gives ascending order:
    // sequence 3 against 5 yields -2, so the entry with 3 sorts first.
    int need = getSequence() - o2.getSequence();// f1-f2
    return need;
  }

  /**
   * Copies every content field from data into this entry, but not hasChange, and takes the id only
   * when isSetId is true. A null data leaves this entry unchanged. Returns this so the call can be
   * chained, as in new UiAuthorStoryboardData().copy(src, false).
   */
  public UiAuthorStoryboardData copy(UiAuthorStoryboardData data, boolean isSetId) {
    if (data != null) {
      setType(data.getType());
      setSceneId(data.getSceneId());
      setText(data.getText());
      setSequence(data.getSequence());
      setActorId(data.getActorId());
      setResource(data.getResource());
      setDialogue(data.getDialogue());
      setDirection(data.getDirection());
      if (isSetId) {
        setId(data.getId());
      }
    }
    return this;
  }

  /**
   * Applies the static rule below to this entry's resource field.
   */
  public String getImageRes() {
    return getImageRes(resource);
  }

  /**
   * Values beginning with "http", which includes "https", are returned unchanged. Anything else is
   * treated as a resource id, so "abc" becomes the resource domain followed by
   * /v1/resource/redirection/abc?from=admin. res must be non-null.
   */
  public static String getImageRes(String res) {
    String url = res;
    if (!url.startsWith("http")) {
      url = ResourceConfig.getResourceDomain() + "/v1/resource/redirection/" + res + "?from=admin";

    }
    return url;
  }

  @Override
  public String toString() {
    return "UiAuthorStoryboardData{" +
        "id='" + id + '\'' +
        ", sceneId='" + sceneId + '\'' +
        ", sequence=" + sequence +
        ", type='" + type + '\'' +
        ", resource='" + resource + '\'' +
        ", text='" + text + '\'' +
        ", actorId='" + actorId + '\'' +
        ", dialogue='" + dialogue + '\'' +
        ", direction='" + direction + '\'' +
        '}';
  }

  ///////////////修改数据///////////

  private void hasChange() {
    this.hasChange = true;// 已修改
  }

  /**
   * 修改顺序
   */
  public void changeSequese(Integer seq) {

    // Compares int values, so equal sequences held in different Integer objects do not count as a
    // change. A null seq or a null current sequence throws inside the try; the exception is only
    // printed, and both sequence and the flag stay untouched.
    try {
      if (seq.intValue() != this.sequence.intValue()) {
        this.sequence = seq;
        hasChange();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 改变方向， 左和右切换
   */
  public void changeSide() {
    try {

      // LEFT and RIGHT swap with each other. Any other direction, such as the default empty
      // string, is left alone and does not raise the change flag.
      if (direction.contains(TYPE_DIALOGUE_LEFT)) {
        hasChange();
        direction = TYPE_DIALOGUE_RIGHT;

      } else if (direction.contains(TYPE_DIALOGUE_RIGHT)) {
        hasChange();
        direction = TYPE_DIALOGUE_LEFT;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }


  }
}
