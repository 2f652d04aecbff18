/*
 * Creates form components from JSON specs by reflection and collects them in insertion order. The
 * "type" value picks a class under this package's "type" subpackage, which is constructed with the
 * activity. The instance is stored at once, and its JSON setup is handed to Ui.run. The
 * embedded-form overload also gives submittable components an id from a counter and registers them
 * in a map by that id. Any failure to load or construct a type is logged to Crashlytics, and that
 * spec is skipped.
 */
package com.jaltetix.jaltetix.component;

import com.gani.lib.ui.Ui;
import com.gani.lib.utils.string.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.type.EmbeddedForm;
import com.jaltetix.jaltetix.component.type.fields.multiImage;
import com.jaltetix.jaltetix.component.type.fields.multiPdf;
import com.jaltetix.jaltetix.component.type.fields.multiVideo;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;

public class SubmitableComponentBuilder {

    private TaRichActivity context;
    /**
     * Every created component in the order its spec was added.
     */
    private LinkedList<ComponentController> children;

    /**
     * Submittable components keyed by assigned id; only the embedded-form overload of addComponent
     * fills it.
     */
    private HashMap<Integer,SubmitableComponentController> submittableComponentControllerHashMap;
    /**
     * Last id handed out. It starts at 1 and getNextId increments before returning, so the first
     * id given is 2.
     */
    private  int childId;

    public SubmitableComponentBuilder(TaRichActivity context) {
        this.context = context;
        this.children = new LinkedList<ComponentController>();
        this.submittableComponentControllerHashMap = new HashMap<>();
        childId = 1;
    }

    /**
     * Returns the live list, not a copy.
     */
    public LinkedList<ComponentController> getChildren() {
        return children;
    }

    /**
     * Resolves the class name from "type": slashes become dots, and a name with no dot is
     * capitalised. So "text" loads type.Text, while "fields/multiImage" loads
     * type.fields.multiImage unchanged. The class needs a public constructor taking
     * TaRichActivity.
     */
    public void addComponent(final TaJsonObject component, EmbeddedForm embeddedForm) {
        String type = "";
        try {
            type = component.getString("type");
            type = type.replace("/", ".");
            if (!type.contains(".")) {
                type = StringUtils.capitalize(type);
            }

            TaLog.i(this.getClass(), "BUILDER COMPONENT TYPE: " + type + " -- " + this.getClass().getPackage());

            try {
                final ComponentController createdComponent = (ComponentController) Class
                        .forName(this.getClass().getPackage().getName() + ".type." + type)
                        .getConstructor(TaRichActivity.class).newInstance(this.context);
                // The component joins children before its JSON setup runs inside Ui.run.
                children.add(createdComponent);

                if (createdComponent instanceof SubmitableComponentController) {
                    SubmitableComponentController submitableComponent = (SubmitableComponentController) createdComponent;
                    // The id is set before registration because the map key is read back from the
                    // component.
                    submitableComponent.setId(getNextId());
                    submitableComponent.setParentEmbeddedForm(embeddedForm);
                    submittableComponentControllerHashMap.put(((SubmitableComponentController) createdComponent).getId(), submitableComponent);
                }

                // Creation and registration happen on the calling thread before this point; only
                // the JSON setup is handed to Ui.run.
                Ui.run(new Runnable() {
                    @Override
                    public void run() {
                        //submit the json to the component for UI creation
                        // Both initFromJson overloads run for ordinary types. Upload types skip
                        // the TaJsonObject overload and use initForUpload instead, which sets name
                        // and validation but not the padding.
                        createdComponent.initFromJson(new TaKJsonObject(component));
                        if (createdComponent instanceof multiVideo || createdComponent instanceof multiImage || createdComponent instanceof multiPdf) {
                            //these components will be files that need to be uploaded
                            ((SubmitableComponentController) createdComponent).initForUpload(component);
                        } else {
                            //json route
                            createdComponent.initFromJson(component);
                        }
                    }
                });
            } catch (InstantiationException ex) {
                // Each reflective failure is logged with the resolved type, and the spec is
                // skipped without being added to children.
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (IllegalAccessException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (ClassNotFoundException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (NoSuchMethodException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (InvocationTargetException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            }
        } catch (JSONException ex) {
            // Reached when the spec has no readable "type"; nothing is created.
            TaLog.e(this.getClass(), "Error creating UI component: " + component, ex);
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Resolves and creates the type like the embedded-form overload. It assigns no id, sets no
     * parent form and leaves the map untouched. Every type, upload types included, gets both
     * initFromJson calls.
     */
    public void addComponent(final TaJsonObject component) {
        String type = "";
        try {
            type = component.getString("type");
            type = type.replace("/", ".");
            if (!type.contains(".")) {
                type = StringUtils.capitalize(type);
            }

            TaLog.i(this.getClass(), "BUILDER COMPONENT TYPE: " + type + " -- " + this.getClass().getPackage());

            try {
                final ComponentController createdComponent = (ComponentController) Class
                        .forName(this.getClass().getPackage().getName() + ".type." + type)
                        .getConstructor(TaRichActivity.class).newInstance(this.context);
                children.add(createdComponent);


                Ui.run(new Runnable() {
                    @Override
                    public void run() {
                        //submit the json to the component for UI creation
                        createdComponent.initFromJson(new TaKJsonObject(component));
                        createdComponent.initFromJson(component);
                    }
                });
            } catch (InstantiationException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (IllegalAccessException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (ClassNotFoundException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (NoSuchMethodException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            } catch (InvocationTargetException ex) {
                TaLog.e(this.getClass(), "Error creating UI component with type: " + type, ex);
                FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
            }
        } catch (JSONException ex) {
            TaLog.e(this.getClass(), "Error creating UI component: " + component, ex);
            FirebaseCrashlytics.getInstance().log(String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Pre-increment: with childId at 1, successive calls return 2, 3, 4.
     */
    private int getNextId() {
        ++childId;
        return childId;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, SubmitableComponentController> getSubmittableComponentControllerHashMap() {
        return submittableComponentControllerHashMap;
    }
}
