/*
 * Stand-in for the native game engine, which this project does not hold. It keeps only what the
 * app talks to: the screen (disc picker, menu, race, paused), the transmission, the game music
 * mute and the last pad state, moved on by pad presses as the game's own menus would. Its view
 * writes that state in words.
 */
package com.gt2.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

final class GameEngine {

    interface Listener {
        /** The screen or the transmission changed. */
        void onGameChanged();

        /** The game asks for a short rumble. */
        void onRumble();
    }

    static final int DISC_PICKER = 0, MENU = 1, RACE = 2;

    private final Listener listener;
    private final TextView view;
    private int screen = DISC_PICKER;
    private boolean paused;
    private boolean manual = true;
    private boolean menuReached;
    private boolean musicMuted;

    // The last pad state.
    private int buttons;
    private float steerX, gasY, brakeY;
    private boolean shiftUp, shiftDown;

    GameEngine(Context context, Listener listener) {
        this.listener = listener;
        view = new TextView(context);
        view.setBackgroundColor(Color.rgb(0x10, 0x18, 0x28));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        show();
    }

    View view() { return view; }

    int screen() { return screen; }

    boolean manualTransmission() { return manual; }

    void setPad(int buttons, float steerX, float gasY, float brakeY,
                boolean shiftUp, boolean shiftDown) {
        int pressed = buttons & ~this.buttons;
        this.buttons = buttons;
        this.steerX = steerX; this.gasY = gasY; this.brakeY = brakeY;
        this.shiftUp = shiftUp; this.shiftDown = shiftDown;
        boolean changed = false, rumble = false;
        if (screen == DISC_PICKER && (pressed & (TouchLayout.CROSS | TouchLayout.START)) != 0) {
            screen = MENU;
            menuReached = true;
            changed = true;
        } else if (screen == MENU && (pressed & TouchLayout.START) != 0) {
            screen = RACE;
            paused = false;
            changed = rumble = true;
        } else if (screen == MENU && (pressed & TouchLayout.TRIANGLE) != 0) {
            manual = !manual;
            changed = true;
        } else if (screen == RACE && (pressed & TouchLayout.SELECT) != 0) {
            screen = MENU;
            paused = false;
            changed = true;
        } else if (screen == RACE && (pressed & TouchLayout.START) != 0) {
            paused = !paused;
            changed = true;
        }
        show();
        // Told last: a listener may hand a new pad state back in.
        if (changed) listener.onGameChanged();
        if (rumble) listener.onRumble();
    }

    /** MusicPlaylist.FLAG_* of the current screen. */
    int audioFlags() {
        int flags = menuReached ? MusicPlaylist.FLAG_MENU_REACHED : 0;
        if (screen == RACE) flags |= MusicPlaylist.FLAG_RACE;
        if (screen == RACE && paused) flags |= MusicPlaylist.FLAG_RACE_PAUSED;
        return flags;
    }

    void setMusicMuted(boolean muted) {
        if (musicMuted == muted) return;
        musicMuted = muted;
        show();
    }

    /** The state in words, as the view shows it. */
    String state() {
        String[] screens = {"disc picker", "menu", "race"};
        return "screen: " + screens[screen] + (paused ? " (paused)" : "")
                + " | transmission: " + (manual ? "manual" : "automatic")
                + " | game music: " + (musicMuted ? "muted" : "playing")
                + String.format(Locale.ROOT,
                " | pad: buttons=0x%04x steer=%.2f gas=%.2f brake=%.2f shift=%s%s",
                buttons, steerX, gasY, brakeY, shiftUp ? "+" : "", shiftDown ? "-" : "");
    }

    private void show() {
        view.setText(state());
    }
}
