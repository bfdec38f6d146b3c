package com.gt2.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Model, sanitization, and persistence for the user-customized touch-control layout.
 *
 *  Element positions are normalized ({@code 0..1}) so one layout adapts to any resolution.
 *  This class owns only the data model + {@link SharedPreferences} persistence. */
final class TouchLayout {

    // Controller button bitmask.
    static final int SQUARE = 0x8000, CROSS = 0x4000, CIRCLE = 0x2000, TRIANGLE = 0x1000;
    /**
     * Each constant is a distinct single bit, and all sixteen fit in 16 bits. Note that L2/R2 sit
     * below L1/R1.
     */
    static final int L1 = 0x0400, R1 = 0x0800, L2 = 0x0100, R2 = 0x0200;
    static final int SELECT = 0x0001, L3 = 0x0002, R3 = 0x0004, START = 0x0008;
    static final int UP = 0x0010, RIGHT = 0x0020, DOWN = 0x0040, LEFT = 0x0080;

    /** Element kinds — how a placed control renders + responds. */
    static final int BUTTON = 0;     // digital button (presses {@code action})
    static final int PEDAL = 1;      // analog pedal (gas / brake)
    static final int STEER = 2;      // wheel / strip / d-pad steering
    static final int DPAD = 3;       // standalone d-pad

    /** Which screen(s) an Element is drawn on, as a bit-set. */
    static final int MENU = 1, RACE = 2, BOTH = 3;

    /** A control that can be placed in the layout. */
    static final class Action {
        final String id, en, ru;
        final int bit;  // button bit for BUTTON kind; 0 for analog/synthetic actions
        Action(String id, String en, String ru, int bit) { this.id = id; this.en = en; this.ru = ru; this.bit = bit; }
        Action(String id, String label, int bit) { this(id, label, label, bit); }
        String label() { return L.t(en, ru); }
    }

    static final Action[] ACTIONS = {
            new Action("cross", "Cross", "Крест", CROSS),
            new Action("circle", "Circle", "Круг", CIRCLE),
            new Action("square", "Square", "Квадрат", SQUARE),
            new Action("triangle", "Triangle", "Треугольник", TRIANGLE),
            new Action("l1", "L1", L1),
            new Action("r1", "R1", R1),
            new Action("l2", "L2", L2),
            new Action("r2", "R2", R2),
            new Action("l3", "L3", L3),
            new Action("r3", "R3", R3),
            new Action("start", "START", "СТАРТ", START),
            new Action("select", "SELECT", "СЕЛЕКТ", SELECT),
            new Action("up", "Up", "Вверх", UP),
            new Action("down", "Down", "Вниз", DOWN),
            new Action("left", "Left", "Влево", LEFT),
            new Action("right", "Right", "Вправо", RIGHT),
            new Action("gas", "Gas (R2, analog)", "Газ (R2, аналог)", 0),
            new Action("brake", "Brake (L2, analog)", "Тормоз (L2, аналог)", 0),
            new Action("shiftup", "Shift up", "Передача +", 0),
            new Action("shiftdown", "Shift down", "Передача −", 0),
            new Action("trackprev", "Previous track (playlist)", "Трек назад (плейлист)", 0),
            new Action("tracknext", "Next track (playlist)", "Трек вперёд (плейлист)", 0),
    };

    /**
     * The search is linear and returns the first match, so ids must stay unique. Returns null for
     * "", for steering modes and for unknown ids.
     */
    static Action action(String id) {
        for (Action a : ACTIONS) if (a.id.equals(id)) return a;
        return null;
    }

