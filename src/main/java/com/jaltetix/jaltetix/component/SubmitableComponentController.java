/*
 * Base for form fields that submit a value under a name. Setup comes from one of two paths.
 * initFromJson also runs the parent setup and pads the view. initForUpload reads only the name and
 * validation. The builder then sets id and parent form, and callers read the value through
 * getValue.
 */
package com.jaltetix.jaltetix.component;

import android.view.View;

import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;
import com.jaltetix.jaltetix.component.type.EmbeddedForm;

import java.util.HashMap;

public abstract class SubmitableComponentController extends ComponentController {

    /**
     * Boxed so an unset group reads as null from getGroupID.
     */
    private Integer groupID;
    private int id;
    /**
     * Null until setIndex runs; getIndex unboxes it, so calling getIndex first throws a
     * NullPointerException.
     */
    private Integer index;
    private String name;
    private TaKJsonObject validationObject;

    private EmbeddedForm embeddedForm;
    private boolean destroyed;

    protected SubmitableComponentController(TaRichActivity activity, View view) {
        super(activity, view);
        destroyed = false;
    }

    @Override
    public void initFromJson(TaJsonObject json) {
        super.initFromJson(json);
        this.name = json.getNullableString("name");
        // Sets 50 pixels of padding left and right and none top and bottom, replacing any padding
        // already on the view.
        view().setPadding(50,0,50,0);
        TaJsonObject validationObj = json.getNullableObject("validation");
        if (validationObj != null) {
            this.validationObject = new TaKJsonObject(validationObj);
        }
    }

    public void initForUpload(TaJsonObject json) {
        this.name = json.getNullableString("name");
        TaJsonObject validationObj = json.getNullableObject("validation");
        if (validationObj != null) {
            this.validationObject = new TaKJsonObject(validationObj);
        }
    }

    public abstract String getValue();
    public void updateValue(String value) {

    }
    /**
     * Default is null, meaning the field has no multi-value map.
     */
    public HashMap<String, String> getValueMap (){
        return null;
    }



    public String getName() {
        return name;
    }

    /**
     * Defaults to the submitted value; subclasses can report a different value for logic rules.
     */
    public String getJsonLogicValue() {
        return getValue();
    }

    public void setId(int id) { this.id = id; }
    public void setGroupID(int groupID) { this.groupID = groupID; }
    public void setIndex(int index) { this.index = index; }
    public void setParentEmbeddedForm(EmbeddedForm embeddedForm) {this.embeddedForm = embeddedForm;}


    public EmbeddedForm getEmbeddedForm() { return embeddedForm; }

    public int getId() {
        return id;
    }

    public Integer getGroupID() { return groupID; }

    public int getIndex() { return index; }

    public boolean getDestroyed() { return destroyed; }

    /**
     * One-way flag; nothing here clears it.
     */
    public void setDestroyed() { this.destroyed = true; }

    public TaKJsonObject getValidationObject() {
        return validationObject;
    }
}
