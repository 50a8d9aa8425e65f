// Stand-in for xUtils 2 view injection: sets @ViewInject fields and binds @OnClick / @OnItemClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        injectFrom(activity, activity);
    }

    public static void inject(Object handler, View root) {
        injectFrom(handler, root);
    }

    /**
     * Walks the handler's class and its superclasses, stopping at the framework and support
     * classes, and looks every annotated id up in root (an Activity or a View).
     */
    private static void injectFrom(Object handler, Object root) {
        for (Class<?> c = handler.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    field.setAccessible(true);
                    try {
                        // Unlike xUtils 2, this stub stores null in the field when root has no
                        // view with the id, where xUtils 2 sets the field only when the view is
                        // found. A failed set also throws here, while xUtils 2 logs injection
                        // failures.
                        field.set(handler, findViewById(root, viewInject.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            for (Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick != null) {
                    method.setAccessible(true);
                    for (int id : onClick.value()) {
                        View view = findViewById(root, id);
                        if (view != null) {
                            view.setOnClickListener(new ClickListener(handler, method));
                        }
                    }
                }
                OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
                if (onItemClick != null) {
                    method.setAccessible(true);
                    for (int id : onItemClick.value()) {
                        View view = findViewById(root, id);
                        if (view != null) {
                            setOnItemClickListener(view, new ItemClickListener(handler, method));
                        }
                    }
                }
            }
        }
    }

    private static View findViewById(Object root, int id) {
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    /**
     * An AdapterView, or a wrapper such as PullToRefreshListView that is no AdapterView but
     * offers the same setter, so the setter is looked up by name.
     */
    private static void setOnItemClickListener(View view, AdapterView.OnItemClickListener listener) {
        try {
            view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class)
                    .invoke(view, listener);
        } catch (NoSuchMethodException e) {
            // A view without this setter throws here and stops the injection, where xUtils 2 logs
            // the failure and goes on.
            throw new IllegalArgumentException("@OnItemClick on a view without setOnItemClickListener: " + view, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private static void call(Object handler, Method method, Object... args) {
        try {
            method.invoke(handler, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }

    private static class ClickListener implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        ClickListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            call(handler, method, v);
        }
    }

    private static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final Object handler;
        private final Method method;

        ItemClickListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            call(handler, method, parent, view, position, id);
        }
    }
}