    /** The factory layout, in normalized coords. */
    static Layout defaults() {
        Layout l = new Layout();
        // Race screen: steer | gas | brake.
        List<Element> e = l.elements;
        e.add(new Element("r_steer", STEER, "steer_wheel", 0.160f, 0.80f, 0.24f, RACE));
        e.add(new Element("r_gas", PEDAL, "gas", GAS_X, GAS_Y, 0.21f, RACE));
        e.add(new Element("r_brake", PEDAL, "brake", BRAKE_X, BRAKE_Y, 0.21f, RACE));
        // L1 / R1 keys on the race screen.
        e.add(new Element("r_l1", BUTTON, "l1", 0.090f, 0.250f, 0.075f, RACE));
        e.add(new Element("r_r1", BUTTON, "r1", 0.970f, 0.190f, 0.075f, RACE));
        // Independent shifter keys.
        e.add(newShiftDown());
        e.add(newShiftUp());
        // Menu screen: d-pad on the left, face-button diamond on the right.
        e.add(new Element("m_dpad", DPAD, "", 0.160f, 0.680f, 0.30f, MENU));
        e.add(new Element("m_triangle", BUTTON, "triangle", 0.860f, 0.550f, 0.12f, MENU));
        e.add(new Element("m_circle", BUTTON, "circle", 0.935f, 0.700f, 0.12f, MENU));
        e.add(new Element("m_cross", BUTTON, "cross", 0.860f, 0.850f, 0.12f, MENU));
        e.add(new Element("m_square", BUTTON, "square", 0.785f, 0.700f, 0.12f, MENU));
        // Semi-transparent START and track previous/next buttons.
        e.add(newStart());
        e.add(newTrackPrev());
        e.add(newTrackNext());
        l.scale = DEFAULT_SCALE;
        return l;
    }

    /** Fresh START button element, shown on both screens. */
    static Element newStart() {
        Element e = new Element("s_start", BUTTON, "start", 0.500f, 0.075f, 0.065f, BOTH);
        e.opacity = 0.40f;
        return e;
    }

    /** Fresh previous-track button at the top-left edge. */
    static Element newTrackPrev() {
        Element e = new Element("s_trackprev", BUTTON, "trackprev", 0.055f, 0.075f, 0.065f, RACE);
        e.opacity = 0.40f;
        return e;
    }

    /** Fresh next-track button at the top-right edge. */
    static Element newTrackNext() {
        Element e = new Element("s_tracknext", BUTTON, "tracknext", 0.945f, 0.075f, 0.065f, RACE);
        e.opacity = 0.40f;
        return e;
    }

    /** Fresh independent shift-up button. */
    static Element newShiftUp() {
        return new Element("r_shiftup", BUTTON, "shiftup", 0.941f, 0.453f, 0.08f, RACE);
    }

    /** Fresh independent shift-down button. */
    static Element newShiftDown() {
        return new Element("r_shiftdown", BUTTON, "shiftdown", 0.803f, 0.517f, 0.08f, RACE);
    }

    /**
     * The match needs both axes within 0.005, e.g. x 0.223 matches 0.220. A null element never
     * matches.
     */
    private static boolean at(Element e, float x, float y) {
        return e != null && Math.abs(e.x - x) < 0.005f && Math.abs(e.y - y) < 0.005f;
    }

    /** Remove the old START/SELECT elements from a layout; used when loading the layout and presets. */
    static void removeStartSelect(Layout layout) {
        if (layout == null) return;
        layout.elements.removeIf(e -> "r_start".equals(e.id) || "r_select".equals(e.id)
                || "m_start".equals(e.id) || "m_select".equals(e.id));
    }

    /** Built-in presets. index 0 = factory default, 1 = the current layout mirrored, 2 = accelerometer. */
    static final int BUILTIN_COUNT = 3;
    static final int BUILTIN_TILT = 2;

    /** Steering modes stored in a STEER element's action. */
    static final String STEER_WHEEL = "steer_wheel";
    static final String STEER_STICK = "steer_stick";
    static final String STEER_DPAD = "steer_dpad";
    static final String STEER_BUTTONS = "steer_buttons";   // old mode, mapped to STEER_DPAD on load

