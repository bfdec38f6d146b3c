/*
 * Builds the own-playlist dialog and keeps it in step with a MusicPlaylist in both directions.
 * Each control's listener writes its new value straight into the playlist. refresh copies playlist
 * state back into the controls, the summary, the state line and the track list, with the updating
 * flag set so those copies are not written back. show either refreshes an open dialog or builds a
 * new one and fills it through refresh. Picking files or a folder goes to the caller's Picker,
 * while clear, reset and per-row remove call the playlist directly; none of these listeners calls
 * refresh itself.
 */
package com.gt2.android;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The own-playlist screen: global playlist settings on the left, the track list on the right.
 */
final class PlaylistDialog {
    /**
     * Supplied by the caller; the dialog only invokes these methods from the "+ Files" and "+
     * Folder" buttons and does nothing else with the result.
     */
    interface Picker {
        void pickFiles();
        void pickFolder();
    }

    private final Activity activity;
    private final MusicPlaylist playlist;
    private final Picker picker;
    private Dialog dialog;
    private CheckBox enabledBox;
    private RadioButton ownOnly;
    private RadioButton mixed;
    private CheckBox pauseBox;
    private TextView stateLine;
    private TextView summary;
    private Button clearButton;
    private BaseAdapter adapter;
    /**
     * True only while refresh is setting checked states, so the listeners can ignore changes that
     * did not come from the user.
     */
    private boolean updating;

    PlaylistDialog(Activity activity, MusicPlaylist playlist, Picker picker) {
        this.activity = activity;
        this.playlist = playlist;
        this.picker = picker;
    }

    /**
     * Converts dp to pixels with rounding, e.g. at density 2.0, dp(12) is 24 px, and at density
     * 1.5, dp(1) is 1.5, which rounds to 2.
     */
    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * The radius is used as raw pixels, so callers pass it through dp; the stroke is always 1 dp
     * wide.
     */
    private GradientDrawable box(int fill, int stroke, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(radius);
        drawable.setStroke(dp(1), stroke);
        return drawable;
    }

    private TextView label(String text, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setIncludeFontPadding(false);
        return view;
    }

    /**
     * Both minimum-height setters are called because the TextView minimum and the View minimum
     * each bound the measured height; leaving either one at its default would keep the row taller
     * than 30 dp.
     */
    private void compactChoice(CompoundButton button) {
        button.setTextSize(13);
        button.setMinHeight(dp(30));
        button.setMinimumHeight(dp(30));
        button.setPadding(dp(2), 0, dp(2), 0);
        button.setIncludeFontPadding(false);
    }

