/*
 * One expandable parent row for the expandable recycler view library, holding a title, a brand
 * logo URL, a promotions URL and a random UUID.
 */
package com.draranor.elitefood.Model;

import com.bignerdranch.expandablerecyclerview.Model.ParentObject;

import java.util.List;
import java.util.UUID;

public class TitleParent implements ParentObject {
    private String title,brandlogoUrl,promotionsUrl;
    private UUID id;
    private List<Object> mChildrenList;

    public String getPromotionsUrl() {
        return promotionsUrl;
    }

    public void setPromotionsUrl(String promotionsUrl) {
        this.promotionsUrl = promotionsUrl;
    }

    public String getBrandlogoUrl() {
        return brandlogoUrl;
    }

    public void setBrandlogoUrl(String brandlogoUrl) {
        this.brandlogoUrl = brandlogoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public TitleParent(String title, String brandlogoUrl, String promotionsUrl) {
        this.title = title;
        this.brandlogoUrl=brandlogoUrl;
        this.promotionsUrl=promotionsUrl;
        // Each instance gets a fresh random id, which setId can replace.
        id = UUID.randomUUID();
    }

    public UUID getId() {
        return id;
    }

    @Override
    public List<Object> getChildObjectList() {
        return mChildrenList;
    }

    @Override
    public void setChildObjectList(List<Object> list) {
        mChildrenList = list;
    }
}
