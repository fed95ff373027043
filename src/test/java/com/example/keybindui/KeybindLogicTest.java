/*
 * Tests the keybind logic without the screen's widgets. Mappings are rebound directly on the
 * launched client's mapping array, then ConflictService, SearchQuery, KeyPlanner, ModResolver and
 * the Config favourites are checked against that array. The search helper rebuilds a
 * ConflictService from every mapping, wraps each mapping in a KeybindEntry refreshed against that
 * service and keeps the names the parsed query matches, so its results follow the array's order.
 */
package com.example.keybindui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.keybindui.client.KeybindUiClient;
import com.example.keybindui.client.keybind.ConflictService;
import com.example.keybindui.client.keybind.KeyPlanner;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.example.keybindui.client.keybind.ModResolver;
import com.example.keybindui.client.keybind.SearchQuery;
import com.example.keybindui.config.Config;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeybindLogicTest extends Game {

    private void bind(String name, KeyModifier modifier, int keyCode) {
        // A negative code stands for unbound and sets InputConstants.f_84822_; any other code
        // becomes a keyboard key with scan code 0.
        mapping(name).setKeyModifierAndCode(modifier, keyCode < 0 ? InputConstants.f_84822_ : InputConstants.m_84827_(keyCode, 0));
    }

    private ConflictService conflicts() {
        // A new service is built on each call from the whole array, so it reflects every bind made
        // before the call.
        ConflictService conflicts = new ConflictService();
        conflicts.rebuild(mc.f_91066_.f_92059_);
        return conflicts;
    }

    private List<String> search(String text) {
        ConflictService conflicts = conflicts();
        // Each entry is refreshed against the service through peek before the query filters it.
        return Arrays.stream(mc.f_91066_.f_92059_).map(KeybindEntry::new).peek(e -> e.refresh(conflicts))
                .filter(SearchQuery.parse(text)::matches).map(KeybindEntry::keyName).toList();
    }

    @Test
    void searchPrefixesAndPlainTerms() {
        bind("key.sprint", KeyModifier.CONTROL, 71);
        bind("key.chat", KeyModifier.NONE, -1);
        // The upper-case MOD: prefix is expected to work like mod:, and only the manager's own
        // mapping has keybind in its mod.
        assertEquals(List.of("key.keybindui.open_manager"), search("MOD:keybind"));
        // After the rebind to Ctrl + G, key.sprint is the only mapping whose key is G.
        assertEquals(List.of("key.sprint"), search("key:g"));
        assertEquals(List.of("key.jump"), search("key:space"));
        // key.chat was just unbound and no other mapping is, so @semtecla returns only key.chat.
        assertEquals(List.of("key.chat"), search("@semtecla"));
        // Leading and repeated spaces are tolerated and every term must match: only key.hotbar.1
        // satisfies hotbar, 1 and the minecraft mod together.
        assertEquals(List.of("key.hotbar.1"), search(" hotbar  1 mod:minecraft"));
        // The empty query keeps all 22 mappings: 21 from Options plus the manager's open key.
        assertEquals(22, search("").size());
        // primaryTerm is the first plain word, lower-cased; key:, @ and mod: tokens are passed
        // over, so a query made only of them gives an empty string.
        assertEquals("jump", SearchQuery.parse("key:g @conflito Jump walk").primaryTerm());
        assertEquals("", SearchQuery.parse("mod:x @semtecla").primaryTerm());
    }

    @Test
    void conflictsNeedTheSameKeyAndModifier() {
        // Forward stays on W (87), so jump on plain W clashes with it, while sneak on Ctrl + W
        // does not, since the modifiers differ.
        bind("key.jump", KeyModifier.NONE, 87);
        bind("key.sneak", KeyModifier.CONTROL, 87);
        // Drop and inventory are both unbound; sharing the unbound key does not count as a
        // conflict.
        bind("key.drop", KeyModifier.NONE, -1);
        bind("key.inventory", KeyModifier.NONE, -1);
        ConflictService conflicts = conflicts();
        assertEquals(List.of(mapping("key.jump")), conflicts.conflictsFor(mapping("key.forward")));
        assertFalse(conflicts.hasConflict(mapping("key.sneak")));
        assertFalse(conflicts.hasConflict(mapping("key.drop")));
        // A null mapping gives an empty list, not an exception.
        assertEquals(List.of(), conflicts.conflictsFor(null));
        // @conflito lists both sides of the clash in array order.
        assertEquals(List.of("key.forward", "key.jump"), search("@conflito"));
    }

    @Test
    void planResolveKeepsTheFirstOfEachClash() {
        KeyMapping a = mapping("key.forward"), b = mapping("key.left"), c = mapping("key.back");
        // A chain: a clashes with b and b with c, but a and c do not clash.
        Map<KeyMapping, List<KeyMapping>> clashes = Map.of(a, List.of(b), b, List.of(a, c), c, List.of(b));
        // With the order a, b, c: a is kept, b clashes with the kept a and is returned to be
        // unbound, and c clashes only with b, which was already returned, so c is kept.
        assertEquals(List.of(b), KeyPlanner.planResolve(List.of(a, b, c), clashes::get));
        // Starting from b keeps b and returns both a and c, so the result depends on the input
        // order.
        assertEquals(List.of(a, c), KeyPlanner.planResolve(List.of(b, a, c), clashes::get));
    }

    @Test
    void modResolverReadsTheModFromTheName() {
        assertEquals("minecraft", ModResolver.getModId(mapping("key.jump")));
        assertEquals("Minecraft", ModResolver.getModName(mapping("key.hotbar.1")));
        // The id is lower-case keybindui, while the display name reads keybindUI.
        assertEquals("keybindui", ModResolver.getModId(KeybindUiClient.OPEN_MANAGER));
        assertEquals("keybindUI", ModResolver.getModName(KeybindUiClient.OPEN_MANAGER));
        // A null mapping falls back to Minecraft instead of throwing.
        assertEquals("Minecraft", ModResolver.getModName(null));
    }

    @Test
    void favouritesAreReadBackFromTheirFile(@TempDir Path other) throws Exception {
        Config.toggleFavorite("key.jump");
        // toggleFavorite writes the favourites straight away to config/keybindui-favorites.txt,
        // one key name per line.
        assertEquals(List.of("key.jump"), Files.readAllLines(dir.resolve("config/keybindui-favorites.txt")));
        // Pointing FMLPaths at an empty directory hides the favourite, and pointing back restores
        // it. isFavorite therefore reads the file under the current game directory rather than a
        // copy kept in memory.
        FMLPaths.loadAbsolutePaths(other);
        assertFalse(Config.isFavorite("key.jump"));
        FMLPaths.loadAbsolutePaths(dir);
        assertTrue(Config.isFavorite("key.jump"));
    }
}
