/*
 * Drives the app under Robolectric the way Android and a user would. start() prepares permissions,
 * media playback, the app's declared services and a media store provider, then launches the splash
 * activity. The activity stack is kept in parallel lists (controllers, their start intents, and
 * those already stopped), which launch() and followActivities() keep in step. settle() idles the
 * main looper, advances scrollers and calls followActivities(), so started and finished activities
 * are picked up. Starts aimed outside the package wait in a deque until result() answers them, and
 * each user action (tap, type, back) ends in settle().
 */
package com.chat.fidaa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays the part of Android around the app under Robolectric: launches the launcher activity,
 * starts every activity the app starts and finishes those it finishes, answers requests for results
 * as a picker or camera would, grants the permissions a user would allow, and lets the main
 * looper and the clock run while network replies arrive. It also finds views by id name, taps and
 * types, and prints the screen.
 */
public class AppDriver {
    /**
     * Granted in start() before any activity exists, so the app's permission checks for these find
     * them allowed.
     */
    private static final String[] GRANTED = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activity stack, bottom first, with top() as the last element; index i matches index i of
     * startIntents, since launch() adds to both and followActivities() removes from both at the
     * same index.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent each stacked activity was started with; it is handed back to the caller's
     * receiveResult so the result is matched to its request.
     */
    private final List<Intent> startIntents = new ArrayList<>();
    /**
     * Controllers stopped when something was launched above them; followActivities() and
     * finishAll() check this so stop() is not called twice, and a resumed controller is taken out
     * again.
     */
    private final List<ActivityController<? extends Activity>> stopped = new ArrayList<>();
    /**
     * External requests stored as {calling activity, intent}; push adds to the front and poll/peek
     * read the front, so the newest request is answered first.
     */
    private final Deque<Object[]> pendingResults = new ArrayDeque<>();
    private final List<String> toasts = new ArrayList<>();
    /**
     * How many of Robolectric's shown toasts newToasts() has already returned; the next call
     * starts reading at this index.
     */
    private int toastsSeen;

    /**
     * Order matters: permissions, media info and service binders must be in place before setup()
     * runs the launcher activity's onCreate. Returns this so a test can chain it after the
     * constructor.
     */
    public AppDriver start() {
        shadowOf(app).grantPermissions(GRANTED);
        // A device plays any sound it is given: the media player reports each source playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        bindServices();
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        MediaStoreProvider provider = new MediaStoreProvider();
        // attachInfo sets the provider's authority and calls its onCreate, as the system does when
        // it loads a provider.
        provider.attachInfo(app, media);
        // From here on, ContentResolver calls on the MediaStore authority reach the inner provider
        // below.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, provider);
        // An explicit intent naming the splash screen; launch() loads the activity class by this
        // name.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "com.chat.fidaa.activity.SplashActivity");
        launch(launch);
        // Half a second lets the splash screen's posted work, its first replies and any activity
        // it starts run before start() returns.
        settle(500);
        return this;
    }