    /** Localized labels for built-in presets. */
    static String builtinName(int index) {
        // Any index other than 0 or 1, negatives included, is labelled as the accelerometer
        // preset.
        switch (index) {
            case 0: return L.t("Default", "Стандартная");
            case 1: return L.t("Mirror the current layout", "Зеркальная текущая раскладка");
            default: return L.t("Accelerometer", "Акселерометр");
        }
    }

    /** Resolve a built-in preset. The accelerometer map (index 2) is the factory default without
     *  the steering control, with the pedals and shift keys moved to the left/right sides. */
    static Layout builtin(int index) {
        // Any index other than BUILTIN_TILT yields the plain factory layout.
        Layout l = defaults();
        if (index == BUILTIN_TILT) {
            // r_steer, r_brake and r_gas always exist in defaults(), so brake and gas are not
            // null-checked.
            l.elements.remove(l.find("r_steer"));
            // Brake bottom-left, gas bottom-right.
            Element brake = l.find("r_brake"), gas = l.find("r_gas");
            brake.x = 0.110f; brake.y = 0.760f;
            gas.x = 0.890f; gas.y = 0.760f;
            Element down = l.find("r_shiftdown"), up = l.find("r_shiftup");
            if (down != null) { down.x = 0.130f; down.y = 0.500f; }
            if (up != null) { up.x = 0.910f; up.y = 0.500f; }
        }
        return l;
    }

    /** The current layout mirrored left-to-right (x → 1−x). */
    static Layout mirrored(Layout current) {
        // The elements are copied first, so the caller's layout is left untouched. Only x is
        // flipped, e.g. 0.160 becomes 0.840; y, size and ids stay the same.
        Layout l = current.copy();
        for (Element e : l.elements) e.x = 1f - e.x;
        return l;
    }

    static final float MIN_SPLIT_GAP = 0.07f, MAX_SPLIT_EXTRA = 0.40f;
    static final float DEFAULT_SCALE = 1.25f;

    // Default gas/brake positions.
    static final float GAS_X = 0.930f, GAS_Y = 0.720f;
    static final float BRAKE_X = 0.785f, BRAKE_Y = 0.790f;

    static float clamp(float v, float lo, float hi) { return v < lo ? lo : v > hi ? hi : v; }

    static final class Element {
        String id;
        int type;
        String action;   // ACTIONS id or steering mode; "" otherwise
        float x, y;      // normalized position (0..1)
        float size;
        /** Per-element control opacity, 0.1..1. The default {@code -1} means "use the global
         *  {@link Layout#opacity}". */
        float opacity = -1f;
        float gasTravel = 1f;
        float splitExtra = 0f;
        /** Remembered size of each steering mode; {@link #size} remains the active size. */
        float wheelSize = 0.24f, stripSize = 0.21f;
        float splitSize = 0.24f;
        /** Screens the element is shown on: 1=menu, 2=race, 3=both. */
        int screens;

        Element(String id, int type, String action, float x, float y, float size, int screens) {
            this.id = id; this.type = type; this.action = action;
            this.x = x; this.y = y; this.size = size; this.screens = screens;
        }

        Element copy() {
            // Every field must be copied here and in toJson and fromJson, or copies and saved
            // layouts silently lose it.
            Element e = new Element(id, type, action, x, y, size, screens); e.opacity = opacity;
            e.gasTravel = gasTravel; e.splitExtra = splitExtra;
            e.wheelSize = wheelSize; e.stripSize = stripSize; e.splitSize = splitSize;
            return e;
        }

        /**
         * Only the three current steering modes keep a per-mode size. Any other action,
         * STEER_BUTTONS included, is ignored.
         */
        void rememberSteeringSize() {
            if (type != STEER) return;
            if (STEER_WHEEL.equals(action)) wheelSize = size;
            else if (STEER_STICK.equals(action)) stripSize = size;
            else if (STEER_DPAD.equals(action)) splitSize = size;
        }

        void restoreSteeringSize() {
            if (type != STEER) return;
            if (STEER_WHEEL.equals(action)) size = wheelSize;
            else if (STEER_STICK.equals(action)) size = stripSize;
            else if (STEER_DPAD.equals(action)) size = splitSize;
        }

