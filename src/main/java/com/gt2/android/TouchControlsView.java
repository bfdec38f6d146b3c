/*
 * Hit-tests fingers against TouchLayout elements, ties each finger to the element it first
 * touched, and folds all held fingers plus the tilt reading into one pad state (button bits,
 * steering, gas, brake, shift flags), which report() sends to the Listener only when it changes.
 * Several setters release held fingers or report again, so the game is not left with a press or
 * value that no longer applies. In editing mode touches go to edit() instead, which selects, drags
 * and pinch-resizes elements in coordinates relative to the view size. onDraw paints each active
 * element by its type and uses the last reported values for the pedal fill and steering knobs.
 */
package com.gt2.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the touch controls of the current screen (menu or race) and turns the fingers on them
 * into pad state for the game. In the layout editor it selects, drags and pinch-resizes them.
 */
final class TouchControlsView extends View {

    interface Listener {
        /** The whole pad state, once per change. */
        void onState(int buttons, float steerX, float gasY, float brakeY,
                     boolean shiftUp, boolean shiftDown);

        /** A new press on a control. */
        void onTap();

        /** Editor: an element (or null for empty space) was touched. */
        void onSelect(TouchLayout.Element element);

        /** Editor: the selected element was dragged or resized. */
        void onMoved();

        /** Editor: the last finger lifted. */
        void onEditFinished();

        /** A playlist track key was pressed: -1 previous, +1 next. */
        void onTrackButton(int delta);
    }

    /** A finger stays with the element it went down on until it lifts. */
    private static final class Finger {
        /**
         * Fixed when the finger goes down, so sliding off the element keeps driving it, e.g. a
         * steering finger past the box edge.
         */
        final TouchLayout.Element element;
        float x, y;

        Finger(TouchLayout.Element element, float x, float y) {
            this.element = element; this.x = x; this.y = y;
        }
    }

    /** D-pad dead zone, as a fraction of its extent. */
    private static final float DPAD_DEAD = 0.12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by pointer id, not pointer index, because indexes shift when other fingers lift while
     * ids stay the same.
     */
    private final SparseArray<Finger> fingers = new SparseArray<>();
    private Listener listener;
    private TouchLayout.Layout layout = TouchLayout.defaults();
    private TouchLayout.Settings settings = new TouchLayout.Settings();
    private boolean racing;
    private boolean editing;
    private TouchLayout.Element selected;
    private float tilt;
    /**
     * True by default, so the shift keys act until the host reports an automatic transmission.
     */
    private boolean manualTransmission = true;
    private boolean playlistActive;

    // The last reported pad state.
    private int lastButtons;
    /**
     * Kept so report() can skip unchanged states and onDraw can show the pedal fill and the knob
     * position.
     */
    private float lastSteer, lastGas, lastBrake;
    private boolean lastShiftUp, lastShiftDown;

    // Editor gesture state.
    private float dragX, dragY, startX, startY, pinchStart, startSize;
    /**
     * True from a second finger going down until a finger lifts; while it is set, moves resize
     * instead of drag.
     */
    private boolean pinching;

