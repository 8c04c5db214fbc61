/*
 * Holds one KYC proof as three strings: its id, its proof name and its image. The fields start as
 * null.
 */
package com.selvirix.flitzen.baankalocker.Items;

public class KYC_Proof_Item {

    String id, name, image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
