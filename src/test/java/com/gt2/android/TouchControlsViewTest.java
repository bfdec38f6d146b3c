/*
 * Feeds hand-built MotionEvents to a TouchControlsView laid out at 1000 x 500 px and checks the
 * pad state it reports to a recording Listener. race() installs an empty layout at scale 1, and
 * add() appends elements straight to that layout. Each element's position is a fraction of the
 * view's width and height, and its size is a fraction of the height. Each test then touches pixel
 * points worked out from those fractions and asserts the last reported buttons, steering, pedals
 * or editor callbacks.
 */
package com.gt2.android;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The view on a 1000 x 500 area at scale 1: an element of size 0.2 is 100 px across. */
@RunWith(RobolectricTestRunner.class)
public class TouchControlsViewTest {

    /**
     * Keeps the last onState values and counts each kind of callback; track sums the deltas of
     * track buttons, so +1 then -1 brings it back to 0.
     */
    static final class Recorder implements TouchControlsView.Listener {
        int buttons, taps, states, moved, finished, track;
        float steer, gas, brake;
        boolean shiftUp, shiftDown;
        TouchLayout.Element selected;

        @Override public void onState(int b, float s, float g, float br, boolean up, boolean down) {
            buttons = b; steer = s; gas = g; brake = br; shiftUp = up; shiftDown = down; states++;
        }
        @Override public void onTap() { taps++; }
        @Override public void onSelect(TouchLayout.Element e) { selected = e; }
        @Override public void onMoved() { moved++; }
        @Override public void onEditFinished() { finished++; }
        @Override public void onTrackButton(int delta) { track += delta; }
    }

    private final Recorder rec = new Recorder();
    private TouchControlsView view;

    @Before
    public void setUp() {
        view = new TouchControlsView(RuntimeEnvironment.getApplication());
        view.setListener(rec);
        view.layout(0, 0, 1000, 500);
    }

    private TouchLayout.Element add(int type, String action, float x, float y, float size) {
        // Ids e0, e1 and so on follow the element count, so each added element gets a distinct id,
        // and every element is marked for the RACE screen.
        TouchLayout.Element e = new TouchLayout.Element("e" + view.layout().elements.size(),
                type, action, x, y, size, TouchLayout.RACE);
        view.layout().elements.add(e);
        return e;
    }

    private void race() {
        TouchLayout.Layout layout = new TouchLayout.Layout();
        layout.scale = 1f;
        view.setLayout(layout);
        view.setScreen(true);
    }

