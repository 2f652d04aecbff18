/*
 * Renders one store item as a read-only form row: an inflated item layout filled with the price,
 * quantity, name and image from the spec's details object. Nothing can be edited, so the field
 * reports an empty name and an empty value.
 */
package com.jaltetix.jaltetix.component.controller.form.type;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaltetix.jaltetix.R;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaImageView;
import com.jaltetix.jaltetix.app.view.TaTextView;
import com.jaltetix.jaltetix.component.TaFontSize;
import com.jaltetix.jaltetix.component.controller.form.FieldController;
import com.jaltetix.jaltetix.component.controller.form.FormScreen;

import org.json.JSONException;

/**
 * Display selected items in commerce screen
 */
public class Store_items_attributes extends FieldController {

    public Store_items_attributes(FormScreen context) {
        super(context, new LinearLayout(context));
    }
    @Override
    public void initFromJson(TaJsonObject spec) throws JSONException {

        // Without details the inflated layout is still added, only left unfilled.
        TaJsonObject details = spec.getNullableObject("details");
        LayoutInflater li = LayoutInflater.from(getContext());
        RelativeLayout itemLayout = (RelativeLayout)li.inflate(R.layout.selected_item_layout,null);
        view().addView(itemLayout);
        this.view().setPadding(0,5,5,5);

        if ( details != null ){
            //change textviews
            TaTextView mPrice = (TaTextView) itemLayout.findViewById(R.id.price);
            // A price of "12.50" shows as "$12.50"; a missing price shows an empty string.
            String price = details.getNullableString("price") == null ? "" : "$"+details.getNullableString("price");
            mPrice.text(price).bold().fontSize(TaFontSize.subHeading());

            TaTextView mQty = (TaTextView) itemLayout.findViewById(R.id.qty);
            mQty.text(details.getNullableString("qty")).bold().padding(10,0,0,0).fontSize(TaFontSize.subHeading());

            TaTextView mName = (TaTextView) itemLayout.findViewById(R.id.name);
            mName.text(details.getNullableString("name")).bold().padding(10,0,0,0).fontSize(TaFontSize.heading());

            TaImageView itemImage = (TaImageView) itemLayout.findViewById(R.id.item_image);

            // Prefers the x640 entry of image_urls. When that object or the entry is missing,
            // icon_url is loaded instead, so if image_urls exists without x640 the view is first
            // given a null URL and then the icon.
            String url = null;
            TaJsonObject imageUrls = details.getNullableObject("image_urls");
            if (imageUrls != null) {
                url = imageUrls.getNullableString("x640");
                itemImage.imageUrl(getActivity(), url);
            }
            if (url == null) {
                itemImage.imageUrl(getActivity(), details.getNullableString("icon_url"));
            }
            itemImage.size(50, 50).padding(0,5,0,5);


        }

    }
    @Override
    public LinearLayout view() {
        // The cast holds because the constructor hands the superclass a LinearLayout.
        return (LinearLayout) super.view();
    }

    @Override
    public String getName() { return ""; }

    @Override
    public String getValue() { return ""; }


}
