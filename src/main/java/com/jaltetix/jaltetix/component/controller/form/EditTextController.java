/*
 * Base for form fields backed by a text input. The edit text is created in initFromJson from
 * "placeholder" and "value" and added to the TextInputLayout, and getValue reads its current text.
 */
package com.jaltetix.jaltetix.component.controller.form;

import com.google.android.material.textfield.TextInputLayout;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaEditText;

import org.json.JSONException;

public abstract class EditTextController extends SubmittableFieldController {

	private TextInputLayout view;
	/**
	 * Null until initFromJson runs, so getValue must not be called before then.
	 */
	private TaEditText editTextView;
	
	protected EditTextController( FormScreen context, TextInputLayout view){
		super(context, view);
		this.view = view;
	}

	@Override
	public TextInputLayout view(){
		return view;
	}

	@Override
	public void initFromJson( TaJsonObject input ) throws JSONException {
		// The superclass is initialised first, then the edit text is added as a child of the
		// layout.
		super.initFromJson(input);
		
		this.editTextView = new TaEditText(getContext())
				.hint( input.getNullableString( "placeholder" ) )
				.text( input.getNullableString( "value" ) );
		this.view.addView( this.editTextView );
	}
	
	@Override
	public String getValue(){
		return this.editTextView.getText().toString();
	}

}
