/*
 * Looks up three hidden list-selection methods of AbsListView and AdapterView by reflection, once
 * at class load, and makes them accessible. If a lookup throws NoSuchMethodException, available
 * stays false and every method not yet found stays null, so callers check available before
 * invoking.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.lang.reflect.Method;

public abstract class ReflectedListMethods {

	public static final Method positionSelectorMethod;
	public static final Method setSelectedPositionIntMethod;
	public static final Method setNextSelectedPositionIntMethod;
	public static final boolean available;

	static {
		Method positionSelector = null;
		Method setSelectedPositionInt = null;
		Method setNextSelectedPositionInt = null;
		boolean found = false;
		try {
			Class<AbsListView> listClass = AbsListView.class;
			Class floatType = Float.TYPE;
			// The parameter types must match exactly: int, View, boolean, float, float.
			positionSelector = listClass.getDeclaredMethod("positionSelector", Integer.TYPE, View.class, Boolean.TYPE, floatType, floatType);
			positionSelector.setAccessible(true);
			setSelectedPositionInt = AdapterView.class.getDeclaredMethod("setSelectedPositionInt", Integer.TYPE);
			setSelectedPositionInt.setAccessible(true);
			setNextSelectedPositionInt = AdapterView.class.getDeclaredMethod("setNextSelectedPositionInt", Integer.TYPE);
			setNextSelectedPositionInt.setAccessible(true);
			// Set only after all three lookups succeed.
			found = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		positionSelectorMethod = positionSelector;
		setSelectedPositionIntMethod = setSelectedPositionInt;
		setNextSelectedPositionIntMethod = setNextSelectedPositionInt;
		available = found;
	}
}
