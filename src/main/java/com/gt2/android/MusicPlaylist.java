/*
 * Plays a user playlist of local mp3, flac and wav files in place of, or mixed with, the game's
 * own music during races. Track entries and settings are saved as JSON and scalar values in
 * SharedPreferences. A main-looper poll loop reads the game state flags from the Host. apply()
 * then matches playback to those flags and the settings: it pauses, resumes or starts a
 * MediaPlayer and mutes the game's audio. Track choice runs go() → pickNew()/pickOwn() → play() →
 * startPlayer(), and completion and errors lead back into go(+1). Nothing plays until
 * onAppResume() clears the initial paused state and starts polling.
 */
package com.gt2.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MusicPlaylist {

    /**
     * Only SCOPE_RACE_ONLY is ever assigned to the scope field, which apply() only logs.
     */
    static final int SCOPE_MENU_AND_RACE = 0;
    static final int SCOPE_RACE_ONLY = 1;

    static final int MODE_OWN_ONLY = 0;  // only the playlist tracks
    static final int MODE_MIXED = 1;     // playlist tracks + the game's own music, randomly

    /**
     * Bit flags combined with OR in the mask returned by Host.gameAudioFlags(); for example 6
     * (2|4) means a race is on and paused.
     */
    static final int FLAG_MENU_REACHED = 1;
    static final int FLAG_RACE = 2;
    static final int FLAG_RACE_PAUSED = 4;

    /** Current source of the audio: a playlist slot, the game's own music, or nothing yet. */
    private static final int NONE = -2;
    private static final int GAME = -1;

    /**
     * The cap on history entries; once it is exceeded the oldest entry is dropped.
     */
    private static final int HISTORY_MAX = 200;
    /**
     * MAX_SCAN caps how many tracks one folder scan collects. MAX_DEPTH limits recursion, with the
     * picked folder at depth 0.
     */
    private static final int MAX_SCAN = 3000;
    private static final int MAX_DEPTH = 6;
    /** Safety timer during "game music": when it runs out, the next track is picked. */
    private static final long GAME_SLOT_MS = 150000L;
    private static final long POLL_MS = 250L;

    interface Host {
        /** Current FLAG_* set (without taking the settings into account). */
        int gameAudioFlags();

        /** Mute / unmute the game's own audio tracks. */
        void setGameMusicMuted(boolean muted);

        /** A change visible in the settings happened - refresh the music screen. */
        void onPlaylistChanged();
    }

    /**
     * Pairs the stored document uri string with the display title shown on the music screen.
     */
    static final class Track {
        final String uri;
        final String name;

        Track(String uri, String name) {
            this.uri = uri;
            this.name = name;
        }
    }

    private final Context context;
    private final Host host;
    private final SharedPreferences prefs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final List<Track> tracks = new ArrayList<>();

    private boolean enabled;
    private int mode;
    /** Whether playback pauses while the FLAG_RACE_PAUSED flag is set. */
    private boolean pauseOnStart;
    /** 0..100. Volatile as it may be changed from another thread. */
    private volatile int volumePercent;
    /** Playback scope; fixed to race only. */
    private final int scope = SCOPE_RACE_ONLY;

    /**
     * history holds the played sources (track indices or GAME), and historyPos points at the entry
     * being played, or is -1 when empty. queue holds the shuffled indices not yet played, consumed
     * from its end.
     */
    private final ArrayList<Integer> history = new ArrayList<>();
    private int historyPos = -1;
    private final ArrayList<Integer> queue = new ArrayList<>();
    /**
     * Either NONE, GAME or an index into tracks.
     */
    private int current = NONE;

    private MediaPlayer player;
    /**
     * True only after onPrepared fires for the current player; start, pause and isPlaying calls
     * are guarded by it.
     */
    private boolean prepared;
    /** Last game state flags (FLAG_*) read from the host. */
    private int flags;
    /**
     * Starts true, so apply() keeps silence until onAppResume().
     */
    private boolean appPaused = true;
    /**
     * Keeps the safety timer from being posted twice.
     */
    private boolean gameSlotArmed;
    /**
     * Counts consecutive failed tracks. It is reset by a successful prepare or by a user skip.
     */
    private int failures;
    /** Diagnostics: the last applied state of the mute, for logging only transitions. */
    private boolean lastMuted;

    /**
     * Stored values are normalised: any mode other than MODE_MIXED becomes MODE_OWN_ONLY, and a
     * stored volume of 150 is clamped to 100. A track without a name gets "?", and any JSON error
     * drops the whole list rather than keeping part of it.
     */
    MusicPlaylist(Context context, Host host) {
        this.context = context;
        this.host = host;
        prefs = context.getSharedPreferences("gt2_playlist", Context.MODE_PRIVATE);
        enabled = prefs.getBoolean("enabled", false);
        mode = prefs.getInt("mode", MODE_OWN_ONLY) == MODE_MIXED ? MODE_MIXED : MODE_OWN_ONLY;
        volumePercent = Math.max(0, Math.min(100, prefs.getInt("volume", 100)));
        pauseOnStart = prefs.getBoolean("pauseOnStart", false);
        try {
            JSONArray arr = new JSONArray(prefs.getString("tracks", "[]"));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.getJSONObject(i);
                tracks.add(new Track(o.getString("u"), o.optString("n", "?")));
            }
        } catch (JSONException e) {
            tracks.clear();
        }
    }

    /**
     * The live list is returned, not a copy.
     */
    List<Track> tracks() {
        return tracks;
    }

    boolean enabled() {
        return enabled;
    }

    int mode() {
        return mode;
    }

    int volumePercent() {
        return volumePercent;
    }

    boolean pauseOnStart() {
        return pauseOnStart;
    }

    /** Playlist active (setting enabled and there is at least one track). */
    boolean isActive() {
        return enabled && !tracks.isEmpty();
    }

    /**
     * Name of the currently playing track (for the music screen). For the game's own music a
     * fixed name is shown.
     */
    String currentName() {
        if (!isActive()) return "";
        if (current == GAME)
            return L.t("game music", "музыка игры");
        if (current >= 0 && current < tracks.size()) return tracks.get(current).name;
        return "";
    }

    // ---------- Public controls ----------

    void setEnabled(boolean on) {
        // The old history and queue are dropped first. If playback is allowed, apply() then finds
        // current == NONE and starts a fresh pick.
        enabled = on;
        prefs.edit().putBoolean("enabled", on).apply();
        resetPlayback();
        apply();
        host.onPlaylistChanged();
    }

    void setMode(int newMode) {
        mode = (newMode == MODE_MIXED) ? MODE_MIXED : MODE_OWN_ONLY;
        prefs.edit().putInt("mode", mode).apply();
        // Switching from mixed to own-only: leave the game music right away and start our own.
        if (isActive() && mode == MODE_OWN_ONLY && current == GAME) go(+1);
        apply();
        host.onPlaylistChanged();
    }

    void setPauseOnStart(boolean on) {
        pauseOnStart = on;
        prefs.edit().putBoolean("pauseOnStart", on).apply();
        apply();
        host.onPlaylistChanged();
    }

    /** Reset the playlist settings to defaults (enabled=false, mode=OWN_ONLY,
     *  pause-on-start=off, volume=100%). The track list itself is left alone. */
    void resetSettings() {
        enabled = false;
        mode = MODE_OWN_ONLY;
        pauseOnStart = false;
        volumePercent = 100;
        prefs.edit().putBoolean("enabled", false)
                .putInt("mode", MODE_OWN_ONLY)
                .putBoolean("pauseOnStart", false)
                .putInt("volume", 100)
                .apply();
        // The game is unmuted explicitly in addition to the mute recomputed inside apply().
        resetPlayback();
        host.setGameMusicMuted(false);
        apply();
        host.onPlaylistChanged();
    }

    /** 0..100. Sets the playback volume and preserves it between sessions. */
    void setVolumePercent(int percent) {
        // A player still being prepared also takes the new value; its onPrepared handler reads
        // volumePercent again anyway.
        volumePercent = Math.max(0, Math.min(100, percent));
        prefs.edit().putInt("volume", volumePercent).apply();
        if (player != null) {
            float v = volumePercent / 100f;
            player.setVolume(v, v);
        }
    }

    /** Add tracks, skipping duplicates by uri. Returns the number of actually added ones. */
    int addTracks(List<Track> added) {
        // A single set covers both existing and new uris, so duplicates inside the batch are
        // skipped too. Adding [a, b, a] to [a] adds only b and returns 1.
        boolean wasEmpty = tracks.isEmpty();
        int n = 0;
        HashSet<String> have = new HashSet<>();
        for (Track t : tracks) have.add(t.uri);
        for (Track t : added) {
            if (have.add(t.uri)) {
                tracks.add(t);
                n++;
            }
        }
        // When nothing new was added, the saved list, the settings and the screen are left
        // untouched.
        if (n == 0) return 0;
        // The first tracks added to an empty playlist turn playback on.
        if (wasEmpty && !enabled) {
            enabled = true;
            prefs.edit().putBoolean("enabled", true).apply();
        }
        saveTracks();
        apply();
        host.onPlaylistChanged();
        return n;
    }

    void remove(int index) {
        if (index < 0 || index >= tracks.size()) return;
        // This must be taken before removal, since the indices shift afterwards.
        boolean wasCurrent = (index == current);
        tracks.remove(index);
        // The indices in history and in the unplayed remainder now point at other tracks -
        // rather than patching them, simply drop the whole backlog.
        history.clear();
        historyPos = -1;
        queue.clear();
        saveTracks();
        // Shifts current so it still names the same track. With [A, B, C] and current 2, removing
        // 0 gives current 1. Negative markers and the removed index itself are never shifted.
        if (current > index) current--;
        if (tracks.isEmpty()) {
            // The last track is gone - playback stops.
            resetPlayback();
        } else if (wasCurrent) {
            releasePlayer();
            current = NONE;
        }
        apply();
        host.onPlaylistChanged();
    }

    void clear() {
        tracks.clear();
        saveTracks();
        resetPlayback();
        apply();
        host.onPlaylistChanged();
    }

    /**
     * The whole list is rewritten on every change.
     */
    private void saveTracks() {
        JSONArray arr = new JSONArray();
        try {
            for (Track t : tracks) {
                arr.put(new JSONObject().put("u", t.uri).put("n", t.name));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);   // strings, cannot fail
        }
        prefs.edit().putString("tracks", arr.toString()).apply();
    }

    // ---------- Selection of files ----------

    /** Whether a file is mp3, flac or wav - by filename or MIME type. */
    static boolean supported(String name, String mime) {
        // The extension is checked first and the MIME type only as a fallback. "Song.MP3" matches
        // by name, and "track" with "audio/x-flac" matches by type.
        String n = (name == null) ? "" : name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mp3") || n.endsWith(".flac") || n.endsWith(".wav") || n.endsWith(".wave")) {
            return true;
        }
        String m = (mime == null) ? "" : mime.toLowerCase(Locale.ROOT);
        return m.equals("audio/mpeg") || m.equals("audio/mp3")
                || m.equals("audio/flac") || m.equals("audio/x-flac")
                || m.equals("audio/wav") || m.equals("audio/x-wav")
                || m.equals("audio/wave") || m.equals("audio/vnd.wave");
    }

    /**
     * Only the last extension is stripped: "a.b.mp3" becomes "a.b". Because of dot > 0, a name
     * like ".mp3" is kept whole.
     */
    private static String title(String fileName) {
        if (fileName == null || fileName.isEmpty()) return "?";
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }

    /** Track for a picked file (null if the format is not supported). */
    Track trackOf(Uri uri) {
        // Any resolver exception leaves name and mime null. The uri's last path segment then
        // stands in for the name.
        String name = null;
        String mime = null;
        try {
            mime = context.getContentResolver().getType(uri);
            try (Cursor c = context.getContentResolver().query(
                    uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst()) name = c.getString(0);
            }
        } catch (Exception ignored) {}
        if (name == null) name = uri.getLastPathSegment();
        return supported(name, mime) ? new Track(uri.toString(), title(name)) : null;
    }

    /** Recursive scan of a folder picked by the user (SAF tree). */
    List<Track> scanTree(Uri treeUri) {
        // A failure part-way keeps whatever was already collected. Results are sorted by title
        // without regard to case.
        List<Track> out = new ArrayList<>();
        try {
            walk(treeUri, DocumentsContract.getTreeDocumentId(treeUri), 0, out);
        } catch (Exception ignored) {}
        Collections.sort(out, (a, b) -> a.name.compareToIgnoreCase(b.name));
        return out;
    }

    private void walk(Uri tree, String docId, int depth, List<Track> out) {
        // Both limits are checked before querying, so a branch that is too deep, or a full result
        // list, costs no query.
        if (depth > MAX_DEPTH || out.size() >= MAX_SCAN) return;
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, docId);
        String[] cols = {DocumentsContract.Document.COLUMN_DOCUMENT_ID,
                DocumentsContract.Document.COLUMN_DISPLAY_NAME,
                DocumentsContract.Document.COLUMN_MIME_TYPE};
        try (Cursor c = context.getContentResolver().query(children, cols, null, null, null)) {
            if (c == null) return;
            // The cap is rechecked per row, so a large folder stops mid-listing once MAX_SCAN
            // tracks are collected.
            while (c.moveToNext() && out.size() < MAX_SCAN) {
                String childId = c.getString(0);
                String name = c.getString(1);
                String mime = c.getString(2);
                // Recursion is depth-first. The visiting order does not matter because scanTree
                // sorts afterwards.
                if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
                    walk(tree, childId, depth + 1, out);
                } else if (supported(name, mime)) {
                    out.add(new Track(
                            DocumentsContract.buildDocumentUriUsingTree(tree, childId).toString(),
                            title(name)));
                }
            }
        } catch (Exception ignored) {}
    }

    // ---------- Playback ----------

    /** Switching to the next or previous track on request; resets the failure counter.
     *  Automatic advances on completion and on errors go straight to go(). */
    void skip(int dir) {
        // Ignored while inactive or in the background, so a timer or user action cannot start a
        // track there.
        if (!isActive() || appPaused) return;
        failures = 0;
        go(dir);
    }

    /**
     * Next or previous track. The forward direction walks forward through the history or picks a
     * new track and appends it; the backward one walks back through the already played ones (and
     * when there is nothing to go back to, replays the current one or picks a new one).
     */
    private void go(int dir) {
        // Back steps through history, or replays current (picking new when there is none) without
        // touching history. Forward replays entries after stepping back, otherwise it picks and
        // appends. With history [3, 1, 4] at position 2, back plays 1, forward plays 4, and
        // forward again picks new.
        if (!isActive()) return;
        if (dir < 0) {
            if (historyPos > 0) {
                historyPos--;
                play(history.get(historyPos));
            } else {
                play(current == NONE ? pickNew() : current);
            }
            return;
        }
        if (historyPos >= 0 && historyPos < history.size() - 1) {
            historyPos++;
            play(history.get(historyPos));
            return;
        }
        int next = pickNew();
        if (next == NONE) return;    // nothing to play at all - silently give up
        history.add(next);
        // Dropping the head keeps historyPos = size - 1 valid for the new tail.
        if (history.size() > HISTORY_MAX) history.remove(0);
        historyPos = history.size() - 1;
        play(next);
    }

    /** Next track from scratch (not from the history). */
    private int pickNew() {
        // In mixed mode the game's own music is inserted into the rotation with a 50% chance,
        // but only after one of our own tracks.
        if (mode == MODE_MIXED && current >= 0 && random.nextBoolean()) return GAME;
        return pickOwn();
    }

    /** Next own track from a shuffled queue, without repeats until the queue runs out. */
    private int pickOwn() {
        // Refills with every index, shuffles, and takes from the end. If the element due next
        // equals current, it is swapped with the first one. With shuffle [2, 0, 1] and current 1
        // this gives [1, 0, 2], so 2 plays next. GAME and NONE never match.
        if (tracks.isEmpty()) return NONE;
        if (queue.isEmpty()) {
            for (int i = 0; i < tracks.size(); i++) queue.add(i);
            Collections.shuffle(queue, random);
            // Do not start the new queue with the very same track that has just finished.
            if (queue.size() > 1 && queue.get(queue.size() - 1) == current) {
                Collections.swap(queue, 0, queue.size() - 1);
            }
        }
        return queue.remove(queue.size() - 1);
    }

    /**
     * The timer is cancelled and the player released first, so at most one source is live at a
     * time.
     */
    private void play(int source) {
        handler.removeCallbacks(gameSlotEnd);
        gameSlotArmed = false;
        releasePlayer();
        if (!isActive() || source == NONE) {
            current = NONE;
            updateMute();
            host.onPlaylistChanged();
            return;
        }
        int index = source;
        // GAME is turned into an own track in own-only mode, and an index past the end of the list
        // is replaced with a fresh pick.
        if (index == GAME && mode == MODE_OWN_ONLY) index = pickOwn();
        if (index >= tracks.size()) index = pickOwn();
        current = index;
        updateMute();
        host.onPlaylistChanged();
        // The game slot has no player; the timer is armed only while canPlay() holds.
        if (index == GAME) {
            armGameSlot();
        } else if (index >= 0) {
            startPlayer(tracks.get(index));
        }
    }

    private void startPlayer(Track track) {
        try {
            MediaPlayer mp = new MediaPlayer();
            // player is assigned before the listeners are set. Each listener compares its argument
            // with player, so callbacks from a released player are ignored.
            player = mp;
            prepared = false;
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mp.setDataSource(context, Uri.parse(track.uri));
            float v = volumePercent / 100f;
            mp.setVolume(v, v);
            mp.setOnPreparedListener(p -> {
                if (p != player) return;
                // Re-read - the volume may have changed while the player was being prepared.
                float vol = volumePercent / 100f;
                p.setVolume(vol, vol);
                prepared = true;
                failures = 0;
                // If playback is not allowed when preparation ends, the player stays prepared, and
                // a later apply() starts it from the beginning.
                if (canPlay()) p.start();
            });
            mp.setOnCompletionListener(p -> {
                // Completion advances without resetting failures, so the counter tracks
                // consecutive failures.
                if (p == player) go(+1);
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (p != player) return true;
                trackFailed();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            // Synchronous failures, for example an unreadable uri in setDataSource, are counted
            // like async errors.
            trackFailed();
        }
    }

    private void trackFailed() {
        releasePlayer();
        failures++;
        // The limit is max(3, track count): 2 tracks allow 3 failures in a row, and 10 tracks
        // allow 10.
        if (failures >= Math.max(3, tracks.size())) {
            // Too many broken tracks in a row - turn the playlist off and tell the user.
            failures = 0;
            enabled = false;
            prefs.edit().putBoolean("enabled", false).apply();
            resetPlayback();
            updateMute();
            host.onPlaylistChanged();
            Toast.makeText(context, L.t(
                    "Could not play the playlist tracks: playlist turned off",
                    "Не удалось воспроизвести треки плейлиста: плейлист выключен"),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Posting the advance stops a run of synchronous failures from nesting startPlayer calls
        // on the stack.
        handler.post(() -> go(+1));
    }

    /**
     * The field is cleared and the listeners detached before release, so nothing from this player
     * can trigger another advance. Release errors are ignored.
     */
    private void releasePlayer() {
        MediaPlayer p = player;
        player = null;
        prepared = false;
        if (p == null) return;
        try {
            p.setOnPreparedListener(null);
            p.setOnCompletionListener(null);
            p.setOnErrorListener(null);
            p.release();
        } catch (Exception ignored) {}
    }

    /**
     * Mute state and screen refresh are left to the callers.
     */
    private void resetPlayback() {
        handler.removeCallbacks(gameSlotEnd);
        gameSlotArmed = false;
        releasePlayer();
        current = NONE;
        history.clear();
        historyPos = -1;
        queue.clear();
    }

    // ---------- Gating "now" ----------

    private boolean owning() {
        // Unlike canPlay(), this ignores appPaused and pauseOnStart. The game music therefore
        // stays muted while the app or the race is paused.
        return isActive() && (flags & FLAG_RACE) != 0;
    }

    /**
     * We have the right to play audio: the playlist is active, the game is in the foreground, and
     * we are in a race.
     *
     * With pauseOnStart set, the FLAG_RACE_PAUSED flag also keeps the playlist silent.
     */
    private boolean canPlay() {
        if (!isActive() || appPaused) return false;
        boolean race = (flags & FLAG_RACE) != 0;
        if (!race) return false;
        boolean paused = (flags & FLAG_RACE_PAUSED) != 0;
        if (pauseOnStart && paused) return false;
        return true;
    }

    /** Mute the game's own music while it is our turn to play. */
    private void updateMute() {
        // In own-only mode the game is muted for the whole race, even with current NONE or GAME.
        // In mixed mode it is muted only while an own track is current, so a GAME slot lets the
        // game music through.
        boolean mute = owning() && (mode == MODE_OWN_ONLY || current >= 0);
        if (mute != lastMuted) {
            lastMuted = mute;
            Log.i("GT2Playlist", "game music muted=" + mute);
        }
        // The host is called every time; only changes are logged.
        host.setGameMusicMuted(mute);
    }

    /** Arm the "game music" slot end safety timer. */
    private void armGameSlot() {
        if (gameSlotArmed || !canPlay()) return;
        gameSlotArmed = true;
        handler.postDelayed(gameSlotEnd, GAME_SLOT_MS);
    }

    /**
     * This is the central step run after every settings or flag change: it updates the mute, then
     * either silences or moves playback toward the current source.
     */
    private void apply() {
        updateMute();
        Log.i("GT2Playlist", "apply: flags=" + flags + " active=" + isActive() + " canPlay=" + canPlay()
                + " owning=" + owning() + " scope=" + scope + " mode=" + mode
                + " pauseOnStart=" + pauseOnStart
                + " current=" + current + " appPaused=" + appPaused);
        if (!canPlay()) {
            // While it is not our turn to play - silence, and the "game music" slot timer does
            // not run. Playback continues in the same place later.
            handler.removeCallbacks(gameSlotEnd);
            gameSlotArmed = false;
            try {
                // Pausing instead of releasing keeps the track position for the next allowed
                // moment.
                if (player != null && prepared && player.isPlaying()) player.pause();
            } catch (Exception ignored) {}
            return;
        }
        if (current == NONE) {
            go(+1);
        } else if (current == GAME) {
            armGameSlot();
        } else if (player == null) {
            // The track was switched while it was not our turn to play - we start it now.
            play(current);
        } else {
            try {
                // An unprepared player is left alone; its onPrepared handler starts it.
                if (prepared && !player.isPlaying()) player.start();
            } catch (Exception ignored) {}
        }
    }

    /** The "game music" slot has dragged on for too long - take over. Runs on the main thread. */
    private final Runnable gameSlotEnd = () -> {
        gameSlotArmed = false;
        // Going through skip() resets failures and does nothing if the app has meanwhile paused.
        skip(+1);
    };

    // ---------- Host controls ----------

    /** Polls the game state flags every POLL_MS while the app is in the foreground. */
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Not reposting ends the loop; onAppResume() starts a new one.
            if (appPaused) return;     // the loop stops while the app is paused
            int f = host.gameAudioFlags();
            // apply() runs only when the mask actually changed.
            if (f != flags) {
                flags = f;
                apply();
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    void onAppPause() {
        appPaused = true;
        handler.removeCallbacks(poll);
        // With appPaused set, canPlay() is false, so apply() pauses any playing track and cancels
        // the slot timer.
        apply();
    }

    void onAppResume() {
        appPaused = false;
        // Read the flags afresh and apply them right away rather than at the next poll tick.
        flags = host.gameAudioFlags();
        apply();
        // Remove any pending tick first so that only one poll loop runs.
        handler.removeCallbacks(poll);
        handler.postDelayed(poll, POLL_MS);
    }

    /**
     * Stops polling, playback and any pending advance, and unmutes the game; saved settings and
     * tracks stay as they are.
     */
    void release() {
        handler.removeCallbacksAndMessages(null);
        resetPlayback();
        host.setGameMusicMuted(false);
    }
}