    TouchControlsView(Context context) {
        super(context);
        // Text is drawn centred on its x coordinate; text() handles the vertical centring.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    void setListener(Listener listener) { this.listener = listener; }

    void setLayout(TouchLayout.Layout layout) {
        // Held fingers point at elements of the old layout, so they are released before the swap.
        releaseAll();
        this.layout = layout;
        selected = null;
        invalidate();
    }

    TouchLayout.Layout layout() { return layout; }

    void setSettings(TouchLayout.Settings settings) {
        this.settings = settings;
        // Analog pedals, sensitivities and tilt all live in the settings, so the pad state is
        // recomputed at once.
        report(false);
        invalidate();
    }

    TouchLayout.Settings settings() { return settings; }

    void setScreen(boolean racing) {
        releaseAll();
        this.racing = racing;
        // The selection is kept only if the element also appears on the new screen.
        if (selected != null && !onScreen(selected)) selected = null;
        invalidate();
    }

    boolean isRacing() { return racing; }

    void setEditing(boolean editing) {
        releaseAll();
        this.editing = editing;
        pinching = false;
        invalidate();
    }

    boolean isEditing() { return editing; }

    TouchLayout.Element selected() { return selected; }

    void select(TouchLayout.Element element) {
        selected = element;
        invalidate();
    }

    /** Drops every held finger; if anything was held, reports the all-released state. */
    void releaseAll() {
        // With nothing held there is nothing to release, so no extra onState is sent.
        if (fingers.size() == 0) return;
        fingers.clear();
        // always = true forces onState even if the released state equals the last one reported.
        report(true);
        invalidate();
    }

    /** The host's accelerometer reading, -1 (left) .. +1 (right). */
    void setTilt(float tilt) {
        this.tilt = tilt;
        // The reading only reaches the game while tilt steering is enabled.
        if (settings.tilt) report(false);
    }

    void setManualTransmission(boolean manual) {
        manualTransmission = manual;
        report(false);
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    void setPlaylistActive(boolean active) {
        playlistActive = active;
        postInvalidate();
    }

    // ------------------------------------------------------------------
    // Geometry
    // ------------------------------------------------------------------

    private boolean onScreen(TouchLayout.Element e) {
        // screens is a bitmask of TouchLayout.RACE and TouchLayout.MENU; an element can appear on
        // both.
        return (e.screens & (racing ? TouchLayout.RACE : TouchLayout.MENU)) != 0;
    }

    /** Shown and acting: track keys need the playlist, shift keys a manual transmission. */
    private boolean active(TouchLayout.Element e) {
        if (!onScreen(e)) return false;
        if (editing) return true;
        // The editor shows every on-screen element, so track and shift keys can be placed even
        // while they are inactive.
        if ("trackprev".equals(e.action) || "tracknext".equals(e.action)) return playlistActive;
        if ("shiftup".equals(e.action) || "shiftdown".equals(e.action)) return manualTransmission;
        return true;
    }

    private float extent(TouchLayout.Element e) {
        // Size is a fraction of the shorter view side times the layout scale, e.g. size 0.2, scale
        // 1, view 2400×1080 → 216 px.
        return e.size * layout.scale * Math.min(getWidth(), getHeight());
    }

    private static boolean split(TouchLayout.Element e) {
        return TouchLayout.STEER_DPAD.equals(e.action) || TouchLayout.STEER_BUTTONS.equals(e.action);
    }

    private float gap(TouchLayout.Element e) {
        // The split steering gap, also a fraction of the shorter side, grows by the element's
        // splitExtra above the minimum.
        return (TouchLayout.MIN_SPLIT_GAP + e.splitExtra) * Math.min(getWidth(), getHeight());
    }

    /** The element's box; round elements fill it as a circle. */
    private RectF bounds(TouchLayout.Element e) {
        float cx = e.x * getWidth(), cy = e.y * getHeight(), d = extent(e);
        float halfW = d / 2, halfH = d / 2;
        // Pedals become tall boxes 0.44·d wide and d high; a stick becomes a flat 0.4·d bar; split
        // steering widens by the gap so both halves stay d/2 wide.
        if (e.type == TouchLayout.PEDAL) halfW = d * 0.22f;
        else if (e.type == TouchLayout.STEER && TouchLayout.STEER_STICK.equals(e.action)) halfH = d * 0.2f;
        else if (e.type == TouchLayout.STEER && split(e)) halfW = d / 2 + gap(e) / 2;
        return new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    private static boolean round(TouchLayout.Element e) {
        return e.type == TouchLayout.BUTTON || e.type == TouchLayout.DPAD
                || (e.type == TouchLayout.STEER && TouchLayout.STEER_WHEEL.equals(e.action));
    }

    /**
     * Round elements are hit-tested against the circle inscribed in their box; all others against
     * the whole rectangle.
     */
    private boolean hits(TouchLayout.Element e, float x, float y) {
        RectF r = bounds(e);
        if (!round(e)) return r.contains(x, y);
        // The radius comes from the width, which equals the height for every round element's box.
        float dx = x - r.centerX(), dy = y - r.centerY(), radius = r.width() / 2;
        return dx * dx + dy * dy <= radius * radius;
    }

    /** The topmost shown element under the point, or null. */
    private TouchLayout.Element hit(float x, float y) {
        // Walks the list backwards because onDraw paints it forwards, so the element drawn on top
        // wins an overlap.
        for (int i = layout.elements.size() - 1; i >= 0; i--) {
            TouchLayout.Element e = layout.elements.get(i);
            if (active(e) && hits(e, x, y)) return e;
        }
        return null;
    }

    // ------------------------------------------------------------------
    // Pad state
    // ------------------------------------------------------------------

    /** Steering from a finger, -1..+1 before sensitivity. */
    private float steer(TouchLayout.Element e, float x, float y) {
        RectF r = bounds(e);
        float dx = x - r.centerX();
        if (TouchLayout.STEER_WHEEL.equals(e.action)) {
            // The angle is measured from straight up, e.g. a finger right of centre gives 90° →
            // 1.0, up-right at 45° → 0.5, and below-right can reach 2; report() clamps after
            // sensitivity.
            double degrees = Math.toDegrees(Math.atan2(dx, r.centerY() - y));
            return (float) (degrees / 90.0);
        }
        if (split(e)) {
            float half = gap(e) / 2;
            // Either side of the gap is full lock; inside the gap steering is 0.
            return dx < -half ? -1f : dx > half ? 1f : 0f;
        }
        // A stick is linear across its half width; a finger beyond the box edge gives more than
        // ±1, which report() clamps.
        return dx / (r.width() / 2);
    }

    private int dpad(TouchLayout.Element e, float x, float y) {
        RectF r = bounds(e);
        float dx = x - r.centerX(), dy = y - r.centerY();
        // The dead zone radius is 12% of the pad's diameter, so small offsets from the centre
        // press nothing.
        if (Math.hypot(dx, dy) < r.width() * DPAD_DEAD) return 0;
        // Eight sectors of 45 degrees, counted clockwise from the right (y grows downward).
        int sector = (int) Math.round(Math.toDegrees(Math.atan2(dy, dx)) / 45.0);
        // Adding 8 maps the rounded sectors −4..4 onto 0..7, e.g. straight up is −90° → −2 → 6 →
        // UP, and both ±180° land on 4 → LEFT.
        switch ((sector + 8) % 8) {
            case 0: return TouchLayout.RIGHT;
            case 1: return TouchLayout.RIGHT | TouchLayout.DOWN;
            case 2: return TouchLayout.DOWN;
            case 3: return TouchLayout.DOWN | TouchLayout.LEFT;
            case 4: return TouchLayout.LEFT;
            case 5: return TouchLayout.LEFT | TouchLayout.UP;
            case 6: return TouchLayout.UP;
            default: return TouchLayout.UP | TouchLayout.RIGHT;
        }
    }

    /** Pedal travel: 0 at its bottom edge, 1 at its top. */
    private float travel(TouchLayout.Element e, float y) {
        RectF r = bounds(e);
        // The fraction of the pedal's height above the finger's y, e.g. a finger three quarters of
        // the way up gives 0.75; outside the box it is clamped.
        return TouchLayout.clamp((r.bottom - y) / r.height(), 0f, 1f);
    }

    private static boolean analog(TouchLayout.Element e) {
        // Only pedal-shaped gas and brake give analog values; other pedal actions fall through to
        // the button branch.
        return e.type == TouchLayout.PEDAL && ("gas".equals(e.action) || "brake".equals(e.action));
    }

    /** Computes the pad state from the fingers and reports it when it changed (or always). */
    private void report(boolean always) {
        int buttons = 0;
        float steerX = 0f, gas = 0f, brake = 0f;
        boolean shiftUp = false, shiftDown = false, steering = false;
        for (int i = 0; i < fingers.size(); i++) {
            Finger f = fingers.valueAt(i);
            TouchLayout.Element e = f.element;
            // A finger on an element that became inactive, e.g. a shift key after a switch to
            // automatic, adds nothing though it is still held.
            if (!active(e)) continue;
            if (analog(e)) {
                // With analog pedals off, any press is full travel.
                float amount = settings.analogPedals ? travel(e, f.y) : 1f;
                // Several fingers combine by maximum; gas is scaled by gasTravel and capped at 1,
                // e.g. gasTravel 0.5 and travel 0.25 → 0.5, travel 0.6 → 1.
                if ("brake".equals(e.action)) brake = Math.max(brake, amount);
                else gas = Math.max(gas, Math.min(1f, amount / e.gasTravel));
            } else if (e.type == TouchLayout.STEER) {
                steering = true;
                // With several steering fingers, the one with the highest pointer id wins, since
                // SparseArray orders values by key.
                steerX = TouchLayout.clamp(steer(e, f.x, f.y) * settings.steerSensitivity, -1f, 1f);
            } else if (e.type == TouchLayout.DPAD) {
                buttons |= dpad(e, f.x, f.y);
            } else {
                // A button adds its action bit; a gas or brake button also sets that pedal to
                // full.
                TouchLayout.Action a = TouchLayout.action(e.action);
                if (a != null) buttons |= a.bit;
                if ("gas".equals(e.action)) gas = 1f;
                else if ("brake".equals(e.action)) brake = 1f;
                else if ("shiftup".equals(e.action)) shiftUp = true;
                else if ("shiftdown".equals(e.action)) shiftDown = true;
            }
        }
        // Touch steering overrides tilt; tilt applies only when no finger steers.
        if (!steering && settings.tilt) {
            // E.g. tilt 0.3, sensitivity 2, inverted → −0.6.
            float t = tilt * settings.tiltSensitivity * (settings.tiltInvert ? -1f : 1f);
            steerX = TouchLayout.clamp(t, -1f, 1f);
        }
        if (!always && buttons == lastButtons && steerX == lastSteer && gas == lastGas
                && brake == lastBrake && shiftUp == lastShiftUp && shiftDown == lastShiftDown) return;
        lastButtons = buttons; lastSteer = steerX; lastGas = gas; lastBrake = brake;
        lastShiftUp = shiftUp; lastShiftDown = shiftDown;
        // The listener must be set before any call that reports, which includes setSettings,
        // setTilt and setManualTransmission.
        listener.onState(buttons, steerX, gas, brake, shiftUp, shiftDown);
    }

    // ------------------------------------------------------------------
    // Touch
    // ------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false while the controls are hidden lets the touches go to the views below.
        if (!settings.visible) return false;
        if (editing) {
            edit(ev);
            return true;
        }
        int index = ev.getActionIndex();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                float x = ev.getX(index), y = ev.getY(index);
                TouchLayout.Element e = hit(x, y);
                // A finger that lands on no element is never tracked, so its later moves are
                // ignored.
                if (e == null) break;
                fingers.put(ev.getPointerId(index), new Finger(e, x, y));
                // Each new press on an element gives a tap; track keys also skip once, on the
                // press only.
                listener.onTap();
                if ("trackprev".equals(e.action)) listener.onTrackButton(-1);
                else if ("tracknext".equals(e.action)) listener.onTrackButton(+1);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Move events carry every pointer, so each tracked finger is updated by its id.
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    Finger f = fingers.get(ev.getPointerId(i));
                    if (f != null) { f.x = ev.getX(i); f.y = ev.getY(i); }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // The action index names the pointer that lifted; the other fingers stay held.
                fingers.remove(ev.getPointerId(index));
                break;
            case MotionEvent.ACTION_CANCEL:
                fingers.clear();
                break;
        }
        // Every event ends in a report, which sends onState only if the state changed.
        report(false);
        invalidate();
        return true;
    }

    private static float spacing(MotionEvent ev) {
        // The distance between the first two pointers, used as the pinch measure.
        return (float) Math.hypot(ev.getX(0) - ev.getX(1), ev.getY(0) - ev.getY(1));
    }

    /** Anchors a drag of the selected element at the given finger. */
    private void anchor(float x, float y) {
        dragX = x; dragY = y;
        startX = selected.x; startY = selected.y;
    }

    private void edit(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinching = false;
                // The topmost active element under the finger becomes the selection; empty space
                // clears it.
                selected = hit(ev.getX(), ev.getY());
                listener.onSelect(selected);
                if (selected != null) anchor(ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (selected == null) break;
                pinching = true;
                // The starting spacing and size are recorded, so the size later scales by the
                // spacing ratio.
                pinchStart = spacing(ev);
                startSize = selected.size;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) break;
                if (pinching && ev.getPointerCount() >= 2) {
                    // A zero starting spacing would divide by zero, so that pinch is ignored.
                    if (pinchStart <= 0f) break;
                    // E.g. size 0.2 with spacing going from 200 to 300 px gives 0.3; the result
                    // stays within 0.05..0.40.
                    selected.size = TouchLayout.clamp(startSize * spacing(ev) / pinchStart, 0.05f, 0.40f);
                    selected.rememberSteeringSize();
                } else if (!pinching) {
                    // Drags are converted to fractions of the view, e.g. 108 px right on a 1080 px
                    // width adds 0.1 to x.
                    selected.x = TouchLayout.clamp(startX + (ev.getX() - dragX) / getWidth(), 0f, 1f);
                    selected.y = TouchLayout.clamp(startY + (ev.getY() - dragY) / getHeight(), 0f, 1f);
                } else break;
                // Sent only after a resize or drag actually changed the element.
                listener.onMoved();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                pinching = false;
                // The finger left down drags on from where it is.
                int rest = ev.getActionIndex() == 0 ? 1 : 0;
                // Re-anchoring on the remaining finger keeps the element from jumping when the
                // drag resumes.
                if (selected != null) anchor(ev.getX(rest), ev.getY(rest));
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                // A cancelled gesture also ends the edit.
                listener.onEditFinished();
                break;
        }
        invalidate();
    }

