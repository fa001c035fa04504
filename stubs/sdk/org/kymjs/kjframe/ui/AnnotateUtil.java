// Replacement for the KJFrame library, written from the app's calls: binds the @BindView fields
// of an object (and of its superclasses) to the views found under a root view.
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import java.lang.reflect.Field;

public class AnnotateUtil {

    /**
     * Binds against the activity's whole window.
     */
    public static void initBindView(Activity aty) {
        initBindView(aty, aty.getWindow().getDecorView());
    }

    /**
     * Every field marked @BindView gets sourceView.findViewById(id). With click = true the view's
     * clicks go to currentClass, which is then an OnClickListener. A field that can't be bound is
     * left as it is and the others are still bound.
     */
    public static void initBindView(Object currentClass, View sourceView) {
        for (Class<?> cls = currentClass.getClass(); cls != null && !isFrameworkClass(cls);
                cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                try {
                    View view = sourceView.findViewById(bindView.id());
                    field.setAccessible(true);
                    field.set(currentClass, view);
                    if (bindView.click()) {
                        view.setOnClickListener((OnClickListener) currentClass);
                    }
                } catch (Exception e) {
                    Log.e("AnnotateUtil", "can't bind " + cls.getName() + "." + field.getName(), e);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