        JSONObject toJson() throws JSONException {
            JSONObject o = new JSONObject();
            o.put("id", id).put("type", type).put("action", action)
             .put("x", x).put("y", y).put("size", size).put("opacity", opacity)
             .put("screens", screens).put("gasTravel", gasTravel)
             .put("splitExtra", splitExtra).put("wheelSize", wheelSize)
             .put("stripSize", stripSize).put("splitSize", splitSize);
            return o;
        }

        static Element fromJson(JSONObject o) throws JSONException {
            // id, type, x, y and size are required. If any is missing, Layout.fromJson falls back
            // to the whole factory layout. x, y and size are not clamped.
            Element e = new Element(o.getString("id"), o.getInt("type"), o.optString("action", ""),
                    (float) o.getDouble("x"), (float) o.getDouble("y"), (float) o.getDouble("size"),
                    o.optInt("screens", BOTH));
            // Any negative stored value is kept as-is and means "follow the global opacity". Only
            // values of 0 or more are clamped below.
            e.opacity = (float) o.optDouble("opacity", -1.0);   // absent → follows global
            // gasTravel is clamped to 0.20..1, and splitExtra to 0..MAX_SPLIT_EXTRA.
            e.gasTravel = clamp((float) o.optDouble("gasTravel", 1.0), 0.20f, 1f);
            e.splitExtra = clamp((float) o.optDouble("splitExtra", 0.0), 0f, MAX_SPLIT_EXTRA);
            // A missing per-mode size falls back to the current size for the active mode, else the default.
            e.wheelSize = clamp((float) o.optDouble("wheelSize",
                    STEER_WHEEL.equals(e.action) ? e.size : 0.24), 0.05f, 0.40f);
            e.stripSize = clamp((float) o.optDouble("stripSize",
                    STEER_STICK.equals(e.action) ? e.size : 0.21), 0.05f, 0.40f);
            e.splitSize = clamp((float) o.optDouble("splitSize",
                    STEER_DPAD.equals(e.action) ? e.size : 0.24), 0.05f, 0.40f);
            // Clamp a concrete opacity into the slider range.
            if (e.opacity >= 0f) e.opacity = clamp(e.opacity, 0.1f, 1f);
            return e;
        }
    }

    static final class Layout {
        final List<Element> elements = new ArrayList<>();
        float opacity = 0.55f;  // global controls opacity, 0.1..1
        /** Uniform scale (0.5..1.6). */
        float scale = DEFAULT_SCALE;

        Layout copy() {
            Layout l = new Layout();
            for (Element e : elements) l.elements.add(e.copy());
            l.opacity = opacity;
            l.scale = scale;
            return l;
        }

        String toJson() {
            try {
                JSONObject o = new JSONObject();
                o.put("opacity", opacity).put("scale", scale);
                JSONArray a = new JSONArray();
                for (Element e : elements) a.put(e.toJson());
                o.put("elements", a);
                return o.toString();
            } catch (JSONException ex) {
                // org.json rejects NaN and infinite doubles, so a non-finite field makes this
                // throw.
                throw new IllegalStateException(ex);
            }
        }

        static Layout fromJson(String json) {
            try {
                JSONObject o = new JSONObject(json);
                Layout l = new Layout();
                l.opacity = clamp((float) o.optDouble("opacity", 0.55), 0.1f, 1f);
                // scale is clamped to 0.5..1.6 and opacity above to 0.1..1. An absent scale reads
                // as 1.0, not DEFAULT_SCALE.
                l.scale = clamp((float) o.optDouble("scale", 1.0), 0.5f, 1.6f);
                JSONArray a = o.getJSONArray("elements");
                for (int i = 0; i < a.length(); i++)
                    l.elements.add(Element.fromJson(a.getJSONObject(i)));
                // A layout with no elements is treated like a corrupt one and replaced by the
                // factory layout.
                return l.elements.isEmpty() ? defaults() : l;
            } catch (JSONException | RuntimeException ex) {
                return defaults();  // corrupt → safe default
            }
        }

