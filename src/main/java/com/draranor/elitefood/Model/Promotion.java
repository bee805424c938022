package com.draranor.elitefood.Model;

/**
 * Mutable banner entry holding a text, an image and a link, each with a getter and a setter.
 */
public class Promotion{
    private String bannerImage,bannerString,bannerURL;

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    /**
     * Arguments run text, image, link, which differs from the field declaration order, so callers
     * must not swap the first two.
     */
    public Promotion(String bannerString,String bannerImage,String bannerURL) {
        this.bannerString = bannerString;
        this.bannerImage = bannerImage;
        this.bannerURL=bannerURL;
    }

    public void setBannerString(String bannerString) {
        this.bannerString = bannerString;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerString() {
        return bannerString;
    }
}
