/*
 * Drives the app under Robolectric as a device host would. A list of ActivityControllers is the
 * back stack, and topResumed records whether its top has been resumed. launch and tap both end in
 * settle, which idles the main looper, then lets follow pop finished activities and push the ones
 * the app started, and repeats until nothing changes. Intents for other packages are collected in
 * outside, and screen() renders the top activity, its dialogs and the newest toast as text for the
 * tests and the start to search or print. A Phone must be built inside a Robolectric run, because
 * it reads the application and its services.
 */
package com.quaralio.allcricketinfo.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the start and the tests: launches the app's activities under
 * Robolectric as Android would, keeps their back stack, runs the app's requests to the end, lets
 * its clock pass, taps views, list rows and dialog buttons, and describes the screen.
 */
public class Phone {
    /**
     * The back stack, bottom first; the last entry is the top activity.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents the app started that no activity of the app answers, such as the store link. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * How many toasts screen() has already reported, so that each toast is printed once.
     */
    private int toastsSeen;
    /**
     * The network present when the Phone was made, kept so that setOnline(true) can restore it
     * after going offline.
     */
    private final NetworkInfo connected;
    /** Whether the activity on top of the stack is resumed. */
    private boolean topResumed;

    public Phone() {
        // The app's AsyncTasks run their request at once; their results arrive through the main
        // looper as on a phone.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the background work on the caller's thread inside execute. The override
                // covers every AsyncTask started afterwards, until AppTest.holdRequests replaces
                // it.
                command.run();
            }
        });
        connected = connectivity().getActiveNetworkInfo();
        // A device has an ANDROID_ID; the home screen hashes it.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d468");
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setOnline(boolean online) {
        // A null active network is how ConnectivityManager reports no connection, and the app's
        // connection checks read it that way.
        shadowOf(connectivity()).setActiveNetworkInfo(online ? connected : null);
    }

    /** Starts the manifest's launcher activity. */
    public Activity start() {
        return launch(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public Activity launch(Intent intent) {
        push(intent);
        settle();
        return activity();
    }

    /** Creates the intent's activity on top of the stack: the one below pauses, then stops. */
    private void push(Intent intent) {
        // below is null only when the stack is empty, and then topResumed is false as well, so
        // pause and stop are never called on it.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : top();
        boolean belowResumed = topResumed;
        if (belowResumed) {
            below.pause();
        }
        try {
            // The intent must name an explicit component, whose class is loaded by reflection and
            // must be an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the new activity is
            // resumed before the one below is stopped, the same order Android uses.
            stack.add(Robolectric.buildActivity(screen, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        topResumed = true;
        if (belowResumed) {
            below.stop();
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top, or null once the app has left its last screen. */
    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs what is due on the main looper, then follows the activities started and finished. */
    public void settle() {
        // At most 20 rounds, so an app that keeps starting or finishing activities cannot loop
        // forever; each round idles first, so posted results and clicks land before the stack is
        // examined.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) {
                return;
            }
        }
    }

    /** Lets the app's clock run on, so that its timers fire. */
    public void pass(Duration time) {
        // idleFor moves the looper clock forward and runs the messages due in that span, e.g. a
        // one-second tick after Duration.ofSeconds(1); settle then follows any screens those
        // messages opened.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    private boolean follow() {
        boolean changed = false;
        // Walks from the top down, so removing index i does not shift the entries still to be
        // checked.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                // After the removal, i equals the new size only if the removed entry was the top;
                // only the top still needs pause and stop, because push already stopped the ones
                // below.
                if (i == stack.size()) {
                    if (topResumed) {
                        gone.pause();
                    }
                    gone.stop();
                    topResumed = false;
                }
                gone.destroy();
                changed = true;
            }
        }
        Intent next;
        // Drains every intent passed to startActivity since the last look, in order, so two
        // activities started together stack with the second on top.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                push(next);
            } else {
                outside.add(next);
            }
            changed = true;
        }
        // When the top was popped, the activity now exposed goes through restart, start and
        // resume, as when Android returns to a stopped activity.
        if (!topResumed && !stack.isEmpty()) {
            top().restart().start().resume();
            topResumed = true;
        }
        // A true result makes settle idle again, since the new or resumed activity may have posted
        // work.
        return changed;
    }

    /**
     * A tap, as the start's arguments name them: "back", a list row or tab as "id:N", a dialog
     * button by its text, or a view by its id name.
     */
    public void tap(String what) {
        // onBackPressed normally finishes the activity; the settle below then pops it.
        if (what.equals("back")) {
            activity().onBackPressed();
        } else if (what.contains(":")) {
            // E.g. "drawer_items:2" taps position 2 of the view whose id name is drawer_items.
            String[] parts = what.split(":");
            tapRow(view(parts[0]), Integer.parseInt(parts[1]));
        } else {
            // Dialog buttons are searched first, so a text that is also an id name taps the dialog
            // button.
            Button button = dialogButton(what);
            if (button != null) {
                button.performClick();
            } else {
                view(what).performClick();
            }
        }
        settle();
    }

    public View view(String idName) {
        // getIdentifier returns 0 for an unknown name; both that and a view missing from the top
        // activity throw, naming the screen.
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View view = id == 0 ? null : activity().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + activity().getClass().getSimpleName());
        }
        return view;
    }

    private void tapRow(View list, int position) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            // A RecyclerView binds only the rows in view, so it scrolls to the row and idles to
            // lay it out before asking for its holder.
            recycler.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            // getChildAt takes a child index, not a position: with rows from position 5 on screen,
            // position 7 is child 2.
            adapterView.performItemClick(adapterView.getChildAt(position - adapterView.getFirstVisiblePosition()),
                    position, adapterView.getItemIdAtPosition(position));
        } else if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(position).select();
        } else {
            throw new IllegalArgumentException("not a list: " + list);
        }
    }

    private Button dialogButton(String text) {
        for (Dialog dialog : openDialogs()) {
            // Only views that can be seen are searched, and the first matching button in dialog
            // order wins.
            for (View v : views(dialog.getWindow().getDecorView())) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                    return (Button) v;
                }
            }
        }
        return null;
    }

    /** The dialogs open over the activity on top. */
    public List<Dialog> openDialogs() {
        List<Dialog> open = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // A dialog's context may wrap the activity, so base contexts are unwrapped until the
            // top activity or a context that is not a wrapper is reached.
            while (context != activity() && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // isShowing leaves out dialogs that were shown and later dismissed.
            if (dialog.isShowing() && context == activity()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /** Every view below root that a person could see: closed drawers and hidden views left out. */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so the walk stops here.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (!hidden(group, child)) {
                    out.addAll(views(child));
                }
            }
        }
        return out;
    }

    /** A closed drawer, or a page of a ViewPager other than the one in view. */
    private static boolean hidden(ViewGroup parent, View child) {
        if (parent instanceof DrawerLayout) {
            // Children with gravity 0 are the drawer's content and always count as shown; a side
            // drawer counts only while it is open.
            return ((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0
                    && !((DrawerLayout) parent).isDrawerOpen(child);
        }
        // Pages sit side by side, one ViewPager width apart, so left divided by width rounds to
        // the page index: with width 1080, a child at left 2160 is page 2. Before layout the width
        // is 0 and no page counts as hidden.
        return parent instanceof ViewPager && parent.getWidth() > 0
                && Math.round((float) child.getLeft() / parent.getWidth()) != ((ViewPager) parent).getCurrentItem();
    }

    /** The texts shown below root, one per line; list rows as "[id:N] text | text". */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        describe(root, sb);
        return sb.toString();
    }

    private static void describe(View root, StringBuilder sb) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        // Lists are described row by row rather than by recursion, so each row becomes one line
        // labelled with the list's id and the row's position.
        if (root instanceof RecyclerView || root instanceof AdapterView) {
            ViewGroup list = (ViewGroup) root;
            // AdapterView children begin at the first visible position, while a RecyclerView
            // reports each child's adapter position itself.
            int first = root instanceof AdapterView ? ((AdapterView<?>) root).getFirstVisiblePosition() : 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                int position = root instanceof RecyclerView ? ((RecyclerView) root).getChildAdapterPosition(row) : first + i;
                StringBuilder line = new StringBuilder();
                for (View v : views(row)) {
                    if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                        // A row's non-empty texts are joined in view order with " | ", e.g. "H Ali
                        // | 30 | 32".
                        line.append(line.length() > 0 ? " | " : "").append(((TextView) v).getText());
                    }
                }
                sb.append("[").append(idName(root)).append(':').append(position).append("] ").append(line).append('\n');
            }
            return;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            boolean button = root instanceof Button;
            // Buttons are bracketed, e.g. "[OK]", so a reader can tell a button from plain text.
            sb.append(button ? "[" : "").append(((TextView) root).getText()).append(button ? "]" : "").append('\n');
        } else if (root instanceof ImageView && root.hasOnClickListeners() && root.getId() != View.NO_ID) {
            // A clickable image with an id has no text, so it is shown by its id name in angle
            // brackets.
            sb.append('<').append(idName(root)).append(">\n");
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Uses the same rule as views(), so closed drawers and pages out of view add no
                // lines.
                if (hidden(group, child)) {
                    continue;
                }
                describe(child, sb);
            }
        }
    }

    private static String idName(View view) {
        // A view without an id is labelled "?".
        return view.getId() == View.NO_ID ? "?" : view.getResources().getResourceEntryName(view.getId());
    }

    /** The screen: the activity's name, its texts, the open dialogs and a toast shown since the last look. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity activity = activity();
        sb.append("== ").append(activity == null ? "(the app has closed)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) {
            sb.append(texts(activity.getWindow().getDecorView()));
        }
        for (Dialog dialog : openDialogs()) {
            sb.append("-- dialog\n").append(texts(dialog.getWindow().getDecorView()));
        }
        // Only the latest toast is reported even if several appeared since the last look;
        // toastsSeen then catches up with the current count.
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Intent intent : outside) {
            sb.append("-- started outside the app: ").append(intent.getData()).append('\n');
        }
        // Clearing after printing reports each outside intent once.
        outside.clear();
        return sb.toString();
    }
}