        Element find(String id) {
            for (Element e : elements) if (e.id.equals(id)) return e;
            return null;
        }

        String freeId(String prefix) {
            int i = 1;
            while (find(prefix + i) != null) i++;
            return prefix + i;
        }
    }

    /** Persistence of the single working layout + named presets. */
    static final class Store {
        private final SharedPreferences prefs;
        /**
         * Changing this prefix or the file name below would orphan every stored preset and layout.
         */
        private static final String PRESET = "preset.";

        Store(Context context) {
            prefs = context.getSharedPreferences("gt2_touch_v1", Context.MODE_PRIVATE);
        }

        Layout load() {
            String json = prefs.getString("layout", null);
            // A missing layout returns the factory layout without saving it. The factory layout
            // needs none of the one-time migrations, so their flags are set: a layout the user
            // saves later (say at scale 1.0) is never migrated.
            if (json == null) {
                prefs.edit().putBoolean("trackBtn1", true).putBoolean("trackBtn2", true)
                        .putBoolean("startBtn1", true).putBoolean("migr63", true)
                        .putBoolean("steerSizes70", true).apply();
                return defaults();
            }
            Layout layout = Layout.fromJson(json);
            removeStartSelect(layout);
            // One-time: add the track previous/next buttons, or move existing ones to the race screen.
            if (!prefs.getBoolean("trackBtn2", false)) {
                Element prev = layout.find("s_trackprev"), next = layout.find("s_tracknext");
                if (prev == null) layout.elements.add(newTrackPrev());
                else prev.screens = RACE;
                if (next == null) layout.elements.add(newTrackNext());
                else next.screens = RACE;
                // Both the older and the current track-button flags are set, so both read as done
                // after this block.
                prefs.edit().putBoolean("trackBtn1", true).putBoolean("trackBtn2", true).apply();
            }
            // One-time: add the START button unless the layout already has one.
            if (!prefs.getBoolean("startBtn1", false)) {
                if (layout.find("s_start") == null) layout.elements.add(newStart());
                prefs.edit().putBoolean("startBtn1", true).apply();
            }
            // One-time: migrate older layouts to the current race-screen arrangement, moving only
            // elements still at their old factory positions.
            if (!prefs.getBoolean("migr63", false)) {
                // Remove the old race-screen circle/triangle buttons if they still have their factory action.
                Element circle = layout.find("r_circle");
                if (circle != null && "circle".equals(circle.action)) layout.elements.remove(circle);
                Element triangle = layout.find("r_triangle");
                if (triangle != null && "triangle".equals(triangle.action)) layout.elements.remove(triangle);
                if (layout.find("r_shiftup") == null) layout.elements.add(newShiftUp());
                if (layout.find("r_shiftdown") == null) layout.elements.add(newShiftDown());
                // Both are non-null here. Freshly added keys sit at the new factory spots, so the
                // old-position tests below leave them alone.
                Element oldUp = layout.find("r_shiftup"), oldDown = layout.find("r_shiftdown");
                if (at(oldUp, 0.59f, 0.78f)) {
                    oldUp.x = newShiftUp().x;
                    oldUp.y = newShiftUp().y;
                    oldUp.size = newShiftUp().size;
                }
                if (at(oldDown, 0.48f, 0.78f)) {
                    oldDown.x = newShiftDown().x;
                    oldDown.y = newShiftDown().y;
                    oldDown.size = newShiftDown().size;
                }
                // Add the race-screen L1/R1 keys if missing.
                if (layout.find("r_l1") == null)
                    layout.elements.add(new Element("r_l1", BUTTON, "l1", 0.090f, 0.250f, 0.075f, RACE));
                if (layout.find("r_r1") == null)
                    layout.elements.add(new Element("r_r1", BUTTON, "r1", 0.970f, 0.190f, 0.075f, RACE));
                // Drop the menu-screen L1/R1 keys.
                layout.elements.removeIf(e -> ("m_l1".equals(e.id) || "m_r1".equals(e.id)) && (e.screens & MENU) != 0);
                Element steer = layout.find("r_steer"), gas = layout.find("r_gas"), brake = layout.find("r_brake");
                Element mirrorKey = layout.find("r_l1"), cockpitKey = layout.find("r_r1");
                // r_l1 is moved only from one of its two old factory spots. A freshly added r_l1
                // at 0.090/0.250 matches neither.
                if (mirrorKey != null && (at(mirrorKey, 0.360f, 0.660f) || at(mirrorKey, 0.070f, 0.290f))) {
                    mirrorKey.x = 0.290f; mirrorKey.y = 0.660f; mirrorKey.size = 0.075f;
                }
                if (cockpitKey != null && (at(cockpitKey, 0.480f, 0.600f) || at(cockpitKey, 0.930f, 0.290f))) {
                    cockpitKey.x = 0.390f; cockpitKey.y = 0.660f; cockpitKey.size = 0.075f;
                }
                // The old buttons steering mode maps to the d-pad mode.
                if (steer != null && STEER_BUTTONS.equals(steer.action)) steer.action = STEER_DPAD;
                if (steer != null && gas != null && brake != null) {
                    // Untouched old steering default: move it and reset all per-mode sizes.
                    if (at(steer, 0.220f, 0.800f)
                            && (Math.abs(steer.size - 0.105f) < 0.005f
                             || Math.abs(steer.size - 0.175f) < 0.005f
                             || Math.abs(steer.size - 0.205f) < 0.005f)) {
                        steer.x = 0.160f; steer.size = 0.24f;
                        steer.wheelSize = 0.24f; steer.stripSize = 0.21f;
                        steer.splitSize = 0.24f;
                    }
                    // Pedals at their old positions with a small size get the current default size.
                    if (Math.abs(gas.x - 0.910f) < 0.005f && Math.abs(gas.y - 0.760f) < 0.005f
                            && gas.size < 0.22f) gas.size = 0.21f;
                    if (Math.abs(brake.x - 0.780f) < 0.005f && Math.abs(brake.y - 0.760f) < 0.005f
                            && brake.size < 0.22f) brake.size = 0.21f;
                    // Both pedals still at their old positions: move them to the current defaults.
                    if (at(gas, 0.910f, 0.760f) && at(brake, 0.780f, 0.760f)) {
                        gas.x = GAS_X; gas.y = GAS_Y; brake.x = BRAKE_X; brake.y = BRAKE_Y;
                    }
                    // A layout stored without "scale" loads as 1.0 (see Layout.fromJson). This
                    // bumps exactly 1.0 to DEFAULT_SCALE, but only when steer, gas and brake all
                    // exist.
                    if (Math.abs(layout.scale - 1f) < 0.005f) layout.scale = DEFAULT_SCALE;
                }
                // The flag is set whether or not any element matched, so this block runs at most
                // once per install.
                prefs.edit().putBoolean("migr63", true).apply();
            }
            // One-time: an untouched steering control with an old factory size gets the current
            // per-mode default sizes.
            if (!prefs.getBoolean("steerSizes70", false)) {
                Element steer = layout.find("r_steer");
                // This runs after migr63 has moved an old steer to x 0.160, so it tests the new
                // spot, with a looser 0.01 tolerance. restoreSteeringSize then copies the reset
                // size for the active mode into size; an unknown mode keeps its size.
                if (steer != null && steer.type == STEER
                        && Math.abs(steer.x - 0.160f) < 0.01f && Math.abs(steer.y - 0.800f) < 0.01f
                        && (Math.abs(steer.size - 0.205f) < 0.01f
                         || Math.abs(steer.size - 0.175f) < 0.01f
                         || Math.abs(steer.size - 0.105f) < 0.01f)) {
                    steer.wheelSize = 0.24f;
                    steer.stripSize = 0.21f;
                    steer.splitSize = 0.24f;
                    steer.restoreSteeringSize();
                }
                prefs.edit().putBoolean("steerSizes70", true).apply();
            }
            // Persist the migrated layout.
            prefs.edit().putString("layout", layout.toJson()).apply();
            return layout;
        }

