/*
 * Checks how TouchLayout reads, cleans and upgrades layouts. The tests cover JSON parsing with its
 * clamps and fallback, and Store.load upgrading a layout kept in the gt2_touch_v1 preferences
 * while recording finished steps as boolean flags there. They also cover presets that are cleaned
 * on read, the built-in tilt layout, and mirroring. Tests write the preferences directly with
 * commit() before building a Store, so load sees exactly the planted JSON and flags.
 */
package com.gt2.android;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouchLayoutTest {

    private static SharedPreferences prefs() {
        // This is the preferences file Store reads; tests plant layouts and migration flags here
        // directly.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gt2_touch_v1", Context.MODE_PRIVATE);
    }

    private static TouchLayout.Element el(String id, int type, String action, float x, float y, float size, int screens) {
        return new TouchLayout.Element(id, type, action, x, y, size, screens);
    }

    @Test
    public void fromJsonClampsAndFallsBackToTheFactoryLayout() {
        // The values are out of range: layout opacity 5, element opacity 0.01, gasTravel 0.05,
        // splitExtra 0.9 and stripSize 2, while b has opacity -1.
        TouchLayout.Layout l = TouchLayout.Layout.fromJson("{\"opacity\":5,\"elements\":[{\"id\":\"a\","
                + "\"type\":2,\"action\":\"steer_wheel\",\"x\":0.5,\"y\":0.5,\"size\":0.3,\"opacity\":0.01,"
                + "\"gasTravel\":0.05,\"splitExtra\":0.9,\"stripSize\":2},{\"id\":\"b\",\"type\":0,\"x\":0,"
                + "\"y\":0,\"size\":0.1,\"opacity\":-1}]}");
        // An opacity of 5 is clamped to 1.
        assertEquals(1f, l.opacity, 0f);
        assertEquals(1f, l.scale, 0f);                      // absent scale reads as 1.0
        TouchLayout.Element a = l.find("a");
        // An opacity of 0.01 is raised to 0.1, and a gasTravel of 0.05 is raised to 0.20.
        assertEquals(0.1f, a.opacity, 0f);
        assertEquals(0.20f, a.gasTravel, 0f);
        assertEquals(TouchLayout.MAX_SPLIT_EXTRA, a.splitExtra, 0f);
        assertEquals(0.3f, a.wheelSize, 1e-6f);             // the active mode's size
        // A stripSize of 2 is capped at 0.40.
        assertEquals(0.40f, a.stripSize, 0f);
        // A missing screens field reads as BOTH.
        assertEquals(TouchLayout.BOTH, a.screens);
        // An opacity of -1 is kept as it is, unlike 0.01.
        assertEquals(-1f, l.find("b").opacity, 0f);

        // Unparsable JSON, an empty element list, and a list whose only element has just an id and
        // a type all yield the factory layout, compared through toJson.
        String factory = TouchLayout.defaults().toJson();
        assertEquals(factory, TouchLayout.Layout.fromJson("{").toJson());
        assertEquals(factory, TouchLayout.Layout.fromJson("{\"elements\":[]}").toJson());
        assertEquals(factory, TouchLayout.Layout.fromJson("{\"elements\":[{\"id\":\"a\",\"type\":0}]}").toJson());
    }

    @Test
    public void loadMigratesAnOldLayoutOnce() {
        TouchLayout.Layout old = new TouchLayout.Layout();
        // An old layout: steering buttons, a circle and a start button on the race screen, and an
        // L1 on the menu screen.
        old.elements.add(el("r_steer", TouchLayout.STEER, "steer_buttons", 0.22f, 0.80f, 0.175f, TouchLayout.RACE));
        old.elements.add(el("r_gas", TouchLayout.PEDAL, "gas", 0.91f, 0.76f, 0.15f, TouchLayout.RACE));
        old.elements.add(el("r_brake", TouchLayout.PEDAL, "brake", 0.78f, 0.76f, 0.15f, TouchLayout.RACE));
        old.elements.add(el("r_circle", TouchLayout.BUTTON, "circle", 0.5f, 0.5f, 0.1f, TouchLayout.RACE));
        old.elements.add(el("r_shiftup", TouchLayout.BUTTON, "shiftup", 0.59f, 0.78f, 0.1f, TouchLayout.RACE));
        old.elements.add(el("r_l1", TouchLayout.BUTTON, "l1", 0.36f, 0.66f, 0.1f, TouchLayout.RACE));
        old.elements.add(el("m_l1", TouchLayout.BUTTON, "l1", 0.1f, 0.1f, 0.1f, TouchLayout.MENU));
        old.elements.add(el("r_start", TouchLayout.BUTTON, "start", 0.5f, 0.1f, 0.1f, TouchLayout.RACE));
        old.scale = 1f;                                     // as stored before the scale existed
        // commit() writes synchronously, so the Store built next reads this JSON.
        prefs().edit().putString("layout", old.toJson()).commit();

        TouchLayout.Layout l = new TouchLayout.Store(RuntimeEnvironment.getApplication()).load();
        // Load drops the race circle, the race start and the menu L1, and adds s_start, the track
        // keys, shift-down and R1.
        assertNull(l.find("r_circle"));
        assertNull(l.find("r_start"));
        assertNull(l.find("m_l1"));
        assertNotNull(l.find("s_start"));
        assertEquals(TouchLayout.RACE, l.find("s_trackprev").screens);
        assertNotNull(l.find("r_shiftdown"));
        assertNotNull(l.find("r_r1"));
        // The existing shift-up and L1 buttons move to new x positions, and the steering becomes a
        // D-pad at x 0.160 with size 0.24.
        assertEquals(0.941f, l.find("r_shiftup").x, 0f);
        assertEquals(0.290f, l.find("r_l1").x, 0f);
        TouchLayout.Element steer = l.find("r_steer");
        assertEquals(TouchLayout.STEER_DPAD, steer.action);
        assertEquals(0.160f, steer.x, 0f);
        assertEquals(0.24f, steer.size, 0f);
        assertEquals(TouchLayout.GAS_X, l.find("r_gas").x, 0f);
        assertEquals(0.21f, l.find("r_brake").size, 0f);
        // The stored scale of 1 is replaced by the default scale.
        assertEquals(TouchLayout.DEFAULT_SCALE, l.scale, 0f);

        // The flags keep the migrations from running again.
        prefs().edit().putString("layout", old.toJson()).commit();
        TouchLayout.Layout again = new TouchLayout.Store(RuntimeEnvironment.getApplication()).load();
        assertNotNull(again.find("r_circle"));
        assertEquals(0.22f, again.find("r_steer").x, 0f);
    }

    @Test
    public void loadGivesAnOldSteeringSizeTheCurrentDefaults() {
        TouchLayout.Layout old = TouchLayout.defaults();
        TouchLayout.Element steer = old.find("r_steer");
        steer.action = TouchLayout.STEER_STICK;
        steer.size = 0.205f;
        steer.stripSize = 0.1f;
        // With migr63 marked done, only the steering-size step can run.
        prefs().edit().putString("layout", old.toJson()).putBoolean("migr63", true).commit();
        TouchLayout.Element loaded = new TouchLayout.Store(RuntimeEnvironment.getApplication()).load().find("r_steer");
        // A stick of size 0.205 and a strip of 0.1 both become 0.21.
        assertEquals(0.21f, loaded.size, 0f);
        assertEquals(0.21f, loaded.stripSize, 0f);
        // The step records its own flag.
        assertTrue(prefs().getBoolean("steerSizes70", false));
    }

    @Test
    public void presetsAreCleanedOnLoadButNotRewritten() {
        TouchLayout.Store store = new TouchLayout.Store(RuntimeEnvironment.getApplication());
        TouchLayout.Layout saved = TouchLayout.defaults();
        saved.elements.add(el("m_start", TouchLayout.BUTTON, "start", 0.5f, 0.1f, 0.1f, TouchLayout.MENU));
        saved.elements.add(el("m_r1", TouchLayout.BUTTON, "r1", 0.9f, 0.1f, 0.1f, TouchLayout.MENU));
        saved.find("r_steer").action = TouchLayout.STEER_BUTTONS;
        // The preset is saved with a menu start, a menu R1 and button steering.
        store.savePreset("old", saved);
        // preset() cleans what it reads: both menu buttons go, and the steering becomes a D-pad.
        TouchLayout.Layout preset = store.preset("old");
        assertNull(preset.find("m_start"));
        assertNull(preset.find("m_r1"));
        assertEquals(TouchLayout.STEER_DPAD, preset.find("r_steer").action);
        // The stored string still holds m_start, so the cleaning happens only on read.
        assertTrue(prefs().getString("preset.old", "").contains("m_start"));
        // An unknown preset name gives null.
        assertNull(store.preset("missing"));
    }

    @Test
    public void accelerometerPresetAndMirror() {
        TouchLayout.Layout tilt = TouchLayout.builtin(TouchLayout.BUILTIN_TILT);
        // The tilt layout has no steering element; brake and gas sit near the left and right
        // edges, with the shift keys beside them.
        assertNull(tilt.find("r_steer"));
        assertEquals(0.110f, tilt.find("r_brake").x, 0f);
        assertEquals(0.890f, tilt.find("r_gas").x, 0f);
        assertEquals(0.130f, tilt.find("r_shiftdown").x, 0f);
        assertEquals(0.910f, tilt.find("r_shiftup").x, 0f);
        // Built-in layout 0 is the factory layout.
        assertEquals(TouchLayout.defaults().toJson(), TouchLayout.builtin(0).toJson());

        TouchLayout.Layout current = TouchLayout.defaults();
        TouchLayout.Layout mirrored = TouchLayout.mirrored(current);
        // Mirroring maps x to 1 - x and keeps y, and the source layout keeps its own x.
        assertEquals(1f - 0.160f, mirrored.find("r_steer").x, 1e-6f);
        assertEquals(0.160f, current.find("r_steer").x, 0f);
        assertEquals(current.find("r_steer").y, mirrored.find("r_steer").y, 0f);
    }
}
