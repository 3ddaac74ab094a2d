package ad.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectUtils {
    /** Values of the class's public static String constants, in declaration order. */
    public static List<String> getConstantValues(Class<?> clazz) {
        List<String> values = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Static final String fields only; the null target below works only because the field
            // is static.
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && field.getType() == String.class) {
                try {
                    // A constant holding null adds null to the list.
                    values.add((String) field.get(null));
                } catch (IllegalAccessException ignored) {
                    // not public: not a platform name
                }
            }
        }
        return values;
    }
}
