/*
 * Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils, which no registry serves. It does what the
 * app's callers rely on, by reflection: @ContentView sets an Activity's layout, @ViewInject fields
 * get the view with their id, @OnClick methods (View) become the click listeners of their views.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    public static void inject(final Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, new Finder() {
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public static void inject(Object handler, final View root) {
        injectObject(handler, new Finder() {
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void injectObject(final Object handler, Finder finder) {
        for (Class<?> c = handler.getClass(); c != null && !isFramework(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                method.setAccessible(true);
                for (int id : onClick.value()) {
                    View view = finder.find(id);
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                method.invoke(handler, v);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }
        }
    }

    private static boolean isFramework(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
