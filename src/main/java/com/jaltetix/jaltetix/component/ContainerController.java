/*
 * Base for components that hold child components in a ViewGroup. initFromJson builds each entry of
 * "components" through the subclass's addChild, sharing one ComponentBuilder, then hands that
 * builder and a start item to afterAddingChildren.
 */
package com.jaltetix.jaltetix.component;

import android.view.ViewGroup;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

import org.json.JSONException;

public abstract class ContainerController extends ComponentController {

    /**
     * Kept as a ViewGroup so view() can return the narrower type.
     */
    private ViewGroup layout;

    protected ContainerController(TaRichActivity activity, ViewGroup layout) {
        super(activity, layout);
        this.layout = layout;
    }

    @Override
    public ViewGroup view() {
        return layout;
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        ComponentBuilder builder = new ComponentBuilder(getActivity());
        try {
            for (TaJsonObject child : json.getArray("components")) {
                // The flag is read from the container's own spec and copied onto each child, so a
                // container marked "true" marks all its children.
                String isGalleryScrollerChild = json.getNullableString("isGalleryScrollerChild");
                if (isGalleryScrollerChild != null && isGalleryScrollerChild.contentEquals("true")) {
                    // Pass the gallery scroller flag on to each child
                    child.setJsonString("isGalleryScrollerChild", "true");
                }
                addChild(child, builder);
            }

            // The spec's page is 1-based and becomes a 0-based item: page 3 gives 2, and no page
            // gives 0. There is no range check, so page 0 gives -1.
            Integer currentItem = json.getNullableInt("page");
            if (currentItem == null) {
                currentItem = 0;
            } else {
                currentItem -= 1;
            }
            afterAddingChildren(builder, currentItem);
        }
        catch (JSONException ex) {
            // A missing "components" array lands here before any child is added, and
            // afterAddingChildren is then not called.
            TaLog.e(this.getClass(), "Failed parsing json", ex);
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
    }

    protected abstract void addChild(TaJsonObject json, ComponentBuilder builder);

    protected void afterAddingChildren(ComponentBuilder builder, int currentItem) {

    }
}
