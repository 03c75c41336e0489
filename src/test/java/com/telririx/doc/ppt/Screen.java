/*
 * Reads and taps what the view tree shows. collect walks the tree depth-first and gathers the
 * non-empty texts of shown TextViews, and texts, onScreen and shows build on it. tap waits through
 * TestApp until the text is shown, then climbs from the matching text view to the nearest ancestor
 * that handles clicks, or to an AdapterView's item click, and idles the main looper so the click's
 * effects run. scrollTo repeats small scrolls inside TestApp.waitFor, so pages loaded on the way
 * have time to arrive.
 */
package com.telririx.doc.ppt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Reading and tapping what a screen shows: texts in lists, taps that land on the row around a text. */
final class Screen {

    private Screen() {
    }

    /** The shown texts of the activity's window (popups included), in layout order. */
    static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out, false);
        return out;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, false);
        return out;
    }

    /** The shown texts under the view that are also on the screen, in drawing order. */
    static List<String> onScreen(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out, true);
        return out;
    }

    private static void collect(View view, List<String> out, boolean onScreen) {
        // A hidden view hides its whole subtree, so the walk stops here; in on-screen mode, a view
        // with no visible rectangle is pruned together with its children.
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are skipped so that blank labels do not appear as entries.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, onScreen);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        return texts(activity).contains(text);
    }

    static boolean shows(View root, String text) {
        return texts(root).contains(text);
    }

    /** Waits until the text is shown, then taps the view that listens for clicks around it. */
    static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** As {@link #tap(Activity, String)}, within one part of the screen. */
    static void tap(View root, String text) {
        TestApp.waitFor(() -> shows(root, text));
        View view = TestApp.findText(root, text);
        // Climbs until a view has a listener or is clickable; reaching a parent that is not a View
        // means the root was passed without finding one, and the assertion fails, naming the text.
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            ViewParent parent = view.getParent();
            assertTrue("nothing listens around " + text, parent instanceof View);
            // AdapterView rows often have no listener of their own, so the list's item click is
            // fired with the row's position and id.
            if (parent instanceof AdapterView && ((AdapterView<?>) parent).getOnItemClickListener() != null) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                assertTrue(list.performItemClick(view, position, list.getItemIdAtPosition(position)));
                TestApp.idle(0);
                return;
            }
            view = (View) parent;
        }
        assertTrue(view.performClick());
        TestApp.idle(0);
    }

    /** Scrolls the list down, as a finger does (pages load on the way), until the text is shown. */
    static void scrollTo(RecyclerView list, String text) {
        TestApp.waitFor(() -> {
            if (!shows(list, text)) {
                // Each step scrolls a third of the list height plus one pixel, so even a
                // zero-height list moves; waitFor idles between steps so loaded pages can bind,
                // and it fails after its timeout.
                list.scrollBy(0, list.getHeight() / 3 + 1);
            }
            return shows(list, text);
        });
    }
}