    /** Android creates a service the app binds to and hands its binder to the caller. */
    @SuppressWarnings("unchecked")
    private void bindServices() {
        try {
            // Each service in the manifest is created once, up front, and its onBind binder is
            // registered for that intent, so a later bindService from the app connects to it.
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Intent intent = new Intent().setClassName(app, info.name);
                Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(info.name), intent).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A declared service that can't be found or loaded makes start() fail instead of
            // leaving a bind unanswered.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null when no activity is on the stack, for example after every one has finished.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper and the clock for about this many milliseconds of real time. */
    public void settle(long millis) {
        // Real time bounds the loop. Each pass idles 50 ms of looper time and sleeps 20 ms, so
        // settle(500) makes about seven or eight passes and moves the looper clock roughly 350 to
        // 400 ms. Meanwhile, threads outside the looper, such as network calls, get real time to
        // answer.
        long end = System.currentTimeMillis() + millis;
        do {
            // idleFor moves the paused looper's clock 50 ms and runs every task due by then, so
            // delayed posts and timers fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            scrollFrame(top() == null ? null : top().getWindow().getDecorView());
            // Checked on every pass, so an activity started partway through is set up and then
            // gets looper time in the later passes.
            followActivities();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        // A final idle runs what is due now without moving the clock, and one more follow picks up
        // any start or finish it caused.
        shadowOf(Looper.getMainLooper()).idle();
        followActivities();
    }

    /** What a drawn frame does for scrolling views: pagers and lists move on with their scrollers. */
    private static void scrollFrame(View view) {
        // A subtree that isn't VISIBLE is skipped, as no frame is drawn for it.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // computeScroll lets a running scroller or smooth scroll advance to the current clock.
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollFrame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            // Only explicit intents reach here: start() builds one, and followActivities() passes
            // only intents whose component is in the app's package.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The activity underneath follows device order: it is paused before the new one is
            // created, and stopped only after setup() has resumed the new one.
            ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(controller);
            startIntents.add(intent);
            // setup() runs create, start, postCreate, resume and visible in turn.
            controller.setup();
            if (below != null) {
                below.stop();
                stopped.add(below);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Repeats until a pass changes nothing, since finishing one activity can resume another that
     * then starts or finishes more in onResume or onActivityResult.
     */
    private void followActivities() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            // getNextStartedActivity takes intents from Robolectric's queue of startActivity calls
            // in order, removing each as it is read.
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                changed = true;
                // Read once per intent: after an in-app launch, later intents in the same batch
                // are attributed to the newly launched activity.
                Activity caller = top();
                // An intent with no component (an implicit action) or with another package's
                // component is treated as external.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    launch(next);
                } else {
                    // Another app's screen (picker, camera, browser, store, sign-in): its answer
                    // comes with result().
                    pendingResults.push(new Object[]{caller, next});
                }
            }
            // Walks from top to bottom, so removing entry i does not shift the indices still to
            // visit.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity activity = c.get();
                if (activity.isFinishing()) {
                    changed = true;
                    // Only the top activity is resumed, so only it needs pause(); one lower down
                    // was already stopped, and the stopped list says which.
                    boolean wasTop = i == stack.size() - 1;
                    Intent started = startIntents.remove(i);
                    stack.remove(i);
                    if (wasTop) {
                        c.pause();
                    }
                    // remove() returns false for a controller that was never stopped, so it gets
                    // stop() first and destroy() follows in lifecycle order.
                    if (!stopped.remove(c)) {
                        c.stop();
                    }
                    c.destroy();
                    // The caller is the activity that was just below; the bottom activity has
                    // none, so no result is delivered for it.
                    Activity caller = i > 0 ? stack.get(i - 1).get() : null;
                    if (caller != null) {
                        try {
                            // receiveResult matches started against the caller's
                            // startActivityForResult requests and calls onActivityResult with the
                            // finishing activity's result code and data.
                            shadowOf(caller).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                        } catch (RuntimeException notForResult) {
                            // started without a request for a result
                        }
                    }
                    // Only when the finished activity was on top does the one now uncovered come
                    // back: it leaves the stopped list, then restart() runs onRestart and onStart
                    // and resume() brings it to the front.
                    if (wasTop && !stack.isEmpty()) {
                        ActivityController<? extends Activity> now = stack.get(stack.size() - 1);
                        stopped.remove(now);
                        now.restart().resume();
                    }
                }
            }
        }
    }

    /** The window on top: the last shown dialog that is still showing, else the activity. */
    public View window() {
        Dialog dialog = topDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = top();
        return activity == null ? null : activity.getWindow().getDecorView();
    }

    private Dialog topDialog() {
        // Robolectric lists the dialogs shown during the test in show order, dismissed ones
        // included, so the newest one still showing is found from the end.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    public int id(String name) {
        // Returns 0 when the app has no id of that name; find() treats 0 as not found.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The shown view with this id in the top window, or in the activity under a dialog. */
    public View find(String idName) {
        int id = id(idName);
        if (id == 0) {
            return null;
        }
        // A view on screen first (not one on a pager's page beside it), then any shown one.
        for (boolean onScreenOnly : new boolean[]{true, false}) {
            View view = findShown(window(), id, onScreenOnly);
            if (view == null && top() != null) {
                view = findShown(top().getWindow().getDecorView(), id, onScreenOnly);
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View findShown(View root, int id) {
        return findShown(root, id, false);
    }

    private View findShown(View root, int id, boolean onScreenOnly) {
        // A view that isn't VISIBLE hides its whole subtree, so it is neither returned nor
        // entered; with onScreenOnly, a view wholly off screen is pruned the same way.
        if (root == null || root.getVisibility() != View.VISIBLE || (onScreenOnly && !onScreen(root))) {
            return null;
        }
        // Depth first in child order, so with repeated ids the first one in layout order is
        // returned.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id, onScreenOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in list row n (counted from 0) of the first list that has one. */
    public View findInRow(String idName, int n) {
        int id = id(idName);
        // Only lists in the top window are searched; unlike find(), the activity under a dialog is
        // not tried.
        List<RecyclerView> lists = lists(window(), new ArrayList<>());
        // A stable sort on !onScreen puts lists with a visible rectangle first, and each group
        // keeps its tree order.
        lists.sort((a, b) -> Boolean.compare(!onScreen(a), !onScreen(b)));
        for (RecyclerView list : lists) {
            // Null when row n is not laid out, for example when it has been scrolled away, so that
            // list is skipped.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(n);
            if (holder == null) {
                continue;
            }
            // When the id names the list itself, the whole row view is the answer.
            if (list.getId() == id) {
                return holder.itemView;
            }
            View view = findShown(holder.itemView, id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private List<RecyclerView> lists(View root, List<RecyclerView> out) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof RecyclerView) {
            out.add((RecyclerView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                lists(((ViewGroup) root).getChildAt(i), out);
            }
        }
        return out;
    }

    public boolean tap(String idName) {
        return click(find(idName));
    }

    public boolean tapRow(String idName, int n) {
        // Row n is reached one of three ways, tried in order: an AdapterView item click, the n-th
        // id-less tappable child of a plain group, then findInRow or the n-th on-screen view that
        // shares the id.
        View view = find(idName);
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // getChildAt counts from the first visible row: with rows 5 to 12 on screen and n = 7,
            // child 2 is the row. A row that has scrolled out gives null, and the method returns
            // false.
            View row = list.getChildAt(n - list.getFirstVisiblePosition());
            if (row == null) {
                return false;
            }
            // Calls the list's OnItemClickListener as a touch would, passing the row, its position
            // and its item id.
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
            settle(300);
            return true;
        }
        // A RecyclerView is left to findInRow, because its children are recycled rows rather than
        // fixed children.
        if (view instanceof ViewGroup && !(view instanceof RecyclerView)) {
            List<View> rows = tappableRows((ViewGroup) view, new ArrayList<>());
            // n counts only the id-less tappable descendants, the same [i] numbers that screen()
            // prints under this id.
            if (n < rows.size()) {
                return click(rows.get(n));
            }
        }
        View inRow = findInRow(idName, n);
        if (inRow == null) {
            // views repeated under one id outside a list (rows added in code): the n-th shown
            List<View> same = allShown(window(), id(idName), new ArrayList<>());
            inRow = n < same.size() ? same.get(n) : null;
        }
        return click(inRow);
    }

    private List<View> allShown(View root, int id, List<View> out) {
        // Prunes with onScreen, so views off screen are not counted even if marked visible, and a
        // matching view's children are not searched.
        if (root == null || !onScreen(root)) {
            return out;
        }
        if (root.getId() == id) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                allShown(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private boolean click(View view) {
        if (view == null) {
            return false;
        }
        // A touch on a grid or list row that takes no clicks itself goes to its list.
        View row = view;
        // Climbs to the nearest ancestor with a click listener, but stops at a direct child of an
        // AdapterView, because list rows are clicked through their list.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // A row without its own listener that sits directly under an AdapterView becomes an item
        // click at its position.
        if (!row.hasOnClickListeners() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // Every tap ends with 300 ms of settling, so handlers, started activities and replies have
        // run before the test looks.
        settle(300);
        return true;
    }

    public boolean type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            return false;
        }
        EditText edit = (EditText) view;
        // setText fires text watchers as typing would, and the cursor is then put at the end.
        edit.setText(text);
        edit.setSelection(edit.length());
        // Only the send, search and go actions are pressed after typing; other IME actions leave
        // the field as it is.
        int action = edit.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        if (action == EditorInfo.IME_ACTION_SEND || action == EditorInfo.IME_ACTION_SEARCH || action == EditorInfo.IME_ACTION_GO) {
            // Runs the field's OnEditorActionListener with that action, as the keyboard's action
            // key does.
            edit.onEditorAction(action);
        }
        settle(300);
        return true;
    }

    public void back() {
        // Back goes to the top dialog first and reaches the activity only when no dialog is
        // showing.
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            Activity activity = top();
            boolean wasFinishing = activity.isFinishing();
            // A full down and up pair is sent, since activity back handling acts on the key's
            // release.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Compared with the state before the key, so an activity that was already finishing is
            // not finished a second time.
            if (!wasFinishing && activity.isFinishing()) {
                // Robolectric's back press finishes the activity without its own finish(), which
                // a device calls (and where an activity sets its result).
                activity.finish();
            }
        }
        settle(300);
    }

    /**
     * Answers the last request for another app's screen. A camera writes its picture where it was
     * asked to; a picker given no uri picks a picture of its own.
     */
    public boolean result(int resultCode, String uri) {
        // poll() removes the newest request even when no answer can be given.
        Object[] pending = pendingResults.poll();
        // A request started when no activity was on top has no caller to answer, so false is
        // returned.
        if (pending == null || pending[0] == null) {
            return false;
        }
        Activity caller = (Activity) pending[0];
        Intent request = (Intent) pending[1];
        // A screen left with back (cancelled) returns no data, as on a device.
        Intent data = resultCode == Activity.RESULT_OK ? new Intent() : null;
        if (resultCode == Activity.RESULT_OK) {
            // A capture request with EXTRA_OUTPUT gets its picture written at that path and empty
            // data; otherwise a given uri becomes the data; a pick or get-content request with no
            // uri gets a newly written picture; any other request gets empty data.
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction()) && output != null) {
                writePicture(new File(output.getPath()));
            } else if (uri != null) {
                data.setData(Uri.parse(uri));
            } else if (Intent.ACTION_PICK.equals(request.getAction()) || Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
                // The current time in the name makes each pick a new file in the cache dir.
                File picked = new File(app.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
                writePicture(picked);
                data.setData(Uri.fromFile(picked));
            }
        }
        // Delivered to the requesting activity's onActivityResult, matched by the request intent.
        shadowOf(caller).receiveResult(request, resultCode, data);
        settle(500);
        return true;
    }

    public Intent lastExternalRequest() {
        // Looks without removing, so a test can check what was asked before answering with
        // result().
        Object[] pending = pendingResults.peek();
        return pending == null ? null : (Intent) pending[1];
    }

    private static void writePicture(File file) {
        // Creates the parent directories first, because a camera output path may name a directory
        // that doesn't exist yet.
        file.getParentFile().mkdirs();
        // A 320 by 240 single-colour bitmap, saved as JPEG at quality 90, so the app reads back a
        // real image it can decode.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(70, 130, 180));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A device's media store: the scanner indexes a file where it lies (so a camera asked to write
     * to a file writes there), and the gallery holds one picture of its own.
     */
    private final class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            if ("scan_file".equals(method)) {
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            }
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its uri, projection or selection, returns the same one-row
            // cursor whose DATA column is this picture's path; the file is written once and then
            // reused.
            File picture = new File(app.getCacheDir(), "gallery_1.jpg");
            if (!picture.exists()) {
                writePicture(picture);
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{picture.getPath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // True reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The remaining operations change nothing: inserts return no uri, and deletes and updates
         * affect zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Toasts shown since the last call. */
    public List<String> newToasts() {
        // Robolectric keeps every toast shown during the test.
        List<Toast> shown = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (int i = toastsSeen; i < shown.size(); i++) {
            // Each toast's own shadow gives its text, so several toasts shown between calls are
            // all returned, in order.
            texts.add(String.valueOf(shadowOf(shown.get(i)).getTextOfLatestToast()));
        }
        toastsSeen = shown.size();
        // When the shown list has entries but none are new, while ShadowToast counts more toasts
        // than were seen, the latest text is returned as a single entry.
        if (shown.size() > 0 && texts.isEmpty() && ShadowToast.shownToastCount() > toastsSeen) {
            texts.add(ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** The screen as text: activity, visible fragments, open dialog, and each shown view with an id. */
    public String screen() {
        // Calling screen() also uses up new toasts, so a later newToasts() call won't return them
        // again.
        StringBuilder out = new StringBuilder();
        Activity activity = top();
        if (activity == null) {
            return "(no activity)\n";
        }
        out.append("activity: ").append(activity.getClass().getSimpleName()).append('\n');
        if (activity instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            // Only fragments whose views are on screen are named, nested ones joined with " > ",
            // for example "fragment: A > B".
            visibleFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), names);
            if (!names.isEmpty()) {
                out.append("fragment: ").append(String.join(" > ", names)).append('\n');
            }
        }
        for (String toast : newToasts()) {
            out.append("toast: ").append(toast).append('\n');
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            out.append("dialog: ").append(dialogName(activity, dialog)).append('\n');
            // The dialog's views print first, then a marker line, then the activity's views, so
            // what a tap reaches first is at the top.
            describe(dialog.getWindow().getDecorView(), out, "  ");
            out.append("under the dialog:\n");
        }
        describe(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private void visibleFragments(List<Fragment> fragments, List<String> names) {
        for (Fragment fragment : fragments) {
            // A DialogFragment is named on the dialog line instead, and the search descends only
            // under a fragment that is itself shown.
            if (fragment.isVisible() && !(fragment instanceof DialogFragment) && onScreen(fragment.getView())) {
                names.add(fragment.getClass().getSimpleName());
                visibleFragments(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }

    private String dialogName(Activity activity, Dialog dialog) {
        if (activity instanceof FragmentActivity) {
            // Uses the class of the DialogFragment that owns this dialog, searched through nested
            // fragment managers, and otherwise the dialog's own class.
            String name = dialogFragmentName(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), dialog);
            if (name != null) {
                return name;
            }
        }
        return dialog.getClass().getSimpleName();
    }

    private String dialogFragmentName(List<Fragment> fragments, Dialog dialog) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                return fragment.getClass().getSimpleName();
            }
            String inner = dialogFragmentName(fragment.getChildFragmentManager().getFragments(), dialog);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view lies within its window, as for a
        // pager's neighbouring page or a row scrolled out of view.
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (!onScreen(view)) {
            return;
        }
        String name = idName(view);
        // A list prints its adapter's total row count, then only the rows laid out on screen with
        // their adapter positions; nothing further below it is described.
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            ViewGroup list = (ViewGroup) view;
            int count = view instanceof AdapterView ? ((AdapterView<?>) view).getCount()
                    : ((RecyclerView) view).getAdapter() == null ? 0 : ((RecyclerView) view).getAdapter().getItemCount();
            out.append(indent).append(name == null ? "list" : name).append(": ").append(count).append(" rows\n");
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (onScreen(row)) {
                    int position = view instanceof AdapterView ? ((AdapterView<?>) view).getPositionForView(row)
                            : ((RecyclerView) view).getChildAdapterPosition(row);
                    out.append(indent).append("  [").append(position).append("]").append(rowText(row, new StringBuilder())).append('\n');
                }
            }
            return;
        }
        // Only views with an id name get their own line: text views, images and anything
        // clickable.
        if (name != null && (view instanceof TextView || view instanceof ImageView || view.hasOnClickListeners())) {
            out.append(indent).append(name).append(label(view)).append('\n');
        }
        // The id-less tappable children of a named group are listed with [i] indexes, the numbers
        // tapRow takes for this id.
        if (name != null && view instanceof ViewGroup) {
            List<View> rows = tappableRows((ViewGroup) view, new ArrayList<>());
            if (!rows.isEmpty()) {
                out.append(indent).append(name).append(":\n");
                for (int i = 0; i < rows.size(); i++) {
                    out.append(indent).append("  [").append(i).append("]").append(rowText(rows.get(i), new StringBuilder())).append('\n');
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    /** Tappable views without an id of their own (tabs, titles) inside a view that has one. */
    private List<View> tappableRows(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A child with its own id is skipped together with its subtree, and so is a
            // RecyclerView; an id-less group with no listener is searched deeper, while a tappable
            // one is taken whole.
            if (!onScreen(child) || child.getId() != View.NO_ID || child instanceof RecyclerView) {
                continue;
            }
            if (child.hasOnClickListeners()) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                tappableRows((ViewGroup) child, out);
            }
        }
        return out;
    }

    private StringBuilder rowText(View view, StringBuilder out) {
        if (!onScreen(view)) {
            return out;
        }
        String name = idName(view);
        // Named views print as " name label"; an id-less text view with content prints just its
        // quoted text, so a row reads like ' title "Hi"'.
        if (name != null && (view instanceof TextView || view instanceof ImageView || view.hasOnClickListeners())) {
            out.append(' ').append(name).append(label(view));
        } else if (name == null && view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(label(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rowText(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private String label(View view) {
        StringBuilder text = new StringBuilder();
        // A clickable group's label is made from the text of its id-less text views, so a button
        // built from a layout still shows its words.
        if (view instanceof ViewGroup && view.hasOnClickListeners()) {
            innerTexts(view, text);
        }
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            // An empty edit field shows its hint instead of empty quotes; newlines become spaces
            // so each view stays on one line.
            if (value.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text.append(" (hint: ").append(((EditText) view).getHint()).append(')');
            } else {
                text.append(" \"").append(value.toString().replace('\n', ' ')).append('"');
            }
        }
        if (view instanceof CompoundButton && ((CompoundButton) view).isChecked()) {
            text.append(" [checked]");
        }
        if (view.isSelected()) {
            text.append(" [selected]");
        }
        return text.toString();
    }

    private void innerTexts(View view, StringBuilder out) {
        if (!onScreen(view)) {
            return;
        }
        // Text views with their own id are left out, because they print on their own line.
        if (view instanceof TextView && idName(view) == null && ((TextView) view).length() > 0) {
            out.append(" \"").append(((TextView) view).getText().toString().replace('\n', ' ')).append('"');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                innerTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        int id = view.getId();
        // Only ids whose top byte is 0x7f, the package id of the app's own resources, are looked
        // up; framework ids and generated view ids give null.
        if (id == View.NO_ID || (id >>> 24) != 0x7f) {
            return null;
        }
        try {
            // If the lookup still fails, null is returned and the description carries on.
            return app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void finishAll() {
        // Tears down from top to bottom in device order: the top is paused, any not yet stopped is
        // stopped, then each is destroyed. Activities already destroyed are skipped.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isDestroyed()) {
                if (i == stack.size() - 1) {
                    c.pause();
                }
                if (!stopped.contains(c)) {
                    c.stop();
                }
                c.destroy();
            }
        }
        stack.clear();
    }
}
