/*
 * Supplies the pages of a ViewPager. instantiateItem inflates a slider_item, fills it from the
 * promotion at that position, adds it to the container and returns the page view itself as the
 * key. isViewFromObject then matches by identity, and destroyItem removes that same view. The page
 * count is the list size at each call.
 */
package com.draranor.elitefood.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.draranor.elitefood.Model.PromotionSlider_Object;
import com.draranor.elitefood.R;
import com.draranor.elitefood.app.AppController;

import java.util.List;

/**
 * The pages of the home screen's banner slider: image, title and text of each promotion.
 */
public class PromotionsSliderAdapter extends PagerAdapter {

    private final Context context;
    private final List<PromotionSlider_Object> promotionList;

    public PromotionsSliderAdapter(Context context, List<PromotionSlider_Object> promotionList) {
        this.context = context;
        this.promotionList = promotionList;
    }

    @Override
    public int getCount() {
        return promotionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PromotionSlider_Object promotion = promotionList.get(position);
        // The page is inflated without attaching so that it can be added below and returned as the
        // key.
        View page = LayoutInflater.from(context).inflate(R.layout.slider_item, container, false);
        ((NetworkImageView) page.findViewById(R.id.sliderImage)).setImageUrl(promotion.getImageLink(), AppController.getInstance().getImageLoader());
        ((TextView) page.findViewById(R.id.sliderTitle)).setText(promotion.getTitle());
        ((TextView) page.findViewById(R.id.sliderText)).setText(promotion.getSpecialPromotionText());
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
