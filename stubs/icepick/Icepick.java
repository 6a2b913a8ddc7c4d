// Stand-in for the Icepick library (icepick.Icepick): not served by any registry. Saves every
// @State field of the target (and its superclasses) into the Bundle and restores it from there.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (!field.isAnnotationPresent(State.class)) continue;
                field.setAccessible(true);
                String key = key(type, field);
                try {
                    Object value = field.get(target);
                    if (value instanceof ArrayList && isParcelableList((ArrayList<?>) value)) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Parcelable> list = (ArrayList<Parcelable>) value;
                        state.putParcelableArrayList(key, list);
                    } else if (value instanceof Parcelable) {
                        state.putParcelable(key, (Parcelable) value);
                    } else if (value == null || value instanceof Serializable) {
                        state.putSerializable(key, (Serializable) value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) return;
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                String key = key(type, field);
                if (!field.isAnnotationPresent(State.class) || !state.containsKey(key)) continue;
                field.setAccessible(true);
                try {
                    field.set(target, state.get(key));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isParcelableList(ArrayList<?> list) {
        for (Object item : list) {
            if (!(item instanceof Parcelable)) return false;
        }
        return true;
    }

    private static String key(Class<?> type, Field field) {
        return "icepick:" + type.getName() + "." + field.getName();
    }
}
