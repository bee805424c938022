/*
 * Read-only holder for one wheel entry, identified by gamificationID and built by one of two
 * constructors.
 */
package com.draranor.elitefood.Model;

public class Wheel {
    private String title, description, url, image,type,action,expiryDate,gamificationID;

    /**
     * In both constructors the id comes first, ahead of the title.
     */
    public Wheel(String gamificationID,String title, String description, String url, String image, String type, String action, String expiryDate) {
        this.gamificationID = gamificationID;
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
        this.type = type;
        this.action = action;
        this.expiryDate=expiryDate;
    }

    /**
     * Short form for entries without type, action or expiry, so those three getters return null.
     */
    public Wheel(String gamificationID, String title, String description, String url, String image) {
        this.gamificationID = gamificationID;
        this.title = title;
        this.description = description;
        this.url = url;
        this.image = image;
    }

    /**
     * Lowercase after get, unlike the other getters.
     */
    public String getgamificationID() {
        return gamificationID;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

}
