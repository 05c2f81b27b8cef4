package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.MenuItem;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import com.elverio.playerpro.ElveRioPlayerApplication;

/**
 * A small holder used in several places: the split screen's choice of displays (main, ad and
 * presentation display, with the resolution), the emoji metadata with its typeface, the remote
 * support settings store, and the layout axes of a list. The static helpers tell whether library
 * data is being rebuilt and load the shared settings before they are used.
 */
public final class DisplayPlan {
    public Object primaryDisplay;
    public Object adDisplay;
    public Object presentationDisplay;
    public Object resolution;
    public byte kind;
    public Typeface typeface;
    public Object metadata;
    public Object root;
    public SharedPreferences store;
    public Object mainAxis;
    public Object secondaryAxis;

    public DisplayPlan(Object primaryDisplay, Object adDisplay, Object presentationDisplay, Object resolution, byte kind) {
        this.primaryDisplay = primaryDisplay;
        this.adDisplay = adDisplay;
        this.presentationDisplay = presentationDisplay;
        this.resolution = resolution;
        this.kind = kind;
    }

    public DisplayPlan(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    public DisplayPlan(Context context) {
        this.store = context.getSharedPreferences("smart_karaoke_player", Context.MODE_PRIVATE);
    }

    /**
     * A remote-support settings operation: "get" returns every setting, "set" stores the given
     * values and returns the settings after the change. Past the deadline nothing is done.
     */
    public final JsonObject handleOperation(String op, JsonObject payload, long deadlineNanos) {
        if (System.nanoTime() > deadlineNanos) throw new CodedException("TIMEOUT", "Operation timed out");
        if ("set".equals(op)) {
            SharedPreferences.Editor editor = store.edit();
            for (Map.Entry<String, JsonElement> entry : payload.entrySet()) {
                JsonElement value = entry.getValue();
                if (!value.isJsonPrimitive()) throw new CodedException("INVALID_VALUE", entry.getKey());
                JsonPrimitive primitive = value.getAsJsonPrimitive();
                if (primitive.isBoolean()) editor.putBoolean(entry.getKey(), primitive.getAsBoolean());
                else if (primitive.isNumber()) editor.putInt(entry.getKey(), primitive.getAsInt());
                else editor.putString(entry.getKey(), primitive.getAsString());
            }
            editor.apply();
        } else if (!"get".equals(op)) {
            throw new CodedException("UNSUPPORTED_OPERATION", op);
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) result.addProperty(entry.getKey(), (Boolean) value);
            else if (value instanceof Number) result.addProperty(entry.getKey(), (Number) value);
            else if (value != null) result.addProperty(entry.getKey(), value.toString());
        }
        return result;
    }

    /** True while library data or the search index is being rebuilt. */
    public static boolean isBusy() {
        return ElveRioPlayerApplication.dataUpdating || ElveRioPlayerApplication.indexBuilding;
    }

    /** Loads the shared settings once, before anything reads them. */
    public static void prepare() {
        if (!ElveRioPlayerApplication.preferencesLoaded) ElveRioPlayerApplication.loadSettings(ElveRioPlayerApplication.appContext);
    }

    /** No action-mode item is handled here. */
    public final boolean onItemSelected(Object actionMode, MenuItem item) {
        return false;
    }
}
