package com.draranor.elitefood.Model;

/**
 * One banner of the home screen's slider, as the dashboard's ContentsList gives it.
 */
public class PromotionSlider_Object {
    private String imageLink, title, specialPromotionText;

    public PromotionSlider_Object(String imageLink, String title, String specialPromotionText) {
        this.imageLink = imageLink;
        this.title = title;
        this.specialPromotionText = specialPromotionText;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecialPromotionText() {
        return specialPromotionText;
    }
}