        void save(Layout layout) {
            prefs.edit().putString("layout", layout.toJson()).apply();
        }

        List<String> presetNames() {
            List<String> names = new ArrayList<>();
            // Only keys with the "preset." prefix are listed, so "layout" and "s.*" keys never
            // appear. The sort ignores case, but the stored names stay case-sensitive.
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
                if (e.getKey().startsWith(PRESET))
                    names.add(e.getKey().substring(PRESET.length()));
            Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
            return names;
        }

        /** The named preset, or null if it doesn't exist. Applies the same cleanup of old
         * elements as {@link #load()}; the stored JSON is not rewritten. */
        Layout preset(String name) {
            // Presets get only a subset of load()'s cleanup. The one-time migrations and flags
            // never apply to them.
            String json = prefs.getString(PRESET + name, null);
            if (json == null) return null;
            Layout layout = Layout.fromJson(json);
            removeStartSelect(layout);
            // Drop the menu-screen L1/R1 keys.
            layout.elements.removeIf(e -> ("m_l1".equals(e.id) || "m_r1".equals(e.id)) && (e.screens & MENU) != 0);
            // The old buttons steering mode maps to the d-pad mode.
            Element steer = layout.find("r_steer");
            if (steer != null && STEER_BUTTONS.equals(steer.action)) steer.action = STEER_DPAD;
            return layout;
        }

