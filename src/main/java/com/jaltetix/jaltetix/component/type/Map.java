/*
 * Shows a map for the JSON's coordinates, but only when the activity has a main fragment and that
 * fragment's detail-screen controller reports its primary content layout as visible. A
 * TaMapFragment is given the latitude and longitude, and the view it creates is added as a child
 * of this component's TaLayout.
 */
package com.jaltetix.jaltetix.component.type;

import android.view.LayoutInflater;

import com.jaltetix.jaltetix.app.TaMapFragment;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaLayout;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.app.view.TaRichFragment;
import com.jaltetix.jaltetix.component.ComponentController;
import com.jaltetix.jaltetix.screen.ComponentDetailScreenController;

public class Map extends ComponentController {

    private LayoutInflater inflater;
    private TaMapFragment mFrag;

    public Map(TaRichActivity activity) {
        super(activity, new TaLayout(activity));
    }

    @Override
    public TaLayout view() {
        return (TaLayout) super.view();
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        // Each call makes a new inflater and map fragment, so the map follows only the JSON of the
        // latest call.
        inflater = LayoutInflater.from(getContext());
        mFrag = new TaMapFragment();
        Double latitude = json.getNullableDouble("latitude");
        Double longitude = json.getNullableDouble("longitude");

        ComponentDetailScreenController detailScreenController;
        TaRichFragment mainFragment = getContext().getMainFragment();
        if(mainFragment != null) {
            detailScreenController = (ComponentDetailScreenController) mainFragment.getController();
            if(detailScreenController.getPrimaryContentLayoutVisible()){
                // Both coordinates must be present; with either one missing, no map view is added.
                if(latitude != null && longitude != null){
                    mFrag.setLatLng(latitude, longitude);

                    // The fragment's onCreateView is called directly, with the main fragment's
                    // arguments, and the view it returns is added as a child; the value addChild
                    // returns is given a minimum height of 1000.
                    view().addChild(mFrag.onCreateView(inflater, view(), getActivity().getMainFragment().getArguments(), getContext())).setMinimumHeight(1000);
                }
            }
        }
    }
}
