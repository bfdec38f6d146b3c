/*
 * Drives MainActivity under Robolectric the way a user would. Each test starts the activity, then
 * taps overlay elements by their layout id and clicks dialog widgets by their visible text. It
 * checks the game's state string, saved preferences, toasts, vibrations, sensor listeners and
 * media players. The helpers share the controller and activity fields that start() sets, so
 * start() must run before any helper that reads the overlay. Stores and playlists are rebuilt from
 * the application context, so the checks see what was persisted.
 */
package com.gt2.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.vibrator.StepSegment;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import static com.gt2.android.TouchControlsViewTest.ev;
import static com.gt2.android.TouchControlsViewTest.second;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job of the app, reached from the launcher Activity as a person would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so tests can pause and resume the running activity after start().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private void start() {
        // setup() takes the activity through create, start and resume. The focus change and the
        // idle that follows let posted main-looper work run before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Unlike idle(), this also moves the looper's clock forward by millis, so delayed messages
        // due within that span run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private PopupWindow popup() {
        // The overlay is the latest popup the application has shown. root() takes its content as a
        // FrameLayout whose first child is the touch controls and whose last child is the project
        // link.
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    private FrameLayout root() {
        return (FrameLayout) popup().getContentView();
    }

    private TouchControlsView controls() {
        return (TouchControlsView) root().getChildAt(0);
    }

    private View editorCard() {
        // Found by its tag anywhere under the overlay root.
        return root().findViewWithTag("editor");
    }

    private String game() {
        return activity.engine.state();
    }

    private float[] at(String id) {
        // Element coordinates are fractions of the controls view, so the pixel point is x times
        // width and y times height. For example, x 0.5 on an 800-pixel-wide view gives 400.
        TouchLayout.Element e = controls().layout().find(id);
        return new float[]{e.x * controls().getWidth(), e.y * controls().getHeight()};
    }

    private void touch(int action, float... xy) {
        // Goes through dispatchTouchEvent, the view's full touch path, then idles so anything the
        // touch posted has run before the caller checks.
        controls().dispatchTouchEvent(ev(action, xy));
        idle();
    }

    private void press(String id) {
        // Only puts a finger down and leaves the element held; callers that need a release send
        // ACTION_UP themselves.
        float[] p = at(id);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
    }

    private void tap(String id) {
        // A complete tap: down, then up at the same element point.
        press(id);
        float[] p = at(id);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    private static View dialog() {
        // The decor view of the newest dialog, so searches cover the whole dialog window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static TextView find(View view, String text) {
        // Depth-first search in child order for a TextView whose text equals the string exactly,
        // line breaks included, as in "LAYOUT\nEDITOR". It returns the first match, or null when
        // none exists.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    private static <T extends View> void views(View view, Class<T> type, List<T> out) {
        // Collects matches in pre-order: a view before its children, and children left to right.
        // nth() indexes that order, so index 0 is the first such view in the tree.
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static <T extends View> T nth(View root, Class<T> type, int index) {
        List<T> found = new ArrayList<>();
        views(root, type, found);
        // Throws IndexOutOfBoundsException when fewer than index + 1 views of the type exist.
        return found.get(index);
    }

    private static SeekBar seekBar(View root, int index) {
        return nth(root, SeekBar.class, index);
    }

    /** Moves a SeekBar as a finger would. */
    private static void slide(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // setProgress on its own reports fromUser false, so the listener is called again with
        // true, the way a drag reports it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        idle();
    }

    private void menu(int item) {
        // clickMenuItem returns false when no item has this id, so the assert catches a missing
        // entry. Item 0 opens the controls settings and item 1 the playlist screen.
        assertTrue(shadowOf(activity).clickMenuItem(item));
        idle();
    }

    /** Opens a tile of the controls settings window. */
    private void tile(String headline) {
        menu(0);
        click(dialog(), headline);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Amplitude of the last vibration, 0..1; 0 when there was none. */
    private static float vibration() throws Exception {
        // The shadow keeps the effect's segments in a private static list, read here by
        // reflection. The last segment is the newest vibration.
        Field field = ShadowVibrator.class.getDeclaredField("vibrationEffectSegments");
        field.setAccessible(true);
        List<?> segments = (List<?>) field.get(null);
        return segments.isEmpty() ? 0f : ((StepSegment) segments.get(segments.size() - 1)).getAmplitude();
    }

    private static void seedTracks(boolean enabled, String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            if (json.length() > 1) json.append(',');
            json.append("{\"u\":\"content://music/").append(name).append(".mp3\",\"n\":\"").append(name).append("\"}");
            // Registers each URI with the media player shadow as a 60000 ms track with no
            // preparation delay, so the shadow has media info when a player loads it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(),
                    Uri.parse("content://music/" + name + ".mp3")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // commit() writes synchronously, so the tracks and the enabled flag are stored before the
        // activity starts and reads them.
        app().getSharedPreferences("gt2_playlist", Context.MODE_PRIVATE).edit()
                .putString("tracks", json.append(']').toString()).putBoolean("enabled", enabled).commit();
    }

    private static MusicPlaylist savedPlaylist() {
        // A separate MusicPlaylist on the application context with a host that does nothing. It
        // reads back what the screens saved instead of asking the activity.
        return new MusicPlaylist(app(), new MusicPlaylist.Host() {
            @Override public int gameAudioFlags() { return 0; }
            @Override public void setGameMusicMuted(boolean muted) {}
            @Override public void onPlaylistChanged() {}
        });
    }

    private static TouchLayout.Store store() {
        return new TouchLayout.Store(app());
    }

    // ------------------------------------------------------------------
    // 1. Start
    // ------------------------------------------------------------------

    @Test
    public void startShowsTheGameAndTheOverlayWithTheSavedLayout() {
        // Seeds an older layout: steering set to buttons, the start key removed and touch feedback
        // at 30.
        SharedPreferences prefs = app().getSharedPreferences("gt2_touch_v1", Context.MODE_PRIVATE);
        TouchLayout.Layout old = TouchLayout.defaults();
        old.find("r_steer").action = TouchLayout.STEER_BUTTONS;
        old.elements.remove(old.find("s_start"));
        prefs.edit().putString("layout", old.toJson()).putInt("s.touchHaptic", 30).commit();

        start();
        // The game's view is the first child of the content frame; the controls sit in the
        // separate popup.
        assertSame(activity.engine.view(),
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(popup().isShowing());
        assertFalse(controls().isRacing());
        // On start the migration has run: steering moved to the d-pad, the migr63 flag set and the
        // saved feedback strength of 30 kept.
        assertEquals(TouchLayout.STEER_DPAD, controls().layout().find("r_steer").action);
        assertEquals(30, controls().settings().touchHaptic);
        assertTrue(prefs.getBoolean("migr63", false));

        tap("s_start");                                  // added by the migration
        assertEquals(GameEngine.MENU, activity.engine.screen());
    }

    // ------------------------------------------------------------------
    // 2. Project link button
    // ------------------------------------------------------------------

    @Test
    public void projectLinkOpensThePageOrTellsThereIsNoBrowser() {
        start();
        // The link is the last child of the overlay root.
        ImageView link = (ImageView) root().getChildAt(root().getChildCount() - 1);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https", intent.getData().getScheme());

        // With checkActivities(true), starting an activity that nothing resolves throws, so the
        // second click takes the no-browser path.
        shadowOf(activity.getApplication()).checkActivities(true);
        link.performClick();
        assertEquals("No browser found to open the link", toast());

        tap("s_start");                                  // the game leaves its disc picker
        assertEquals(View.GONE, link.getVisibility());
    }

    // ------------------------------------------------------------------
    // 3. Play with touch controls
    // ------------------------------------------------------------------

    @Test
    public void touchControlsDriveTheGame() {
        start();
        // Two presses of start: the first leaves the disc picker for the menu, the second starts
        // the race.
        tap("s_start");
        tap("s_start");
        assertEquals(GameEngine.RACE, activity.engine.screen());
        assertTrue(controls().isRacing());

        float[] wheel = at("r_steer"), gas = at("r_gas");
        // The wheel is grabbed 20 px right of and above its point, then a second pointer lands on
        // the gas. The state line must then read half steer and half gas.
        touch(MotionEvent.ACTION_DOWN, wheel[0] + 20, wheel[1] - 20);
        touch(second(MotionEvent.ACTION_POINTER_DOWN), wheel[0] + 20, wheel[1] - 20, gas[0], gas[1]);
        assertTrue(game(), game().contains("steer=0.50 gas=0.50 brake=0.00"));
        // CANCEL lifts both pointers, so the next press starts with no fingers down.
        touch(MotionEvent.ACTION_CANCEL, wheel[0], wheel[1], gas[0], gas[1]);

        press("r_shiftup");
        assertTrue(game(), game().endsWith("shift=+"));
        // Releases the held shift key.
        touch(MotionEvent.ACTION_UP, 0, 0);

        // A SELECT key, as the editor adds one, takes the game back to its menu.
        controls().layout().elements.add(new TouchLayout.Element("u_1", TouchLayout.BUTTON,
                "select", 0.5f, 0.5f, 0.1f, TouchLayout.RACE));
        // The key sits only in the live layout, not the store, and tap finds it by its id u_1.
        tap("u_1");
        tap("m_triangle");                               // automatic transmission
        tap("s_start");
        assertTrue(game(), game().contains("transmission: automatic"));
        press("r_shiftup");                              // shift keys are gone
        assertTrue(game(), game().endsWith("shift="));
    }

    // ------------------------------------------------------------------
    // 4. Touch feedback and game rumble
    // ------------------------------------------------------------------

    @Test
    public void pressesAndRumbleVibrateByTheirSettings() throws Exception {
        start();
        tap("s_start");                                  // touch feedback 60 %
        // The expected amplitude scales the setting by 255/150 in integer steps: 60 * 255 / 150 =
        // 102, and 102 / 255 = 0.4.
        assertEquals(60 * 255 / 150 / 255f, vibration(), 0.01f);
        // Touch feedback is switched off, so the next vibration can come only from race rumble.
        controls().settings().touchHaptic = 0;
        tap("s_start");                                  // the race starts: rumble 80 %
        // 80 * 255 / 150 = 136, so the rumble amplitude is 136 / 255, about 0.53.
        assertEquals(Math.round(80 * 255 / 150f) / 255f, vibration(), 0.01f);
        // With the log cleared and feedback at 0, a tap during the race leaves no vibration.
        ShadowVibrator.reset();
        tap("s_start");
        assertEquals(0f, vibration(), 0f);
    }

    // ------------------------------------------------------------------
    // 5. Controls settings window
    // ------------------------------------------------------------------

    @Test
    public void settingsWindowHasItsSixTiles() {
        start();
        activity.onBackPressed();                        // Back opens the app's menu
        idle();
        assertEquals("SETTINGS", shadowOf(activity).getOptionsMenu().findItem(0).getTitle());
        // Selects the settings entry of the menu that Back opened.
        activity.onOptionsItemSelected(shadowOf(activity).getOptionsMenu().findItem(0));
        idle();
        // The six tile headlines; two of them span two lines.
        for (String tile : new String[]{"LAYOUT\nEDITOR", "LAYOUT\nPRESETS", "VIBRATION",
                "ACCELEROMETER", "RESET", "CLOSE"}) {
            assertNotNull(tile, find(dialog(), tile));
        }
        click(dialog(), "CLOSE");
        // CLOSE dismisses the settings dialog itself.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    // ------------------------------------------------------------------
    // 6. Layout editor
    // ------------------------------------------------------------------

    @Test
    public void layoutEditorChangesAndSavesTheLayout() {
        start();
        tile("LAYOUT\nEDITOR");
        assertEquals(View.VISIBLE, editorCard().getVisibility());
        assertTrue(controls().isEditing());
        // Editing starts on the race screen, which the later "Screen: race" button also shows.
        assertTrue(controls().isRacing());

        float[] l1 = at("r_l1");
        touch(MotionEvent.ACTION_DOWN, l1[0], l1[1]);
        // A drag of a tenth of the width adds 0.100 to the fraction, so the saved 0.190 is the
        // start x plus 0.100. The move is stored by the time the finger lifts.
        touch(MotionEvent.ACTION_MOVE, l1[0] + controls().getWidth() / 10f, l1[1]);
        touch(MotionEvent.ACTION_UP, l1[0] + controls().getWidth() / 10f, l1[1]);
        assertEquals(0.190f, store().load().find("r_l1").x, 1e-3f);
        slide(seekBar(editorCard(), 0), 175);            // size
        // Bar 0 maps progress to size as 0.05 + progress * 0.001, so 175 gives 0.225.
        assertEquals(0.225f, store().load().find("r_l1").size, 1e-4f);
        click(root(), "Delete");                         // a plain button may go
        assertNull(controls().layout().find("r_l1"));

        float[] steer = at("r_steer");
        // A tap on the wheel selects it in the editor, which puts its action button on the card.
        touch(MotionEvent.ACTION_DOWN, steer[0], steer[1]);
        touch(MotionEvent.ACTION_UP, steer[0], steer[1]);
        click(root(), "Action: virtual wheel");
        // The first item in the action list is the stick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(TouchLayout.STEER_STICK, store().load().find("r_steer").action);
        // The wheel is a main element, so Delete is refused with a toast.
        click(root(), "Delete");
        assertEquals("Main elements can only be moved and resized; only added buttons and regular "
                + "buttons can be deleted.", toast());

        // A new button gets the id u_1.
        click(root(), "+ Button");
        assertNotNull(controls().layout().find("u_1"));
        click(root(), "Screen: race");                   // to the menu screen: no view/mirror keys
        click(root(), "Swap view/mirror");
        assertEquals("Both the view and the mirror buttons were not found on this screen", toast());

        // Done ends editing, saves the layout and brings the settings window back.
        click(root(), "Done");
        assertFalse(controls().isEditing());
        assertNotNull(store().load().find("u_1"));
        assertNotNull(find(dialog(), "LAYOUT\nEDITOR"));
    }

    // ------------------------------------------------------------------
    // 7. Layout presets
    // ------------------------------------------------------------------

    @Test
    public void presetsSaveLoadAndDelete() {
        start();
        tile("LAYOUT\nPRESETS");
        // With no presets yet, delete only reports that.
        click(dialog(), "DELETE PRESET");
        assertEquals("No saved custom presets", toast());
        click(dialog(), "SAVE CURRENT");
        // Saving with an empty name is refused.
        click(dialog(), "Save");
        assertEquals("Enter a preset name", toast());
        // Surrounding spaces are trimmed, so the preset is stored as "Mine".
        nth(dialog(), EditText.class, 0).setText(" Mine ");
        click(dialog(), "Save");
        assertEquals(Collections.singletonList("Mine"), store().presetNames());

        // The settings window is showing again after each preset action, so the presets tile is
        // reopened every round.
        click(dialog(), "LAYOUT\nPRESETS");
        click(dialog(), "CHOOSE A PRESET");
        // The built-in accelerometer preset has no wheel and turns tilt steering on.
        click(dialog(), "Accelerometer");
        assertNull(controls().layout().find("r_steer"));
        assertTrue(store().loadSettings().tilt);

        click(dialog(), "LAYOUT\nPRESETS");
        click(dialog(), "CHOOSE A PRESET");
        click(dialog(), "MY PRESET: Mine");
        assertEquals("Preset loaded: Mine", toast());
        assertNotNull(controls().layout().find("r_steer"));

        click(dialog(), "LAYOUT\nPRESETS");
        click(dialog(), "DELETE PRESET");
        // Picks the preset, then confirms the deletion.
        click(dialog(), "Mine");
        click(dialog(), "Delete");
        assertEquals("Preset deleted", toast());
        assertTrue(store().presetNames().isEmpty());
    }

    // ------------------------------------------------------------------
    // 8. Vibration settings
    // ------------------------------------------------------------------

    @Test
    public void vibrationSettingsAreSavedAndApplied() throws Exception {
        start();
        tile("VIBRATION");
        // Bar 0 is touch feedback and bar 1 race rumble. 150 is the top of the range, which the
        // rumble check below reads as amplitude 1.
        slide(seekBar(dialog(), 0), 0);
        slide(seekBar(dialog(), 1), 150);
        click(dialog(), "Done");
        assertEquals(0, store().loadSettings().touchHaptic);
        assertEquals(150, store().loadSettings().motorHaptic);
        assertNotNull(find(dialog(), "LAYOUT\nEDITOR"));
        ShadowVibrator.reset();
        // Touch feedback at 0 gives no vibration for a press.
        tap("s_start");
        assertEquals(0f, vibration(), 0f);
        tap("s_start");                                  // the race's rumble at full strength
        assertEquals(1f, vibration(), 0.01f);
    }

    // ------------------------------------------------------------------
    // 9. Accelerometer steering
    // ------------------------------------------------------------------

    @Test
    public void accelerometerSteersWhileTiltIsOn() {
        // The accelerometer is added to the shadow sensor manager before start(), so it is present
        // whenever the activity asks for it.
        SensorManager sensors = app().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start();
        tile("ACCELEROMETER");
        ((CheckBox) find(dialog(), "Steer by tilting the phone")).performClick();
        // Turning tilt on registers the activity itself as the sensor listener.
        assertTrue(shadowOf(sensors).hasListener(activity));
        // A y reading of half of gravity steers 0.50, and after inverting, a quarter of gravity
        // steers -0.25. Steering follows y divided by g, with the sign flipped when inverted.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, SensorManager.GRAVITY_EARTH / 2, 0f})
                .setTimestamp(1).build());
        assertTrue(game(), game().contains("steer=0.50"));
        ((CheckBox) find(dialog(), "Invert tilt")).performClick();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0f, SensorManager.GRAVITY_EARTH / 4, 0f})
                .setTimestamp(2).build());
        assertTrue(game(), game().contains("steer=-0.25"));
        // Pausing the activity removes the listener.
        controller.pause();
        assertFalse(shadowOf(sensors).hasListener(activity));
    }

    // ------------------------------------------------------------------
    // 10. Reset layout
    // ------------------------------------------------------------------

    @Test
    public void resetRestoresAndSavesTheFactoryLayout() {
        start();
        // Changes only the live layout, so the reset has a difference to undo.
        controls().layout().find("r_gas").x = 0.5f;
        tile("RESET");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Both the saved and the live layouts are back to the factory values.
        assertEquals(TouchLayout.defaults().toJson(), store().load().toJson());
        assertEquals(TouchLayout.GAS_X, controls().layout().find("r_gas").x, 0f);
    }

    // ------------------------------------------------------------------
    // 11. Playlist screen
    // ------------------------------------------------------------------

    @Test
    public void playlistScreenChangesTheSettingsAndTheList() {
        // Two enabled tracks, so the state line first says races play only the playlist.
        seedTracks(true, "alpha", "beta");
        start();
        menu(1);
        TextView state = find(dialog(), "In menus: game music. In races: my playlist.");
        assertNotNull(state);
        assertNotNull(find(dialog(), "Tracks: 2"));

        // Each option is saved at once; the fresh MusicPlaylist below reads the mixed mode, the
        // pause flag and the shortened list.
        click(dialog(), "My playlist and game music");
        assertEquals("In menus: game music. In races: my playlist and game music.", state.getText().toString());
        click(dialog(), "Pause in the Start menu");
        click(dialog(), "✕");                            // removes the first row
        MusicPlaylist saved = savedPlaylist();
        assertEquals(MusicPlaylist.MODE_MIXED, saved.mode());
        assertTrue(saved.pauseOnStart());
        assertEquals("beta", saved.tracks().get(0).name);
        assertNotNull(find(dialog(), "Tracks: 1"));

        // Turning the playlist off disables the mixed option and dims it to 0.45 alpha.
        click(dialog(), "Use my playlist in races");
        assertEquals("Playlist is off. Menus and races play the game music.", state.getText().toString());
        View mixed = find(dialog(), "My playlist and game music");
        assertFalse(mixed.isEnabled());
        assertEquals(0.45f, mixed.getAlpha(), 1e-4f);

        // With the list cleared, turning the playlist on again still leaves game music everywhere,
        // and the mixed option is enabled again.
        click(dialog(), "Clear list");
        click(dialog(), "Use my playlist in races");
        assertEquals("The list is empty. Menus and races play the game music.", state.getText().toString());
        assertTrue(mixed.isEnabled());
        // Reset turns the playlist off, sets the mode back to own-only and empties the list.
        click(dialog(), "Reset settings");
        assertEquals("Playlist settings reset, game music is on", toast());
        saved = savedPlaylist();
        assertFalse(saved.enabled());
        assertEquals(MusicPlaylist.MODE_OWN_ONLY, saved.mode());
        assertTrue(saved.tracks().isEmpty());
    }

    // ------------------------------------------------------------------
    // 12. Add music
    // ------------------------------------------------------------------

    /** A document tree: root holds a.mp3, notes.txt and the folder deep, which holds b.flac. */
    public static final class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are document id, display name and MIME type, filling the projection the caller
            // passes, so that projection must list those three columns in that order. Any other
            // parent id gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The parent id comes from the children URI the caller builds.
            String parent = DocumentsContract.getDocumentId(uri);
            if (parent.equals("root")) {
                cursor.addRow(new Object[]{"root/a.mp3", "a.mp3", "audio/mpeg"});
                cursor.addRow(new Object[]{"root/notes.txt", "notes.txt", "text/plain"});
                cursor.addRow(new Object[]{"root/deep", "deep", DocumentsContract.Document.MIME_TYPE_DIR});
            } else if (parent.equals("root/deep")) {
                cursor.addRow(new Object[]{"root/deep/b.flac", "b.flac", "audio/flac"});
            }
            return cursor;
        }

        /**
         * Only queries are needed; the other operations do nothing.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private void pickResult(Intent data) {
        // Takes the picker intent the activity started for a result and answers it with RESULT_OK
        // and the chosen data.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, data);
        idle();
    }

    private static Intent files(String... names) {
        // The first URI goes in through newRawUri and the rest as further items, so names must
        // hold at least one entry.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://music/" + names[0]));
        for (int i = 1; i < names.length; i++) clip.addItem(new ClipData.Item(Uri.parse("content://music/" + names[i])));
        Intent data = new Intent();
        data.setClipData(clip);
        return data;
    }

    @Test
    public void addMusicFromFilesAndFolders() throws Exception {
        start();
        menu(1);
        click(dialog(), "+ Files");
        // peek leaves the intent queued for pickResult to take.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // readme.txt is not an mp3, flac or wav file, so two of the three are added.
        pickResult(files("one.mp3", "readme.txt", "two.wav"));
        assertEquals("Tracks added: 2", toast());
        assertNotNull(find(dialog(), "Tracks: 2"));
        click(dialog(), "+ Files");
        // A URI already in the list is not added again.
        pickResult(files("two.wav"));
        assertEquals("These tracks are already in the playlist", toast());
        click(dialog(), "+ Files");
        pickResult(files("readme.txt"));
        assertEquals("No mp3, flac or wav files found", toast());

        // Registers the Documents provider under the authority docs, so the tree URI below
        // resolves to it.
        Robolectric.setupContentProvider(Documents.class, "docs");
        click(dialog(), "+ Folder");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE,
                shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        // The tree's root document is root. The scan must reach a.mp3 and, through the folder
        // deep, b.flac, while notes.txt is left out.
        pickResult(new Intent().setData(DocumentsContract.buildTreeDocumentUri("docs", "root")));
        // The folder's result is not ready after the first idle. The loop polls for up to 200
        // rounds of 10 ms, running main-looper work each round, until a toast starting with Tracks
        // appears.
        for (int i = 0; i < 200 && !toast().startsWith("Tracks"); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Tracks added: 2", toast());
        List<String> names = new ArrayList<>();
        for (MusicPlaylist.Track track : savedPlaylist().tracks()) names.add(track.name);
        // Names lose their extensions and keep the order they were added: the files first, then
        // the folder's tracks.
        assertEquals(Arrays.asList("one", "two", "a", "b"), names);

        // With nothing resolving the folder picker, starting it fails and a toast says so.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(dialog(), "+ Folder");
        assertEquals("No app available to pick a folder", toast());
    }

    // ------------------------------------------------------------------
    // 13. Music in races
    // ------------------------------------------------------------------

    @Test
    public void playlistPlaysInRacesInsteadOfTheGameMusic() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created during the test, in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        seedTracks(true, "alpha", "beta");
        start();
        tap("s_start");
        assertTrue(players.isEmpty());                   // menus keep the game music
        tap("s_start");
        // 300 ms of looper time lets the player prepare and start.
        idleFor(300);
        ShadowMediaPlayer playing = Shadow.extract(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());
        // While the playlist plays, the game's own music is muted.
        assertTrue(game(), game().contains("game music: muted"));

        // Pausing the activity pauses the player; resuming starts it again after more looper time.
        controller.pause();
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing.getState());
        controller.resume();
        idleFor(300);
        assertEquals(ShadowMediaPlayer.State.STARTED, playing.getState());

        // The next-track key builds a second player on a different track.
        tap("s_tracknext");
        idleFor(300);
        ShadowMediaPlayer next = Shadow.extract(players.get(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, next.getState());
        assertNotEquals(playing.getDataSource(), next.getDataSource());
    }

    // ------------------------------------------------------------------
    // 14. Language
    // ------------------------------------------------------------------

    @Test
    public void persianTextsAndTheLinkAtTheStartEdge() {
        // The default locale is set before start(), so the texts come out in Persian and the link
        // is placed at the start edge.
        Locale.setDefault(new Locale("fa", "IR"));
        start();
        menu(0);
        assertNotNull(find(dialog(), "\u062a\u0646\u0638\u06cc\u0645\u0627\u062a"));   // SETTINGS
        ImageView link = (ImageView) root().getChildAt(root().getChildCount() - 1);
        int gravity = ((FrameLayout.LayoutParams) link.getLayoutParams()).gravity;
        // Only the START bits are checked, so other gravity bits, such as vertical ones, may be
        // set too.
        assertEquals(Gravity.START, gravity & Gravity.START);
    }

    // ------------------------------------------------------------------
    // TouchOverlay: the editor's bars and where a new button goes
    // ------------------------------------------------------------------

    private void select(String id) {
        // Down and up at the element's point, which selects it while the editor is open.
        float[] p = at(id);
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_UP, p[0], p[1]);
    }

    @Test
    public void sizeAndGasResponseBarsMapBothWays() {
        start();
        tile("LAYOUT\nEDITOR");
        select("r_gas");
        slide(seekBar(editorCard(), 0), 70);             // size 0.05 + 70 * 0.001
        slide(seekBar(editorCard(), 2), 40);             // gas travel 0.2 + 40 * 0.01
        TouchLayout.Element gas = store().load().find("r_gas");
        // 0.05 + 70 * 0.001 = 0.12 and 0.2 + 40 * 0.01 = 0.6, so both bars are saved in the
        // element's units.
        assertEquals(0.12f, gas.size, 1e-4f);
        assertEquals(0.6f, gas.gasTravel, 1e-4f);
        select("r_brake");
        // Bar 2's row belongs only to the gas pedal, so selecting the brake hides it.
        assertEquals(View.GONE, ((View) seekBar(editorCard(), 2).getParent()).getVisibility());
        // setProgress without the listener call must not change the saved element. Selecting the
        // gas again resets both bars from its saved values, 70 and 40.
        seekBar(editorCard(), 0).setProgress(0);
        seekBar(editorCard(), 2).setProgress(0);
        select("r_gas");
        assertEquals(70, seekBar(editorCard(), 0).getProgress());
        assertEquals(40, seekBar(editorCard(), 2).getProgress());
        // The label shows the gas travel of 0.6 as 60 %.
        assertNotNull(find(editorCard(), "Gas response: 60% of pedal travel"));
    }

    @Test
    public void newButtonsLandClearOfTheEditorCard() {
        start();
        tile("LAYOUT\nEDITOR");
        click(root(), "+ Button");                       // the card covers the first spot
        TouchLayout.Element first = controls().layout().find("u_1");
        // The first new button lands at 0.24, 0.52, clear of the card that covers the first spot.
        assertEquals(0.24f, first.x, 0f);
        assertEquals(0.52f, first.y, 0f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) editorCard().getLayoutParams();
        // With the card moved to the left edge, the next button goes to 0.78, 0.42.
        lp.leftMargin = 0;
        editorCard().setLayoutParams(lp);
        idle();
        click(root(), "+ Button");
        TouchLayout.Element second = controls().layout().find("u_2");
        assertEquals(0.78f, second.x, 0f);
        assertEquals(0.42f, second.y, 0f);
    }
}
