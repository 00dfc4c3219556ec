// Stand-in for pyxis.uzuki.live.pyxinjector.PyxInjector (written from the app's calls): binds
// @BindView fields, wires @OnClick(s)/@OnCheckChange(s) methods and fills @Extra/@Argument fields
// of a target and its superclasses by reflection.
package pyxis.uzuki.live.pyxinjector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import pyxis.uzuki.live.pyxinjector.annotation.Argument;
import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnCheckChange;
import pyxis.uzuki.live.pyxinjector.annotation.OnCheckChanges;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.pyxinjector.annotation.OnClicks;

public class PyxInjector {
    private static final PyxInjector instance = new PyxInjector();

    public static PyxInjector getInstance() {
        return instance;
    }

    /**
     * Views are looked up under root (skipped when root is null); a view that is not there leaves
     * the field or listener alone. Extras apply to activities, arguments to support fragments.
     * Running it again rebinds and replaces the listeners.
     */
    public void execute(Context context, Object target, View root) {
        Bundle values = null;
        if (target instanceof Activity) {
            values = ((Activity) target).getIntent().getExtras();
        } else if (target instanceof Fragment) {
            values = ((Fragment) target).getArguments();
        }

        // superclass first, so that a subclass's handler for the same view wins
        for (Class<?> c : classChain(target)) {
            for (Field field : c.getDeclaredFields()) {
                Object value = null;
                if (field.isAnnotationPresent(BindView.class) && root != null) {
                    int id = idOf(context, field.getName());
                    value = id == 0 ? null : root.findViewById(id);
                    // the name is an id of another layout, while this one uses the snake_case form
                    int snake = context.getResources().getIdentifier(snake(field.getName()), "id", context.getPackageName());
                    if (value == null && snake != 0) value = root.findViewById(snake);
                } else if (values != null
                        && field.isAnnotationPresent(target instanceof Activity ? Extra.class : Argument.class)) {
                    value = values.get(field.getName());
                }
                if (value != null) {
                    set(field, target, value);
                }
            }
            if (root == null) continue;
            for (Method method : c.getDeclaredMethods()) {
                OnClick click = method.getAnnotation(OnClick.class);
                OnClicks clicks = method.getAnnotation(OnClicks.class);
                OnCheckChange check = method.getAnnotation(OnCheckChange.class);
                OnCheckChanges checks = method.getAnnotation(OnCheckChanges.class);
                for (int id : click != null ? new int[]{click.value()} : clicks != null ? clicks.value() : new int[0]) {
                    View view = root.findViewById(id);
                    if (view != null) view.setOnClickListener(v -> invoke(method, target, v));
                }
                for (int id : check != null ? new int[]{check.value()} : checks != null ? checks.value() : new int[0]) {
                    View view = root.findViewById(id);
                    if (view instanceof CompoundButton) {
                        ((CompoundButton) view).setOnCheckedChangeListener((b, isChecked) -> invoke(method, target, b, isChecked));
                    }
                }
            }
        }
    }

    private static List<Class<?>> classChain(Object target) {
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) break;
            chain.add(c);
        }
        Collections.reverse(chain);
        return chain;
    }

    /** The id named like the field, else like its snake_case form (btnDone -> btn_done). */
    private static int idOf(Context context, String name) {
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(name, "id", pkg);
        if (id == 0) {
            id = context.getResources().getIdentifier(snake(name), "id", pkg);
        }
        return id;
    }

    private static String snake(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.setAccessible(true);
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Handlers take (View), no parameter, or (CompoundButton, boolean): pass as many as they take. */
    private static void invoke(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            method.invoke(target, Arrays.copyOf(args, method.getParameterTypes().length));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
