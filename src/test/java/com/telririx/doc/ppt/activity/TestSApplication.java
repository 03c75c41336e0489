package com.telririx.doc.ppt.activity;

import android.content.Intent;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.telririx.doc.ppt.dao.DaoManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The app as a new process starts it (Robolectric uses Test + the application's name for tests):
 * the screens of an earlier test's app stop listening for events (even ones still queued), its
 * database singleton is let go, and the download service is the new app's.
 */
public class TestSApplication extends SApplication {

    @Override
    public void onCreate() {
        EventBus bus = EventBus.getDefault();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) read(bus, "typesBySubscriber")).keySet())) {
            bus.unregister(subscriber);
        }
        clear(DaoManager.class, "daoManager");
        super.onCreate();
        // The system runs the download service FileDownloader asks for, in this process. Messages
        // go to the main thread one by one: a batch the previous test's looper dropped would stall.
        FileDownloader.disableAvoidDropFrame();
        FileDownloader.getImpl().unBindService();
        FileDownloader.getImpl().bindService();
        Intent start = Shadows.shadowOf(this).getNextStartedService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class, start).create().startCommand(0, 1);
    }

    private static Object read(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
