/*
 * Builds form field controllers from JSON descriptions and keeps them in order. The "type" value
 * is capitalised and resolved by reflection to a class in this package's "type" subpackage, which
 * is constructed with the activity. Each new controller gets an id from one of two counters, one
 * for "file" fields and one for everything else, and is registered in componentMap under that id.
 * Its JSON is then applied inside Ui.run.
 */
package com.jaltetix.jaltetix.component.controller.form;

import com.gani.lib.ui.Ui;
import com.gani.lib.utils.string.StringUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaltetix.jaltetix.app.TaLog;
import com.jaltetix.jaltetix.app.json.TaJsonObject;
import com.jaltetix.jaltetix.app.view.TaRichActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

public class FieldBuilder {

	private TaRichActivity context;
	/**
	 * Holds the controllers in the order their JSON was added, including ones whose JSON
	 * initialisation later fails.
	 */
	private LinkedList<FieldController> children;
	private Map componentMap;
	/**
	 * The counter is pre-incremented, so file fields get 201, 202 and so on.
	 */
	private int fieldID = 220;
	private int fileID = 200;

	public FieldBuilder(TaRichActivity context){
		this.context = context;
		this.children = new LinkedList<FieldController>();
		this.componentMap = new HashMap();
	}

	public LinkedList<FieldController> getChildren(){
		return children;
	}

	/**
	 * Only the list is replaced. componentMap and the id counters are kept, so ids keep rising
	 * across clears.
	 */
	public void clearChildren(){
		this.children = new LinkedList<FieldController>();
	}
	
	public void addComponent(final TaJsonObject jsonComponent) {
		try {
			// A missing "type" throws here and is reported by the outer catch, so no controller is
			// created.
			final String type = jsonComponent.getString("type");
			TaLog.i( getClass(), "BUILDER COMPONENT TYPE: " + type + " -- "+getClass().getPackage());
			try{
				// The context must be a FormScreen at runtime to match the constructor. For
				// example, type "text" resolves to the class "type.Text".
				FieldController component = (FieldController)Class.forName(getClass().getPackage().getName() + ".type." + StringUtils.capitalize(type))
																.getConstructor( FormScreen.class)
																.newInstance(context);
				children.add(component);

				// getNext advances a counter, so this block uses one id per component.
				// The first non-file field is assigned 221.
				int nextId = getNext(type);
				if (nextId != 0){
					component.setId(nextId);
					// The key is whatever getId returns after setId. With FieldController's
					// defaults, every such controller shares key 0 and each one replaces the
					// previous one.
					componentMap.put(component.getId(), component);
				}

				Ui.run( new Runnable(){
					@Override
					public void run(){
						// The controller was already added to children before this runs, so it is
						// listed even before its JSON is applied.
						component.recursiveInitFromJson( jsonComponent );
					}
				});

			}catch(InstantiationException e){
				// Each reflection failure is logged and sent to Crashlytics, and the type is
				// skipped without adding a controller.
				TaLog.e(getClass(), "Error creating UI component with type: " + type , e);
				FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
			}catch(IllegalAccessException e){
				TaLog.e(getClass(), "Error creating UI component with type: " + type , e);
				FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
			}catch(ClassNotFoundException e){
				TaLog.e(getClass(), "Error creating UI component with type: " + type , e);
				FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
			}catch(NoSuchMethodException e){
				TaLog.e(getClass(), "Error creating UI component with type: " + type , e);
				FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
			}catch(InvocationTargetException e){
				TaLog.e(getClass(), "Error creating UI component with type: " + type , e);
				FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
			}
		} catch (JSONException e) {
			TaLog.e(getClass(), "Error creating UI component: " + jsonComponent , e);
			FirebaseCrashlytics.getInstance().log(String.valueOf(e.getMessage()));
		}
	}

	private int getNext(String value){
		// contentEquals matches "file" exactly and is case-sensitive.
		if (value.contentEquals("file")) return ++this.fileID;
		else return ++this.fieldID;
	}


	public Map getComponentMap(){
		return componentMap;
	}
}
