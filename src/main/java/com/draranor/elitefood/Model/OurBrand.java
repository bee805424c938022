/*
 * Plain holder for a brand and its details, filled by one of three constructors that each set a
 * different subset of fields; any field a constructor skips stays null.
 */
package com.draranor.elitefood.Model;

import java.util.List;

public class OurBrand {
    private String  BrandImage,BrandName,NoOfBranches,BranchesAPILink,AboutBrand,content;
    private String about,email,fbID,twID,instID,scID,hotline,BranchesJSON;
    private List<PromotionSlider_Object> promotionList;
    /**
     * Full form, which sets every field except promotionList; the BranchesJSON string comes
     * second, right after the image, not next to BranchesAPILink.
     */
    public OurBrand(String bramd_image,String BranchesJSON, String BrandName, String NoOfBranches, String BranchesAPILink, String AboutBrand,
                    String about,String email,String fbID,String twId,String instID,String scID,String hotline,
                    String content) {
        this.BrandImage = bramd_image;
        this.BranchesJSON=BranchesJSON;
        this.BrandName = BrandName;
        this.NoOfBranches = NoOfBranches;
        this.AboutBrand = AboutBrand;
        this.about=about;
        this.email=email;
        this.fbID=fbID;
        this.twID=twId;
        this.instID=instID;
        this.scID=scID;
        this.hotline=hotline;
        this.content=content;
        this.BranchesAPILink=BranchesAPILink;
    }

    /**
     * Slider form with image, branches JSON, name and promotion list; the about, contact and
     * social fields, branch count and API link stay null.
     */
    public OurBrand(String bramd_image,String BranchesJSON, String BrandName,List<PromotionSlider_Object> pl) {
        this.BrandImage = bramd_image;
        this.BranchesJSON=BranchesJSON;
        this.BrandName = BrandName;
        this.promotionList=pl;
    }
    /**
     * Minimal form with only image and name, so every other getter, including getPromotionList,
     * returns null.
     */
    public OurBrand(String bramd_image, String BrandName) {
        this.BrandImage = bramd_image;
        this.BrandName = BrandName;
    }

    public String getBranchesJSON() {
        return BranchesJSON;
    }

    public String getBrandImage() {
        return BrandImage;
    }

    public String getNoOfBranches() {
        return NoOfBranches;
    }

    public String getBrandName() {
        return BrandName;
    }

    /**
     * Returns the same list reference the constructor received, so changes made through it are
     * seen by every holder of that list.
     */
    public List<PromotionSlider_Object> getPromotionList() {
        return promotionList;
    }

    public String getAbout() {
        return about;
    }

    public String getEmail() {
        return email;
    }

    public String getFbID() {
        return fbID;
    }

    public String getTwID() {
        return twID;
    }

    public String getInstID() {
        return instID;
    }

    public String getScID() {
        return scID;
    }

    public String getHotline() {
        return hotline;
    }

    public String getAboutBrand() {
        return AboutBrand;
    }

    public String getContent() {
        return content;
    }

    public String getBranchesAPILink() {
        return BranchesAPILink;
    }
}