    private Button button(String text, View.OnClickListener onClick) {
        Button button = new Button(activity);
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(13);
        button.setBackground(box(0xFF1E3552, 0xFF1789E8, dp(8)));
        // Zeroing both minimums removes the platform's default button size, so the small padding
        // alone sets the height.
        button.setMinHeight(0);
        button.setMinimumHeight(0);
        button.setPadding(dp(8), dp(3), dp(8), dp(3));
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * If a dialog exists but is not showing, a new one is built and every view field is replaced,
     * so refresh always works on the newest views.
     */
    void show() {
        if (dialog != null && dialog.isShowing()) {
            refresh();
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), dp(7), dp(12), dp(7));
        root.setBackground(box(0xF018202B, 0xFF1789E8, dp(12)));

        TextView title = label(L.t("MY PLAYLIST", "МОЙ ПЛЕЙЛИСТ"), 19, 0xFFFFD99A);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout left = new LinearLayout(activity);
        left.setOrientation(LinearLayout.VERTICAL);
        left.setPadding(0, 0, dp(8), 0);
        ScrollView leftScroll = new ScrollView(activity);
        leftScroll.addView(left);
        LinearLayout right = new LinearLayout(activity);
        right.setOrientation(LinearLayout.VERTICAL);
        right.setPadding(dp(8), 0, 0, 0);
        // With weights 1.15 and 1.0, the settings column gets 1.15/2.15 of the width, about 53.5%,
        // and the track list gets the rest.
        body.addView(leftScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.15f));
        body.addView(right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        // A zero height with weight 1 lets the body take all the height that the title and the
        // Close button leave free.
        root.addView(body, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Left side: global controls.
        enabledBox = new CheckBox(activity);
        enabledBox.setText(L.t("Use my playlist in races", "Включить мой плейлист в гонке"));
        enabledBox.setTextColor(0xFFFFFFFF);
        compactChoice(enabledBox);
        enabledBox.setOnCheckedChangeListener((button, checked) -> {
            if (!updating) playlist.setEnabled(checked);
        });
        left.addView(enabledBox);

        stateLine = label("", 12, 0xFFBBDDFB);
        stateLine.setSingleLine(true);
        stateLine.setEllipsize(TextUtils.TruncateAt.END);
        stateLine.setPadding(dp(4), 0, 0, dp(3));
        left.addView(stateLine);

        TextView racesTitle = label(L.t("What plays in a race", "Что играет в гонке"), 13, 0xFFFFD99A);
        left.addView(racesTitle);
        RadioGroup modes = new RadioGroup(activity);
        modes.setOrientation(RadioGroup.VERTICAL);
        ownOnly = new RadioButton(activity);
        ownOnly.setText(L.t("My playlist only", "Только мой плейлист"));
        ownOnly.setTextColor(0xFFFFFFFF);
        compactChoice(ownOnly);
        // Generated ids let the RadioGroup track which button is checked and let the mode listener
        // compare against mixed.getId().
        ownOnly.setId(View.generateViewId());
        mixed = new RadioButton(activity);
        mixed.setText(L.t("My playlist and game music", "Мой плейлист и музыка игры"));
        mixed.setTextColor(0xFFFFFFFF);
        compactChoice(mixed);
        mixed.setId(View.generateViewId());
        modes.setPadding(0, 0, 0, 0);
        modes.addView(ownOnly);
        modes.addView(mixed);
        modes.setOnCheckedChangeListener((group, id) -> {
            if (updating) return;
            // Any checked id other than mixed's is stored as MODE_OWN_ONLY.
            playlist.setMode(id == mixed.getId() ? MusicPlaylist.MODE_MIXED : MusicPlaylist.MODE_OWN_ONLY);
        });
        left.addView(modes);

        pauseBox = new CheckBox(activity);
        pauseBox.setText(L.t("Pause in the Start menu", "Пауза в меню «Старт»"));
        pauseBox.setTextColor(0xFFFFFFFF);
        compactChoice(pauseBox);
        pauseBox.setOnCheckedChangeListener((button, checked) -> {
            if (!updating) playlist.setPauseOnStart(checked);
        });
        left.addView(pauseBox);

        LinearLayout addRow = new LinearLayout(activity);
        addRow.setOrientation(LinearLayout.HORIZONTAL);
        addRow.addView(button(L.t("+ Files", "+ Файлы"), view -> picker.pickFiles()),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addRow.addView(button(L.t("+ Folder", "+ Папка"), view -> picker.pickFolder()),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // Kept in a field so refresh can enable it only when the list has tracks.
        clearButton = button(L.t("Clear list", "Очистить список"), view -> playlist.clear());
        addRow.addView(clearButton,
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        left.addView(addRow,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        left.addView(button(L.t("Reset settings", "Сбросить настройки"), view -> {
            playlist.resetSettings();
            Toast.makeText(activity, L.t("Playlist settings reset, game music is on",
                    "Настройки плейлиста сброшены, музыка игры включена"), Toast.LENGTH_SHORT).show();
        }), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Right side: the file list with a remove button on every row.
        summary = label("", 13, 0xFFBBDDFB);
        right.addView(summary);
        ListView list = new ListView(activity);
        // Every method reads playlist.tracks() on each call, so after notifyDataSetChanged the
        // rows follow the playlist's current list rather than a copy.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return playlist.tracks().size();
            }

            @Override
            public Object getItem(int position) {
                return playlist.tracks().get(position);
            }

            @Override
            public long getItemId(int position) {
                // The row position doubles as the id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored, so a new row is built on every call.
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(4), dp(2), dp(4), dp(2));
                // Numbering starts at 1, e.g. position 0 shows as "1. " followed by the track
                // name.
                TextView name = label((position + 1) + ". " + playlist.tracks().get(position).name, 14, 0xFFFFFFFF);
                name.setSingleLine(true);
                name.setEllipsize(TextUtils.TruncateAt.END);
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                TextView remove = label("✕", 18, 0xFFFF8A80);
                remove.setPadding(dp(14), dp(6), dp(6), dp(6));
                // Captures the position at the time the row was built; playlist.remove receives
                // that index when the ✕ is tapped.
                final int index = position;
                remove.setOnClickListener(view -> playlist.remove(index));
                row.addView(remove);
                return row;
            }
        };
        list.setAdapter(adapter);
        right.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // Close is a wide control below the two columns.
        Button close = button(L.t("Close", "Закрыть"), view -> dialog.dismiss());
        root.addView(close, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.show();
        // Runs after all view fields and the adapter are assigned, so the guard in refresh passes
        // and the controls show the current playlist state.
        refresh();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the rounded corners of the root's drawable
            // show.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            int height = activity.getResources().getDisplayMetrics().heightPixels;
            // Caps the size to the screen minus a margin and to a maximum, e.g. 1080 px wide at
            // density 2.75 gives min(1080 - 66, 2145) = 1014 px.
            dialog.getWindow().setLayout(Math.min(width - dp(24), dp(780)), Math.min(height - dp(16), dp(560)));
        }
    }

    /**
     * Re-reads playlist state into the controls. The updating flag keeps the control
     * listeners from writing these values back into MusicPlaylist.
     */
    void refresh() {
        // Returns early when show has not built the views yet, so calling refresh before show does
        // nothing.
        if (dialog == null || enabledBox == null) return;
        updating = true;
        enabledBox.setChecked(playlist.enabled());
        // A mode other than these two leaves both radio buttons unchecked.
        ownOnly.setChecked(playlist.mode() == MusicPlaylist.MODE_OWN_ONLY);
        mixed.setChecked(playlist.mode() == MusicPlaylist.MODE_MIXED);
        pauseBox.setChecked(playlist.pauseOnStart());
        // The flag is cleared before the dimming loop; setEnabled and setAlpha do not fire
        // checked-change listeners, so that loop needs no guard.
        updating = false;
        boolean settingsOn = playlist.enabled();
        // Only the mode buttons and the pause box are dimmed when the playlist is off; enabledBox
        // stays active so the user can turn it back on.
        View[] dimmable = {ownOnly, mixed, pauseBox};
        for (View view : dimmable) {
            view.setEnabled(settingsOn);
            view.setAlpha(settingsOn ? 1.0f : 0.45f);
        }
        int count = playlist.tracks().size();
        summary.setText(count == 0
                ? L.t("The list is empty. Add mp3, flac or wav files, or a whole folder.",
                "Список пуст. Добавьте файлы mp3, flac или wav либо целую папку.")
                : L.t("Tracks: ", "Треков: ") + count);
        stateLine.setText(stateText());
        clearButton.setEnabled(count > 0);
        adapter.notifyDataSetChanged();
    }

    /** One line describing what plays in menus and races. */
    private String stateText() {
        // Checks are ordered: off first, then an empty list, and only then the mode, so an enabled
        // playlist with no tracks still reports game music.
        if (!playlist.enabled()) return L.t("Playlist is off. Menus and races play the game music.",
                "Плейлист выключен. В меню и в гонке играет музыка игры.");
        if (playlist.tracks().isEmpty()) return L.t("The list is empty. Menus and races play the game music.",
                "Список пуст. В меню и в гонке играет музыка игры.");
        // Any mode other than MODE_MIXED is described as "my playlist" alone.
        String mode = playlist.mode() == MusicPlaylist.MODE_MIXED
                ? L.t("my playlist and game music", "мой плейлист и музыка игры")
                : L.t("my playlist", "мой плейлист");
        return L.t("In menus: game music. In races: ", "В меню: музыка игры. В гонке: ") + mode + ".";
    }
}
