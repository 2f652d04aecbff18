package com.jaltetix.jaltetix.component.controller.form;

import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.json.TaKJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

import org.json.JSONException;

/**
 * Base for a form field. It holds the owning FormScreen and its view, and initialises from JSON
 * through two hooks: the older TaJsonObject one and the TaKJsonObject one. Ids, the switch name
 * and visibility have empty defaults that subclasses override.
 */
public abstract class FieldController {

	private FormScreen context;
	private View view;
	protected FieldController( final FormScreen context, final View view){
		this.context = context;
		this.view = view;
	}

	/**
	 * Returns the same FormScreen as getActivity.
	 */
	public final TaRichActivity getContext(){
		return context;
	}

	public final TaRichActivity getActivity(){
		return context;
	}

	public final FormFragment getFragment(){
		return context.getMainFragment();
	}

	/**
	 * Runs the legacy hook first and then the TaKJsonObject hook on the same input. A
	 * JSONException from the first skips the second and is only logged.
	 */
	public final void recursiveInitFromJson( final TaJsonObject input  ){
		try{
			initFromJson(input);
			initFromJson(new TaKJsonObject(input));
		}catch(JSONException e){
			TaLog.e(getClass(),"Failed parsing component json",e);
			FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
		}
	}

	@Deprecated
	public void initFromJson( final TaJsonObject input) throws JSONException {}

	public void initFromJson(final TaKJsonObject input){
	}

	public View view(){
		return this.view;
	}

	public abstract String getName();

	/**
	 * Null means the field has no switch name.
	 */
	public String getSwitchName(){
		return null;
	}

	/**
	 * Defaults to 0, and setId ignores its argument. A subclass needs to override both for
	 * builder-assigned ids to stick.
	 */
	public int getId(){
		return 0;
	}

	public void setId(int id){

	}

	public abstract String getValue();

	public void setVisibility(final String field, final String op){

	}
}
