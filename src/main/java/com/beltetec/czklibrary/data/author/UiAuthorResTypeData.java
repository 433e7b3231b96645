/*
 * Names a kind of resource and holds its tags. Serializable lets it go into an Intent or Bundle,
 * which needs the stored List to be serializable too.
 */
package com.beltetec.czklibrary.data.author;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of stock resource with its tags.
 */
public class UiAuthorResTypeData implements Serializable {
    private String name;
    private List<String> tags;

    public UiAuthorResTypeData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
