/*
 * Checkbox that carries the SelectScreen option it stands for, so a handler can read the chosen
 * option back from the view. The three constructors match the standard view constructors used from
 * code and layout inflation.
 */
package com.jaltetix.jaltetix.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jaltetix.jaltetix.screen.SelectScreen;

public class TaCheckBox extends AppCompatCheckBox {
	/**
	 * Null until setValue is called.
	 */
	private SelectScreen.Option value;

	public TaCheckBox(Context context) {
		super(context);
	}

	public TaCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TaCheckBox(Context context, AttributeSet attrs, int defStyle)	{
		super(context, attrs, defStyle);
    }

	public void setValue(SelectScreen.Option value) {
		this.value = value;
	}

	public SelectScreen.Option getValue() {
		return this.value;
	}

}
