/*
 * Launches a client into a fresh temporary game directory for each test, then gives the tests
 * lookups on it: a mapping by name, the key text it shows, and the open screen's grid cards and
 * sidebar tabs. The grid and tab reads reach private fields by reflection. They work only while a
 * screen with fields named grid and sidebar is open, and they break if those fields or their
 * sections and tabs fields are renamed.
 */
package com.example.keybindui;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.example.keybindui.client.gui.widget.KeybindGrid;
import com.example.keybindui.client.gui.widget.SidebarTab;
import com.example.keybindui.client.keybind.KeybindEntry;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the game through the launcher with the open key on K (75), then opens the manager as a player does. */
abstract class Game {

    @TempDir
    Path dir;
    Minecraft mc;

    @BeforeEach
    void start() throws Exception {
        // The line has the four colon-separated parts, key_<name>:<modifier>:<type>:<code>, that
        // the Options loader needs; lines of any other shape are skipped.
        Files.writeString(dir.resolve("options.txt"), "key_key.keybindui.open_manager:NONE:KEYSYM:75\n");
        mc = Main.launch(dir, KeybindUi.class.getName());
        run("press 75");
    }

    static void run(String... commands) {
        for (String c : commands) Main.run(c);
    }

    KeyMapping mapping(String name) {
        // orElseThrow makes an unknown name fail the test with NoSuchElementException instead of
        // yielding null.
        return Arrays.stream(mc.f_91066_.f_92059_).filter(m -> m.m_90860_().equals(name)).findFirst().orElseThrow();
    }

    String key(String name) {
        KeyMapping m = mapping(name);
        // Unbound mappings read as "-", so tests compare plain strings such as "-", "G" or "Ctrl +
        // G".
        return m.m_90862_() ? "-" : m.m_90863_().getString();
    }

    /** Key names of the cards the grid shows, in order. */
    List<String> shown() throws ReflectiveOperationException {
        // With no screen open, mc.f_91080_ is null and field throws NullPointerException.
        List<KeybindGrid.Section> sections = field(field(mc.f_91080_, "grid"), "sections");
        return sections.stream().flatMap(s -> s.entries().stream()).map(KeybindEntry::keyName).toList();
    }

    /** Each sidebar tab as "label count". */
    List<String> tabs() throws ReflectiveOperationException {
        List<SidebarTab> tabs = field(field(mc.f_91080_, "sidebar"), "tabs");
        return tabs.stream().map(t -> t.label + " " + t.count).toList();
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class, so a field declared in a superclass is
        // not found.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // Unchecked cast: a wrong T shows up as ClassCastException where the caller uses the
        // value.
        return (T) f.get(owner);
    }
}