        void savePreset(String name, Layout layout) {
            prefs.edit().putString(PRESET + name, layout.toJson()).apply();
        }

        void deletePreset(String name) {
            prefs.edit().remove(PRESET + name).apply();
        }

        /** Non-layout touch-control settings. */
        Settings loadSettings() {
            Settings s = new Settings();
            // Each absent key falls back to the Settings field default. SharedPreferences throws
            // when a key was saved under another type, so load and save must keep the same types.
            s.visible = prefs.getBoolean("s.visible", s.visible);
            s.touchHaptic = prefs.getInt("s.touchHaptic", s.touchHaptic);
            s.motorHaptic = prefs.getInt("s.motorHaptic", s.motorHaptic);
            s.analogPedals = prefs.getBoolean("s.analogPedals", s.analogPedals);
            s.steerSensitivity = prefs.getFloat("s.steerSens", s.steerSensitivity);
            s.tilt = prefs.getBoolean("s.tilt", s.tilt);
            s.tiltInvert = prefs.getBoolean("s.tiltInvert", s.tiltInvert);
            s.tiltSensitivity = prefs.getFloat("s.tiltSens", s.tiltSensitivity);
            return s;
        }

        void saveSettings(Settings s) {
            prefs.edit().putBoolean("s.visible", s.visible).putInt("s.touchHaptic", s.touchHaptic)
                    .putInt("s.motorHaptic", s.motorHaptic).putBoolean("s.analogPedals", s.analogPedals)
                    .putFloat("s.steerSens", s.steerSensitivity).putBoolean("s.tilt", s.tilt)
                    .putBoolean("s.tiltInvert", s.tiltInvert).putFloat("s.tiltSens", s.tiltSensitivity).apply();
        }
    }

    /** Touch-control settings kept between sessions. */
    static final class Settings {
        boolean visible = true;          // show the virtual controls
        int touchHaptic = 60;            // touch vibration strength
        int motorHaptic = 80;            // controller vibration strength
        boolean analogPedals = true;     // pedals are analog
        float steerSensitivity = 1f;     // steering response
        boolean tilt = false;            // tilt steering
        boolean tiltInvert = false;      // invert the tilt direction
        float tiltSensitivity = 1f;      // tilt response
    }
}
