/*
 * Makes the game engine's view the screen content and builds the touch overlay, music playlist and
 * playlist dialog around it, with this Activity as host or listener for each, so their callbacks
 * all meet here. Pad state flows from the overlay into engine.setPad, and engine screen changes
 * flow back into the overlay through onGameChanged. The lifecycle callbacks keep playlist
 * playback, overlay suppression and the accelerometer listener in step with whether the Activity
 * is resumed. Audio picked as files or as a folder comes back through onActivityResult, gets a
 * persistable read grant, and is turned into tracks for the playlist.
 */
package com.gt2.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher Activity: the game's screen as content, the touch overlay over it, and the
 * playlist with its screen, all joined to the game engine.
 */
public final class MainActivity extends Activity implements TouchOverlay.Host, MusicPlaylist.Host,
        PlaylistDialog.Picker, GameEngine.Listener, SensorEventListener {

    /**
     * Request codes that let onActivityResult tell the file picker's result from the folder
     * picker's.
     */
    private static final int PICK_FILES = 1, PICK_FOLDER = 2;

    GameEngine engine;
    private TouchOverlay overlay;
    private MusicPlaylist playlist;
    private PlaylistDialog playlistDialog;
    private SensorManager sensors;
    /**
     * Set in onResume and cleared in onPause; updateTilt reads it so the accelerometer is only
     * listened to in the foreground.
     */
    private boolean resumed;
    /**
     * Whether this Activity is currently registered for sensor events, so updateTilt can skip
     * repeated register or unregister calls.
     */
    private boolean tiltListening;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new GameEngine(this, this);
        setContentView(engine.view());
        sensors = getSystemService(SensorManager.class);
        // The overlay, playlist and dialog are built after the engine, and onGameChanged runs last
        // because it reads both the engine and the overlay.
        overlay = new TouchOverlay(this, this);
        playlist = new MusicPlaylist(this, this);
        playlistDialog = new PlaylistDialog(this, playlist, this);
        // Tells the overlay from the start whether the playlist is active, so the track keys show
        // or hide correctly before the first playlist change.
        overlay.setPlaylistActive(playlist.isActive());
        onGameChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        playlist.onAppResume();
        overlay.setSuppressed(false);
        updateTilt();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) overlay.show();
    }

    @Override
    protected void onPause() {
        // Cleared before updateTilt so that call sees the Activity as paused and unregisters the
        // sensor listener.
        resumed = false;
        updateTilt();
        playlist.onAppPause();
        // The overlay's state is saved on every pause, before it is suppressed.
        overlay.saveNow();
        overlay.setSuppressed(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        playlist.release();
        super.onDestroy();
    }

    // ------------------------------------------------------------------
    // The app's menu; Back opens it, as the screen has no action bar
    // ------------------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0 and 1 go unchanged to onGameSettings as its which argument, so they must
        // match the cases there.
        menu.add(Menu.NONE, 0, 0, L.t("SETTINGS", "НАСТРОЙКИ"));
        menu.add(Menu.NONE, 1, 1, L.t("MY PLAYLIST", "МОЙ ПЛЕЙЛИСТ"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onGameSettings(item.getItemId());
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the Activity here; it only opens the options menu.
        openOptionsMenu();
    }

    // ------------------------------------------------------------------
    // GameEngine.Listener
    // ------------------------------------------------------------------

    @Override
    public void onGameChanged() {
        overlay.setRacing(engine.screen() == GameEngine.RACE);
        overlay.setDiscPickerVisible(engine.screen() == GameEngine.DISC_PICKER);
        overlay.setManualTransmission(engine.manualTransmission());
    }

    @Override
    public void onRumble() {
        // Engine rumble becomes a 150 ms vibration at the motor haptic strength.
        vibrate(overlay.settings().motorHaptic, 150);
    }

    /** A one-shot vibration; percent 0..150, where 150 is full amplitude and 0 is none. */
    private void vibrate(int percent, long millis) {
        if (percent <= 0) return;
        // Maps 0..150 onto 1..255, e.g. 150 → 255, 75 → round(127.5) = 128, 1 → round(1.7) = 2;
        // values above 150 are capped at 255, and the floor of 1 keeps a small positive percent
        // from rounding to zero.
        int amplitude = Math.max(1, Math.min(255, Math.round(percent * 255f / 150f)));
        getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(millis, amplitude));
    }

    // ------------------------------------------------------------------
    // TouchOverlay.Host
    // ------------------------------------------------------------------

    @Override
    public void onPad(int buttons, float steerX, float gasY, float brakeY,
                      boolean shiftUp, boolean shiftDown) {
        engine.setPad(buttons, steerX, gasY, brakeY, shiftUp, shiftDown);
    }

    @Override
    public void onSettingsChanged(TouchLayout.Settings settings) {
        // A settings change may have switched tilt steering on or off, so the sensor listener is
        // re-evaluated.
        updateTilt();
    }

    @Override
    public void onClick() {
        // Each new press on a control gives a 20 ms tick at the touch haptic strength.
        vibrate(overlay.settings().touchHaptic, 20);
    }

    @Override
    public void onTrackSkip(int delta) {
        playlist.skip(delta);
    }

    @Override
    public void onGameSettings(int which) {
        if (which == 0) overlay.openControlsSettings();
        else if (which == 1) playlistDialog.show();
    }

    // ------------------------------------------------------------------
    // Accelerometer steering
    // ------------------------------------------------------------------

    /** Listens to the accelerometer while tilt steering is on and the Activity is resumed. */
    private void updateTilt() {
        boolean want = resumed && overlay.settings().tilt;
        // Nothing to do when the listener state already matches what is wanted.
        if (want == tiltListening) return;
        if (want) {
            Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // If there is no accelerometer or registration fails, tiltListening stays false, so
            // the next updateTilt call tries again.
            tiltListening = accelerometer != null
                    && sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensors.unregisterListener(this);
            tiltListening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // In landscape the steering axis is the device's y axis.
        float tilt = event.values[1] / SensorManager.GRAVITY_EARTH;
        // values[1] is in m/s², so dividing by gravity gives a fraction, e.g. 4.9 → about 0.5;
        // readings past gravity from shaking are clamped to ±1.
        overlay.setTilt(Math.max(-1f, Math.min(1f, tilt)));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // ------------------------------------------------------------------
    // MusicPlaylist.Host
    // ------------------------------------------------------------------

    @Override
    public int gameAudioFlags() {
        return engine.audioFlags();
    }

    @Override
    public void setGameMusicMuted(boolean muted) {
        engine.setMusicMuted(muted);
    }

    @Override
    public void onPlaylistChanged() {
        // runOnUiThread lets the playlist call this from any thread; on the UI thread it runs at
        // once.
        runOnUiThread(() -> {
            playlistDialog.refresh();
            overlay.setPlaylistActive(playlist.isActive());
        });
    }

    // ------------------------------------------------------------------
    // PlaylistDialog.Picker
    // ------------------------------------------------------------------

    @Override
    public void pickFiles() {
        // Multiple selection means the result may arrive as ClipData instead of a single data uri.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType("audio/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        pick(intent, PICK_FILES, L.t("No app available to pick files",
                "Нет приложения для выбора файлов"));
    }

    @Override
    public void pickFolder() {
        pick(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), PICK_FOLDER,
                L.t("No app available to pick a folder", "Нет приложения для выбора папки"));
    }

    private void pick(Intent intent, int request, String missing) {
        try {
            // ActivityNotFoundException means no installed app handles the intent, which is
            // reported with a toast instead.
            startActivityForResult(intent, request);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, missing, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result is ignored.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == PICK_FILES) {
            List<Uri> uris = new ArrayList<>();
            // Several picked files arrive as ClipData; a single file may arrive only as getData,
            // so both are checked.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            List<MusicPlaylist.Track> picked = new ArrayList<>();
            for (Uri uri : uris) {
                keepReadPermission(uri);
                // Uris for which trackOf returns null are left out of the picked list.
                MusicPlaylist.Track track = playlist.trackOf(uri);
                if (track != null) picked.add(track);
            }
            addPicked(picked);
        } else if (requestCode == PICK_FOLDER && data.getData() != null) {
            Uri tree = data.getData();
            keepReadPermission(tree);
            Toast.makeText(this, L.t("Looking for tracks in the folder…", "Ищу треки в папке…"),
                    Toast.LENGTH_SHORT).show();
            // The folder scan runs on a background thread; its result is posted back to the UI
            // thread because addPicked changes the playlist and shows a toast.
            new Thread(() -> {
                List<MusicPlaylist.Track> found = playlist.scanTree(tree);
                runOnUiThread(() -> addPicked(found));
            }).start();
        }
    }

    private void keepReadPermission(Uri uri) {
        try {
            // A persistable grant keeps read access to the uri after the app restarts, as long as
            // the provider offers one.
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
            // Not a persistable grant: the uri is still readable for now.
        }
    }

    private void addPicked(List<MusicPlaylist.Track> picked) {
        String message;
        if (picked.isEmpty()) {
            message = L.t("No mp3, flac or wav files found", "Файлы mp3, flac или wav не найдены");
        } else {
            // addTracks returns how many tracks were added; 0 is reported as all of them already
            // being in the playlist.
            int added = playlist.addTracks(picked);
            message = added == 0
                    ? L.t("These tracks are already in the playlist", "Эти треки уже есть в плейлисте")
                    : L.t("Tracks added: ", "Добавлено треков: ") + added;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
