/*
 * Holds the resource type list as named groups, each with its child UiAuthorResTypeData entries.
 * It also defines the Type enum for scene, avatar and cover resources.
 */
package com.beltetec.czklibrary.data.author;

import java.io.Serializable;
import java.util.List;

public class UiAuthorResTypeListData {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public enum Type implements Serializable {
        /**
         * Type and key hold the same label in every constant. Only addKey differs, and it is false
         * only for COVER.
         */
        SCENE("场景","场景", true),
        ACTOR("头像","头像", true),
        COVER("封面","封面", false);
        private String type;
        private String key;
        private boolean addKey;

        Type(String type, String key, boolean addKey) {
            this.type = type;
            this.key = key;
            this.addKey = addKey;
        }

        public String getKey() {
            return key;
        }

        /**
         * Returns the key followed by a comma for SCENE and ACTOR, and an empty string for COVER.
         */
        public String getAddKey() {
            return addKey ? key +"," : "";
        }

        public boolean isAddKey() {
            return addKey;
        }

        public String getType() {
            return type;
        }
    }


    public static class GroupsBean {
        private String name;
        private List<UiAuthorResTypeData> children;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<UiAuthorResTypeData> getChildren() {
            return children;
        }

        public void setChildren(List<UiAuthorResTypeData> children) {
            this.children = children;
        }

    }
}
