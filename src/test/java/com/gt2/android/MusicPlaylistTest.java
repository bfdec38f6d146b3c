/*
 * Drives MusicPlaylist under Robolectric through a fake Host: the test sets the audio flags the
 * host reports and records each mute request. A ShadowMediaPlayer create listener collects every
 * MediaPlayer the playlist makes, so the newest one's shadow state shows whether playback runs or
 * is paused. Tracks are content URIs that are registered with ShadowMediaPlayer either as
 * 60-second media or as sources that throw. After each step that can post work, the helpers
 * advance the main looper by 300 ms of fake time, and the assertions expect the playlist to have
 * acted on changed flags, started players and skipped tracks by then.
 */
package com.gt2.android;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlaylistTest {

    /**
     * Value handed back by gameAudioFlags; tests rewrite it and then idle to move the playlist
     * between menu, race and paused race.
     */
    private int flags;
    /**
     * Last value the playlist passed to setGameMusicMuted; false until the playlist first calls
     * it.
     */
    private boolean muted;
    /**
     * Every player created so far, in creation order; playerState reads the last one, so a test
     * that expects the same player to keep playing also checks that this list did not grow.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final MusicPlaylist.Host host = new MusicPlaylist.Host() {
        @Override public int gameAudioFlags() { return flags; }
        @Override public void setGameMusicMuted(boolean value) { muted = value; }
        @Override public void onPlaylistChanged() {}
    };

    @Before
    public void setUp() {
        // Collects each MediaPlayer as Robolectric creates it, which gives the test every player
        // without asking the playlist for it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * Runs the main-looper tasks that fall due within the next 300 ms of fake time; a task posted
     * further out stays queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static MusicPlaylist.Track track(String name) {
        return new MusicPlaylist.Track("content://music/" + name + ".mp3", name);
    }

    private static DataSource source(String name) {
        // Built from the same application context and URI the track carries, so media info or
        // exceptions registered under it apply when a player is given that track.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track(name).uri));
    }

    private MusicPlaylist playlist(String... names) {
        List<MusicPlaylist.Track> tracks = new ArrayList<>();
        for (String name : names) tracks.add(track(name));
        MusicPlaylist playlist = new MusicPlaylist(RuntimeEnvironment.getApplication(), host);
        playlist.addTracks(tracks);
        return playlist;
    }

    /** A playlist playing in a race. */
    private MusicPlaylist racing(String... names) {
        // MediaInfo(60000, 0) means a 60-second duration and no preparation delay, so a track can
        // be prepared and started within the idle() that follows.
        for (String name : names) ShadowMediaPlayer.addMediaInfo(source(name), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MusicPlaylist playlist = playlist(names);
        // Menu reached and racing: under these flags the tests expect own tracks to play with the
        // game music muted.
        flags = MusicPlaylist.FLAG_MENU_REACHED | MusicPlaylist.FLAG_RACE;
        playlist.onAppResume();
        idle();
        return playlist;
    }

    private ShadowMediaPlayer.State playerState() {
        // Throws if no player has been created yet.
        ShadowMediaPlayer shadow = Shadow.extract(players.get(players.size() - 1));
        return shadow.getState();
    }

    private static void skip(MusicPlaylist playlist, int delta) {
        playlist.skip(delta);
        idle();
    }

    @Test
    public void addTracksSkipsDuplicatesAndTheFirstOnesSwitchItOn() {
        MusicPlaylist playlist = new MusicPlaylist(RuntimeEnvironment.getApplication(), host);
        // The second a is dropped, so two of the three tracks are added.
        assertEquals(2, playlist.addTracks(Arrays.asList(track("a"), track("b"), track("a"))));
        assertTrue(playlist.enabled());
        assertEquals(0, playlist.addTracks(Arrays.asList(track("b"))));
        playlist.setEnabled(false);
        assertEquals(1, playlist.addTracks(Arrays.asList(track("c"))));
        assertFalse(playlist.enabled());                // only an empty list switches it on
        // A new instance already lists the three tracks added above, so the track list outlives
        // the object that added them.
        assertEquals(3, new MusicPlaylist(RuntimeEnvironment.getApplication(), host).tracks().size());
    }

    @Test
    public void removeKeepsTheCurrentTrack() {
        MusicPlaylist playlist = racing("a", "b", "c");
        // Playback may start on any track; stepping off a makes index 0 a track that is not
        // playing.
        if (playlist.currentName().equals("a")) skip(playlist, +1);
        String playing = playlist.currentName();
        int created = players.size();
        playlist.remove(0);
        assertEquals(playing, playlist.currentName());
        assertEquals(created, players.size());           // the same player plays on
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
    }

    @Test
    public void skipWalksBackAndForwardThroughTheHistory() {
        MusicPlaylist playlist = racing("a", "b", "c");
        String first = playlist.currentName();
        skip(playlist, +1);
        String second = playlist.currentName();
        skip(playlist, +1);
        String third = playlist.currentName();
        // Three distinct names: two forward skips from the start reach three different tracks.
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(first, second, third)).size());
        skip(playlist, -1);
        assertEquals(second, playlist.currentName());
        skip(playlist, -1);
        assertEquals(first, playlist.currentName());
        skip(playlist, -1);                              // nothing older: replays the current one
        assertEquals(first, playlist.currentName());
        // Going forward after going back replays the recorded tracks in order instead of drawing
        // new ones.
        skip(playlist, +1);
        assertEquals(second, playlist.currentName());
        skip(playlist, +1);
        assertEquals(third, playlist.currentName());
    }

    @Test
    public void aRefilledQueueNeverStartsWithTheTrackJustPlayed() {
        MusicPlaylist playlist = racing("a", "b");
        // With two tracks, every skip must change the name, including skips that land on a freshly
        // refilled queue; 40 skips cover many refills.
        for (int i = 0; i < 40; i++) {
            String before = playlist.currentName();
            skip(playlist, +1);
            assertNotEquals(before, playlist.currentName());
        }
    }

    @Test
    public void tooManyBrokenTracksTurnThePlaylistOff() {
        // Both sources throw IOException when they are set as a data source, so every attempt
        // fails.
        ShadowMediaPlayer.addException(source("x"), new IOException("broken"));
        ShadowMediaPlayer.addException(source("y"), new IOException("broken"));
        MusicPlaylist playlist = playlist("x", "y");
        flags = MusicPlaylist.FLAG_RACE;
        playlist.onAppResume();
        idle();
        // Each failed attempt creates a new player, so the player count is the number of tries.
        assertEquals(3, players.size());                 // max(3, two tracks) tries
        assertFalse(playlist.enabled());
        // Game music is left unmuted when no own track could play.
        assertFalse(muted);
        assertEquals("Could not play the playlist tracks: playlist turned off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportedByFileNameOrMimeType() {
        // The extension check ignores case and works with a null MIME type.
        assertTrue(MusicPlaylist.supported("Song.MP3", null));
        // A .wave name passes with an empty MIME type.
        assertTrue(MusicPlaylist.supported("take.wave", ""));
        // With no extension, the MIME type alone decides.
        assertTrue(MusicPlaylist.supported("track", "audio/x-flac"));
        // Ogg is rejected by both its name and its type.
        assertFalse(MusicPlaylist.supported("song.ogg", "audio/ogg"));
        assertFalse(MusicPlaylist.supported(null, null));
    }

    @Test
    public void gameMusicIsMutedForOwnTracksOnly() {
        MusicPlaylist playlist = racing("a", "b");
        assertTrue(muted);
        flags = MusicPlaylist.FLAG_MENU_REACHED;         // back in the menus
        // The playlist picks up the new flags while the looper runs; leaving the race pauses the
        // player and unmutes the game music.
        idle();
        assertFalse(muted);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        flags = MusicPlaylist.FLAG_MENU_REACHED | MusicPlaylist.FLAG_RACE;
        idle();
        playlist.setMode(MusicPlaylist.MODE_MIXED);
        assertTrue(muted);                               // an own track is playing
        // Skips up to 100 times to reach the game-music slot; the assertion after the loop fails
        // if that slot never comes up.
        for (int i = 0; i < 100 && !playlist.currentName().equals("game music"); i++) skip(playlist, +1);
        assertEquals("game music", playlist.currentName());
        // While the game's own music has the slot, the playlist unmutes it.
        assertFalse(muted);
        playlist.setMode(MusicPlaylist.MODE_OWN_ONLY);   // leaves the game's slot at once
        assertNotEquals("game music", playlist.currentName());
        assertTrue(muted);
    }

    @Test
    public void pausesInTheStartMenuOnlyWhenSet() {
        MusicPlaylist playlist = racing("a");
        // The race is paused, but pause-on-start has not been set, so the player keeps running.
        flags |= MusicPlaylist.FLAG_RACE_PAUSED;
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        // Takes effect at once, without idling, and the game music stays muted while the own track
        // is paused.
        playlist.setPauseOnStart(true);
        assertEquals(ShadowMediaPlayer.State.PAUSED, playerState());
        assertTrue(muted);
        flags &= ~MusicPlaylist.FLAG_RACE_PAUSED;
        // Unpausing the race restarts the same player.
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
    }
}
