package com.jaltetix.jaltetix.component.controller.form;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.gani.lib.screen.GFragment;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.http.TaParams;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.controller.form.type.File;
import com.jaltetix.jaltetix.component.controller.form.type.Location;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Hosts a FormFragment (or the subclass named in the intent) that renders the form page at the
 * url, and routes activity results to the fields that asked for them.
 */
public class FormScreen extends TaRichActivity {
    static final String ARG_URL = "url";
    static final String ARG_PARAMS = "params";
    static final String ARG_FRAGMENT_CLASS = "fragmentClass";

    private final LinkedList<LocationListener> locationListeners = new LinkedList<>();
    private boolean fileUploading;

    public static Intent intent(String path) {
        return intent(path, TaParams.create(), FormFragment.class);
    }

    public static Intent intent(String path, TaParams params, Class<? extends FormFragment> fragmentClass) {
        return intentBuilder(FormScreen.class).withArg(ARG_URL, path).withArg(ARG_PARAMS, params.toImmutable()).withArg(ARG_FRAGMENT_CLASS, fragmentClass).getIntent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentWithToolbar(createNewIntentFragment(), false, savedInstanceState);
    }

    /**
     * Builds the fragment class passed in the intent; without one, or when it can't be built, a
     * plain FormFragment.
     */
    @Override
    protected GFragment createNewIntentFragment() {
        Serializable fragmentClass = args().getSerializable(ARG_FRAGMENT_CLASS);
        if (fragmentClass instanceof Class && FormFragment.class.isAssignableFrom((Class<?>) fragmentClass)) {
            try {
                return (FormFragment) ((Class<?>) fragmentClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
            }
        }
        return new FormFragment();
    }

    @Override
    public FormFragment getMainFragment() {
        return (FormFragment) super.getMainFragment();
    }

    public void setFileUploading(boolean fileUploading) {
        this.fileUploading = fileUploading;
    }

    /**
     * Ends the uploading state and gives the submit button back, as a finished upload does.
     */
    public void setUploadFailed() {
        fileUploading = false;
        actionBar().showRightButton();
    }

    public void addLocationListener(LocationListener listener) {
        locationListeners.add(listener);
    }

    /**
     * A file field starts its picker or camera with its field id as the request code, so the
     * result goes back to the field with that id.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == Location.AUTOCOMPLETE_REQUEST_CODE) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            for (LocationListener listener : locationListeners) {
                listener.notifyLocationSelected(place);
            }
            return;
        }
        FormFragment fragment = getMainFragment();
        if (fragment == null || fragment.getController() == null) {
            return;
        }
        Object field = fragment.getController().getComponentMap().get(requestCode);
        if (field instanceof File) {
            if (data != null && data.getData() != null) {
                ((File) field).getFileFromDevice(data.getData());
            } else {
                ((File) field).getCapturedImage();
            }
        }
    }
}
