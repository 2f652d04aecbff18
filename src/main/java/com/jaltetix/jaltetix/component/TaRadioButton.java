/*
 * Radio button that carries the SelectScreen option it represents, so the selected button's option
 * can be read straight from the view.
 */
package com.jaltetix.jaltetix.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jaltetix.jaltetix.screen.SelectScreen;

public class TaRadioButton extends AppCompatRadioButton {

	/**
	 * Null until setValue is called; the constructors do not set it.
	 */
	private SelectScreen.Option value;

	public TaRadioButton(Context context) {
		super(context);
    }

	public TaRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setValue(SelectScreen.Option value) {
		this.value = value;
	}

	public SelectScreen.Option getValue() {
		return this.value;
	}

}
