/*
 * Serializable value object for one branch, built once through its constructor and read through
 * getters, so it can be put into a Bundle or Intent.
 */
package com.draranor.elitefood.Model;

import java.io.Serializable;

public class OurBranche implements Serializable {
    /**
     * Coordinates, distance and points conversion are kept as text, and callers must parse them;
     * content is never assigned here, so getContent returns null.
     */
    private String id, name, branchTitle, address, img, pointsConversion, latitude, longitude, distance, openingHours, content;
    private boolean open;
    /**
     * Parameter order matters because most values share the String type: open comes between
     * distance and openingHours.
     */
    public OurBranche(String id, String name, String branchTitle, String address,
                      String img, String pointsConversion, String latitude,
                      String longitude, String distance, boolean open, String openingHours) {
        this.id = id;
        this.name = name;
        this.branchTitle = branchTitle;
        this.address = address;
        this.img = img;
        this.pointsConversion=pointsConversion;
        this.latitude = latitude;
        this.longitude = longitude;
        this.distance = distance;
        this.open = open;
        this.openingHours = openingHours;

    }
    public String getContent() {
        return content;
    }
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBranchTitle() {
        return branchTitle;
    }

    public String getAddress() {
        return address;
    }

    public String getImg() {
        return img;
    }

    public String getPointsConversion() {
        return pointsConversion;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getOpeningHours() {
        return openingHours;
    }
    public boolean isOpen() {
        return open;
    }
}
