/*
 * Partner card entry with id, type id, name, pan and image reference, plus a selection flag read
 * through isSelect.
 */
package com.obmerex.content.model;

public class PartnerCard {

    private int id;

    private int typeId;

    private String name;

    private String pan;

    private String image;

    /**
     * Set to false in the constructor, and nothing in this class changes it afterwards.
     */
    private boolean isSelect;

    public PartnerCard(int id, int typeId, String name, String pan, String image) {

        this.id = id;
        this.typeId = typeId;
        this.name = name;
        this.pan = pan;
        this.image = image;
        this.isSelect = false;
    }


    public int getTypeId() {
        return typeId;
    }

    public int getId() {
        return id;
    }

    public String getPan() {
        return pan;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }
}
