/*
 * Carries a chapter's name, order number and charging flag; sequence and charges are wrapper
 * types, so a field left unset stays null instead of taking 0 or false.
 */
package com.beltetec.czklibrary.data.author;

/**
 * The chapter fields sent on create or update.
 */
public class UiAuthorChapterEditData {
    private String name;
    private Integer sequence;
    private Boolean charges;

    public UiAuthorChapterEditData() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Boolean getCharges() {
        return charges;
    }

    public void setCharges(Boolean charges) {
        this.charges = charges;
    }
}