    /** A touch event; xy holds the pointers' x, y in pointer-id order. */
    static MotionEvent ev(int action, float... xy) {
        // Pointer i gets id i, so the pointer index and the pointer id agree in every event built
        // here.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta state, button state, device, edge flags, source and flags
        // are all 0; precision is 1 on both axes.
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static int second(int action) {
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN or POINTER_UP refers
        // to the second finger; a bare POINTER_UP refers to index 0.
        return action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private void touch(int action, float... xy) {
        view.onTouchEvent(ev(action, xy));
    }

    @Test
    public void buttonHoldsItsBitAndTaps() {
        race();
        add(TouchLayout.BUTTON, "cross", 0.1f, 0.2f, 0.2f);
        // An element at (0.1, 0.2) with size 0.2 is centred at (100, 100) px and has a 50 px
        // radius.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(TouchLayout.CROSS, rec.buttons);
        assertEquals(1, rec.taps);
        touch(MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0, rec.buttons);
        // This point is 60 px below the centre, beyond the 50 px radius, so there is no press and
        // no extra tap.
        touch(MotionEvent.ACTION_DOWN, 100, 160);   // just outside the circle
        assertEquals(0, rec.buttons);
        assertEquals(1, rec.taps);
    }

    @Test
    public void dpadDiagonalSetsTwoBitsAndCentreNone() {
        race();
        add(TouchLayout.DPAD, "", 0.5f, 0.5f, 0.4f);
        // The DPAD is centred at (500, 250) with a 100 px radius; an offset of (+60, -60) is
        // diagonal up-right, so both bits are set.
        touch(MotionEvent.ACTION_DOWN, 560, 190);
        assertEquals(TouchLayout.UP | TouchLayout.RIGHT, rec.buttons);
        // An offset of (-80, 0) is straight left.
        touch(MotionEvent.ACTION_MOVE, 420, 250);
        assertEquals(TouchLayout.LEFT, rec.buttons);
        // 5 px right of the centre lies in the centre zone, so no bit is set.
        touch(MotionEvent.ACTION_MOVE, 505, 250);
        assertEquals(0, rec.buttons);
    }

    @Test
    public void pedalTravelWithGasResponseAndDigitalPedals() {
        race();
        TouchLayout.Element gas = add(TouchLayout.PEDAL, "gas", 0.8f, 0.5f, 0.4f);
        gas.gasTravel = 0.5f;
        add(TouchLayout.PEDAL, "brake", 0.9f, 0.5f, 0.4f);
        // The gas pedal spans y 150 to 350, so y = 300 is 0.25 of the travel; with gasTravel 0.5
        // that reads as 0.5.
        touch(MotionEvent.ACTION_DOWN, 800, 300);            // a quarter up the gas pedal
        assertEquals(0.5f, rec.gas, 1e-4f);
        // 0.75 / 0.5 = 1.5, which is capped at 1.
        touch(MotionEvent.ACTION_MOVE, 800, 200);            // three quarters: capped
        assertEquals(1f, rec.gas, 1e-4f);
        // A second finger a quarter of the way up the brake pedal gives 0.25 brake while the first
        // finger keeps the gas.
        touch(second(MotionEvent.ACTION_POINTER_DOWN), 800, 200, 900, 300);
        assertEquals(0.25f, rec.brake, 1e-4f);
        // Cancel drops every pointer, and the gas goes back to 0.
        touch(MotionEvent.ACTION_CANCEL, 800, 200, 900, 300);
        assertEquals(0f, rec.gas, 0f);

        TouchLayout.Settings digital = new TouchLayout.Settings();
        digital.analogPedals = false;
        view.setSettings(digital);
        // Only 10 px up the brake pedal, yet digital pedals report full braking.
        touch(MotionEvent.ACTION_DOWN, 900, 340);
        assertEquals(1f, rec.brake, 0f);
    }

    @Test
    public void steeringModesWithSensitivity() {
        race();
        TouchLayout.Element steer = add(TouchLayout.STEER, TouchLayout.STEER_WHEEL, 0.3f, 0.5f, 0.4f);
        touch(MotionEvent.ACTION_DOWN, 350, 200);            // 45 degrees right of straight up
        // The wheel is centred at (300, 250), and 45 of the 90 degrees to full lock gives 0.5.
        assertEquals(0.5f, rec.steer, 1e-3f);
        view.settings().steerSensitivity = 1.5f;
        // 45 degrees to the left gives -0.5, and times a sensitivity of 1.5 that becomes -0.75.
        touch(MotionEvent.ACTION_MOVE, 250, 200);
        assertEquals(-0.75f, rec.steer, 1e-3f);
        touch(MotionEvent.ACTION_MOVE, 380, 250);            // 90 degrees, times 1.5: clamped
        assertEquals(1f, rec.steer, 1e-3f);
        touch(MotionEvent.ACTION_UP, 380, 250);
        assertEquals(0f, rec.steer, 0f);

        view.settings().steerSensitivity = 1f;
        steer.action = TouchLayout.STEER_STICK;
        touch(MotionEvent.ACTION_DOWN, 350, 250);            // half of the strip's half width
        assertEquals(0.5f, rec.steer, 1e-3f);
        touch(MotionEvent.ACTION_UP, 350, 250);

        steer.action = TouchLayout.STEER_DPAD;               // zones 100 px, gap 0.07 * 500 = 35 px
        touch(MotionEvent.ACTION_DOWN, 250, 250);
        assertEquals(-1f, rec.steer, 0f);
        // 10 px right of the centre falls in the gap between the zones, so there is no steering.
        touch(MotionEvent.ACTION_MOVE, 310, 250);
        assertEquals(0f, rec.steer, 0f);
        // 60 px right of the centre is inside the right zone: full lock.
        touch(MotionEvent.ACTION_MOVE, 360, 250);
        assertEquals(1f, rec.steer, 0f);
    }

    @Test
    public void tiltSteersWhenNoFingerSteersAndInverts() {
        race();
        add(TouchLayout.STEER, TouchLayout.STEER_WHEEL, 0.3f, 0.5f, 0.4f);
        view.setTilt(0.4f);
        assertEquals(0f, rec.steer, 0f);                     // tilt is off
        TouchLayout.Settings settings = new TouchLayout.Settings();
        settings.tilt = true;
        settings.tiltSensitivity = 2f;
        view.setSettings(settings);
        // setSettings reports again at once: a tilt of 0.4 times a sensitivity of 2 gives 0.8.
        assertEquals(0.8f, rec.steer, 1e-4f);
        settings.tiltInvert = true;
        // Inverted and doubled, a tilt of 0.7 becomes -1.4, which is clamped to -1.
        view.setTilt(0.7f);
        assertEquals(-1f, rec.steer, 0f);
        touch(MotionEvent.ACTION_DOWN, 350, 200);            // a finger on the wheel wins
        assertEquals(0.5f, rec.steer, 1e-3f);
    }

    @Test
    public void twoFingersAtOnceShiftKeysAndReleaseAll() {
        race();
        add(TouchLayout.BUTTON, "cross", 0.1f, 0.2f, 0.2f);
        add(TouchLayout.BUTTON, "shiftup", 0.3f, 0.2f, 0.2f);
        add(TouchLayout.BUTTON, "brake", 0.5f, 0.2f, 0.2f);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger, at pointer index 1, lands on the brake button while the first finger
        // still holds cross.
        touch(second(MotionEvent.ACTION_POINTER_DOWN), 100, 100, 500, 100);
        assertEquals(TouchLayout.CROSS, rec.buttons);
        assertEquals(1f, rec.brake, 0f);
        touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 500, 100);   // the first finger lifts
        // The cross bit clears, and the second finger keeps the brake down.
        assertEquals(0, rec.buttons);
        assertEquals(1f, rec.brake, 0f);
        int states = rec.states;
        // releaseAll sends exactly one report and zeroes everything held.
        view.releaseAll();
        assertEquals(states + 1, rec.states);
        assertEquals(0f, rec.brake, 0f);
        view.releaseAll();                                   // nothing held: no report
        assertEquals(states + 1, rec.states);

        touch(MotionEvent.ACTION_DOWN, 300, 100);
        assertTrue(rec.shiftUp);
        view.setManualTransmission(false);                   // shift keys act only in manual
        assertFalse(rec.shiftUp);
    }

    @Test
    public void trackKeysOnlyWhilePlaylistActive() {
        race();
        add(TouchLayout.BUTTON, "trackprev", 0.1f, 0.2f, 0.2f);
        add(TouchLayout.BUTTON, "tracknext", 0.3f, 0.2f, 0.2f);
        // Before setPlaylistActive(true), the track button neither taps nor steps.
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        assertEquals(0, rec.taps);
        view.setPlaylistActive(true);
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        // The down, a 10 px move inside the button and the up together count as one step forward.
        touch(MotionEvent.ACTION_MOVE, 300, 110);
        touch(MotionEvent.ACTION_UP, 300, 110);
        assertEquals(1, rec.track);
        // trackprev adds -1, which brings the sum back to 0; both active presses count as taps.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(0, rec.track);
        assertEquals(2, rec.taps);
    }

    @Test
    public void editorSelectsDragsAndPinchesWithinBounds() {
        race();
        TouchLayout.Element steer = add(TouchLayout.STEER, TouchLayout.STEER_STICK, 0.3f, 0.5f, 0.2f);
        // While editing, touches select and move elements instead of reaching the game.
        view.setEditing(true);
        touch(MotionEvent.ACTION_DOWN, 300, 250);
        assertSame(steer, rec.selected);
        assertSame(steer, view.selected());
        // 100 px of 1000 and -50 px of 500: the position moves by fractions of the width and the
        // height.
        touch(MotionEvent.ACTION_MOVE, 400, 200);            // +0.1 x, -0.1 y
        assertEquals(0.4f, steer.x, 1e-4f);
        assertEquals(0.4f, steer.y, 1e-4f);
        // Far off the screen, both coordinates are clamped to 1.
        touch(MotionEvent.ACTION_MOVE, 2000, 900);
        assertEquals(1f, steer.x, 0f);
        assertEquals(1f, steer.y, 0f);
        assertEquals(0, rec.states);                         // nothing reached the game
        // A second finger 100 px from the first starts a pinch.
        touch(second(MotionEvent.ACTION_POINTER_DOWN), 2000, 900, 2100, 900);
        touch(MotionEvent.ACTION_MOVE, 2000, 900, 2150, 900);   // 1.5 x the spread
        // The size becomes 0.2 times 1.5, and the strip size follows it.
        assertEquals(0.3f, steer.size, 1e-4f);
        assertEquals(0.3f, steer.stripSize, 1e-4f);
        // A 500 px spread is five times the start, so 1.0 is clamped to the 0.40 maximum.
        touch(MotionEvent.ACTION_MOVE, 2000, 900, 2500, 900);
        assertEquals(0.40f, steer.size, 0f);
        // A 1 px spread gives 0.002, which is raised to the 0.05 minimum.
        touch(MotionEvent.ACTION_MOVE, 2000, 900, 2001, 900);
        assertEquals(0.05f, steer.size, 0f);
        // Two drags and three pinch moves make one onMoved each; the pointer down adds none.
        assertEquals(5, rec.moved);
        // Lifting the finger ends the edit with a single onEditFinished.
        touch(MotionEvent.ACTION_UP, 2000, 900);
        assertEquals(1, rec.finished);
        touch(MotionEvent.ACTION_DOWN, 10, 10);              // empty space clears the selection
        assertNull(rec.selected);
    }
}