    // ------------------------------------------------------------------
    // Drawing
    // ------------------------------------------------------------------

    private static int color(int rgb, float alpha) {
        // Alpha becomes the top byte, e.g. 0.5 → 128 → 0x80RRGGBB; the rgb argument's own top byte
        // is masked off.
        return (Math.round(TouchLayout.clamp(alpha, 0f, 1f) * 255) << 24) | (rgb & 0xFFFFFF);
    }

    private boolean held(TouchLayout.Element e) {
        for (int i = 0; i < fingers.size(); i++) if (fingers.valueAt(i).element == e) return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!settings.visible) return;
        for (TouchLayout.Element e : layout.elements) {
            if (active(e)) draw(canvas, e);
        }
    }

    private void draw(Canvas c, TouchLayout.Element e) {
        // A negative element opacity means the layout's shared opacity is used.
        float alpha = e.opacity >= 0f ? e.opacity : layout.opacity;
        RectF r = bounds(e);
        float cx = r.centerX(), cy = r.centerY(), d = extent(e);
        boolean pressed = held(e);
        paint.setStrokeWidth(Math.max(2f, d * 0.03f));
        // A held element is drawn with a light body instead of a dark one.
        int body = color(pressed ? 0xFFFFFF : 0x303030, alpha * (pressed ? 0.6f : 0.5f));
        int edge = color(0xFFFFFF, alpha);
        if (e.type == TouchLayout.PEDAL) {
            boolean brake = "brake".equals(e.action);
            int rgb = brake ? 0xE06C75 : 0x7DD3A0;
            fill(body);
            c.drawRoundRect(r, d * 0.06f, d * 0.06f, paint);
            float amount = brake ? lastBrake : lastGas;
            // The fill height follows the last reported total, so every held gas pedal shows the
            // same combined value.
            if (amount > 0f && pressed) {
                fill(color(rgb, alpha));
                c.drawRect(r.left, r.bottom - r.height() * amount, r.right, r.bottom, paint);
            }
            stroke(color(rgb, alpha));
            c.drawRoundRect(r, d * 0.06f, d * 0.06f, paint);
            // Brake and analog gas pedals get fixed labels; other pedals use their action label.
            text(c, brake ? L.t("BRK", "ТОРМ") : analog(e) ? L.t("GAS", "ГАЗ") : label(e),
                    cx, cy, r.width() * 0.85f, d * 0.16f, edge);
        } else if (e.type == TouchLayout.STEER && TouchLayout.STEER_WHEEL.equals(e.action)) {
            stroke(edge);
            paint.setStrokeWidth(Math.max(3f, d * 0.08f));
            // The ring is inset by half the stroke so the stroke stays inside the element's size.
            float ring = d / 2 - paint.getStrokeWidth() / 2;
            c.drawCircle(cx, cy, ring, paint);
            // The knob shows the current steering angle.
            double angle = Math.toRadians((pressed ? lastSteer : 0f) * 90f);
            fill(edge);
            // The knob sits on the ring at lastSteer·90°; sin gives x and −cos gives y because y
            // grows downward.
            c.drawCircle(cx + (float) Math.sin(angle) * ring, cy - (float) Math.cos(angle) * ring, d * 0.07f, paint);
        } else if (e.type == TouchLayout.STEER && split(e)) {
            float half = gap(e) / 2;
            RectF left = new RectF(r.left, r.top, cx - half, r.bottom);
            RectF right = new RectF(cx + half, r.top, r.right, r.bottom);
            for (RectF zone : new RectF[]{left, right}) {
                fill(body);
                c.drawRoundRect(zone, d * 0.05f, d * 0.05f, paint);
                stroke(edge);
                c.drawRoundRect(zone, d * 0.05f, d * 0.05f, paint);
            }
            text(c, "←", left.centerX(), cy, left.width(), d * 0.25f, edge);
            text(c, "→", right.centerX(), cy, right.width(), d * 0.25f, edge);
        } else if (e.type == TouchLayout.STEER) {
            fill(body);
            c.drawRoundRect(r, r.height() / 2, r.height() / 2, paint);
            stroke(edge);
            c.drawRoundRect(r, r.height() / 2, r.height() / 2, paint);
            // The knob travels up to the half width less its end radius, so at ±1 it stays inside
            // the rounded ends.
            float knob = cx + (pressed ? lastSteer : 0f) * (r.width() / 2 - r.height() / 2);
            fill(edge);
            c.drawCircle(knob, cy, r.height() * 0.35f, paint);
        } else if (e.type == TouchLayout.DPAD) {
            fill(color(0x303030, alpha * 0.3f));
            c.drawCircle(cx, cy, d / 2, paint);
            float arm = d / 6;
            Path cross = rect(cx - arm, r.top, cx + arm, r.bottom);
            // Joining the two bars into one path makes the stroke outline the cross instead of two
            // overlapping rectangles.
            cross.op(rect(r.left, cy - arm, r.right, cy + arm), Path.Op.UNION);
            fill(body);
            c.drawPath(cross, paint);
            stroke(edge);
            c.drawPath(cross, paint);
        } else {
            fill(body);
            c.drawCircle(cx, cy, d / 2, paint);
            stroke(edge);
            // The outline is inset by half the stroke so it stays within the circle.
            c.drawCircle(cx, cy, d / 2 - paint.getStrokeWidth() / 2, paint);
            text(c, label(e), cx, cy, d * 0.8f, d * 0.3f, edge);
        }
        if (editing && e == selected) {
            // In the editor the selected element gets a yellow box around its bounds.
            stroke(0xFFFFD54F);
            paint.setStrokeWidth(Math.max(3f, d * 0.03f));
            c.drawRect(r, paint);
        }
    }

    private static Path rect(float left, float top, float right, float bottom) {
        Path path = new Path();
        path.addRect(left, top, right, bottom, Path.Direction.CW);
        return path;
    }

    private static String label(TouchLayout.Element e) {
        // These two actions get their own labels instead of the action's label.
        if ("l1".equals(e.action)) return L.t("MIR", "ЗЕРК");
        if ("r1".equals(e.action)) return L.t("CAM", "ВИД");
        TouchLayout.Action a = TouchLayout.action(e.action);
        return a == null ? "?" : a.label();
    }

    private void fill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    private void stroke(int color) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
    }

    /** Centred text, shrunk to fit the given width. */
    private void text(Canvas c, String s, float cx, float cy, float width, float size, int color) {
        fill(color);
        paint.setTextSize(size);
        float measured = paint.measureText(s);
        // E.g. text measuring 120 px in a 90 px width at size 30 shrinks to 22.5.
        if (measured > width) paint.setTextSize(size * width / measured);
        Paint.FontMetrics m = paint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // to centre the glyphs on cy.
        c.drawText(s, cx, cy - (m.ascent + m.descent) / 2, paint);
    }
}
