package com.telririx.doc.ppt.activity;

import com.telririx.doc.ppt.dao.DaoManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as a new process starts it (Robolectric uses Test + the application's name for tests):
 * the event bus and database singletons of an earlier test's app are let go first.
 */
public class TestSApplication extends SApplication {

    @Override
    public void onCreate() {
        clear(EventBus.class, "defaultInstance");
        clear(DaoManager.class, "daoManager");
        super.onCreate();
    }

    private static void clear(Class<?> owner, String field) {
        try {
            Field instance = owner.getDeclaredField(field);
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
