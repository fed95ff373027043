/*
 * Drives the open manager only through scripted input: typing text, pressing GLFW key codes, and
 * clicking, scrolling or right-clicking at the coordinates in the class comment. Outcomes are
 * checked through the mappings' shown keys, the grid cards, the sidebar tabs and the resolve
 * button label. Many scripts type a mapping's name first so that the mapping becomes the first
 * card, whose key area later clicks hit. Codes used include 256 Escape, 257 Enter, 261 Delete, 262
 * Right, 264 Down, 340 Left Shift and 341 Left Control.
 */
package com.example.keybindui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.keybindui.client.gui.HelpOverlay;
import com.example.keybindui.client.gui.RecordingOverlay;
import com.example.keybindui.client.gui.widget.FlatButton;
import com.example.keybindui.config.Config;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The manager at the launcher's 427 x 240: search box y 12-32 (× at x 216, Tecla at 238, Só Conflitos
 * at 292); tab i at y 55 + 22i; the first card at y 67-97 with its star at x 142 and its key at
 * x 341-413, y 74-90; footer y 210-230 (Resolver 5, Redefinir 145, ? 312, Pronto 342).
 */
class ScreenTest extends Game {

    /**
     * Movement mappings in the stub's array order, which the Movement tab is expected to show
     * unchanged.
     */
    private static final List<String> MOVEMENT = List.of("key.forward", "key.left", "key.back", "key.right",
            "key.jump", "key.sneak", "key.sprint");

    private String resolveLabel() throws ReflectiveOperationException {
        FlatButton button = field(mc.f_91080_, "resolveAllBtn");
        // When f_93624_ is false the label reads as empty, which tests use to see that no conflict
        // remains.
        return button.f_93624_ ? button.m_6035_().getString() : "";
    }

    // ---- cards (grid) and the recording overlay ---------------------------

    @Test
    void cardKeyStarAndRightClickReachTheirEntry() {
        // Button 1 (right) on the first card's key area at 377, 82 unbinds the mapping.
        run("type jump", "click 377 82 1");
        assertEquals("-", key("key.jump"));
        // 148, 77 falls on the card's star, which adds jump to the favourites.
        run("click 148 77");
        assertTrue(Config.isFavorite("key.jump"));
        run("click 377 82", "press 71");
        assertEquals("G", key("key.jump"));
    }

    @Test
    void recordingBindsKeyComboOrMouseButtonAndEscapeCancels() throws Exception {
        // Left Control (341) is held as a modifier, so the following G binds Ctrl + G rather than
        // Control alone.
        run("type jump", "click 377 82", "press 341", "press 71");
        assertEquals("Ctrl + G", key("key.jump"));
        // Left Shift pressed twice is bound as a plain key.
        run("click 377 82", "press 340", "press 340");
        assertEquals("Left Shift", key("key.jump"));
        // The left click at 200, 120 does not end recording; the middle click (button 2) is bound
        // and shown as Button 3, the mouse value plus one.
        run("click 377 82", "click 200 120", "click 5 5 2");
        assertEquals("Button 3", key("key.jump"));
        // Escape (256) cancels recording, so the G after it changes nothing.
        run("click 377 82", "press 256", "press 71");
        assertEquals("Button 3", key("key.jump"));
        assertFalse(this.<RecordingOverlay>field(mc.f_91080_, "overlay").isActive());
        // Binding jump to W (87) clashes with forward, giving two conflicting entries on both the
        // resolve button and the Conflitos tab.
        run("click 377 82", "press 87");
        assertEquals("Resolver conflitos (2)", resolveLabel());
        assertTrue(tabs().contains("Conflitos 2"));
    }

    @Test
    void resolveOnACardKeepsItsKey() {
        // Resolving from the jump card keeps jump on W and unbinds the clashing forward.
        run("type jump", "click 377 82", "press 87", "click 380 116");
        assertEquals("W", key("key.jump"));
        assertEquals("-", key("key.forward"));
    }

    @Test
    void keyboardSelectionRecordsAndUnbinds() {
        // After Escape, Down and Delete unbind key.use, and the manager stays open.
        run("press 256", "press 264", "press 261");
        assertEquals("-", key("key.use"));
        // Right moves to key.forward and Enter starts recording, so G is bound.
        run("press 262", "press 257", "press 71");
        assertEquals("G", key("key.forward"));
    }

    // ---- tabs, search and filters -----------------------------------------

    @Test
    void tabsCountTheirEntriesAndFilterTheGrid() throws Exception {
        // The counts add up to 22: Gameplay 2 mouse keys, Movement 7, Inventory 2 plus 9 hotbar
        // keys, Multiplayer 1 and keybindUI 1.
        assertEquals(List.of("Todos 22", "Favoritos 0", "Gameplay 2", "Movement 7", "Inventory 11", "Multiplayer 1",
                "keybindUI 1", "keybindUI 1", "Conflitos 0", "Sem Tecla 0"), tabs());
        // Tab i starts at y 55 + 22i, so y 130 falls in tab 3 (121 to 143), which is Movement.
        run("click 60 130");
        assertEquals(MOVEMENT, shown());
    }

    @Test
    void searchFiltersAndClearShowsAll() throws Exception {
        run("type hotbar 1");
        assertEquals(List.of("key.hotbar.1"), shown());
        // Emptying the search brings back all 22 cards.
        run("click 225 22");
        assertEquals(22, shown().size());
    }

    @Test
    void keyButtonSearchesByTheNextKey() throws Exception {
        // After the Tecla button, the next press (Space, 32) becomes a key filter rather than
        // text.
        run("click 260 22", "press 32");
        assertEquals(List.of("key.jump"), shown());
        // Escape here ends only the key capture, since the screen stays open. No key filter is
        // left after the later Tecla clicks, since all 22 cards show.
        run("click 225 22", "click 260 22", "press 256", "click 260 22", "click 260 22", "press 71");
        assertEquals(22, shown().size());
        assertNotNull(mc.f_91080_);
    }

    @Test
    void conflictsOnlyShowsClashingEntries() throws Exception {
        // The clear click removes the jump text first, so only the Só Conflitos toggle narrows the
        // grid.
        run("type jump", "click 377 82", "press 87", "click 225 22", "click 300 22");
        assertEquals(List.of("key.forward", "key.jump"), shown());
    }

    // ---- bulk actions -------------------------------------------------------

    @Test
    void rightClickOnATabUnbindsItsMappingsOnlyAfterConfirm() {
        // A right-click on the Movement tab asks for confirmation; Escape, and a click at 250,
        // 170, each dismiss it without changes.
        run("click 60 130 1", "press 256", "click 60 130 1", "click 250 170");
        assertEquals("W", key("key.forward"));
        // A click at 170, 170 confirms, which unbinds every movement mapping but leaves the keys
        // of other tabs, such as inventory's E.
        run("click 60 130 1", "click 170 170");
        for (String name : MOVEMENT) assertEquals("-", key(name));
        assertEquals("E", key("key.inventory"));
        // Scrolling the sidebar shifts the tabs, so the right-click at y 133 lands on a keybindUI
        // tab; Enter confirms and only the manager key is unbound.
        run("scroll 60 100 -5", "click 60 133 1", "press 257");
        assertEquals("-", key("key.keybindui.open_manager"));
        assertEquals("Q", key("key.drop"));
    }

    @Test
    void resolveAllLeavesNoClashAndVanillaKeepsItsKeys() throws Exception {
        // Jump and then the manager key are both put on W, so together with forward three entries
        // clash.
        run("type jump", "click 377 82", "press 87", "click 225 22",
                "click 100 22", "type manager", "click 377 82", "press 87", "click 225 22");
        assertEquals("Resolver conflitos (3)", resolveLabel());
        // Resolver asks for confirmation, which Enter gives. Forward keeps W, the other two lose
        // their keys, and the button is hidden.
        run("click 70 220", "press 257");
        assertEquals("W", key("key.forward"));
        assertEquals("-", key("key.jump"));
        assertEquals("-", key("key.keybindui.open_manager"));
        assertEquals("", resolveLabel());
    }

    @Test
    void resetAllNeedsASecondClick() {
        // The first click on Redefinir only arms the reset, so Ctrl + G stays; the second click
        // restores Space.
        run("type jump", "click 377 82", "press 341", "press 71", "click 200 220");
        assertEquals("Ctrl + G", key("key.jump"));
        run("click 200 220");
        assertEquals("Space", key("key.jump"));
    }

    // ---- help and closing ---------------------------------------------------

    @Test
    void helpClosesOnAnyInputWithoutReachingTheScreen() throws Exception {
        // With the help open, Escape closes the help, not the screen.
        run("click 323 220", "press 256");
        assertNotNull(mc.f_91080_);
        // The click that closes the help does not reach the card under it, so no recording starts.
        run("click 323 220", "click 377 82");
        assertFalse(this.<HelpOverlay>field(mc.f_91080_, "help").isActive());
        assertFalse(this.<RecordingOverlay>field(mc.f_91080_, "overlay").isActive());
    }

    @Test
    void doneAndEscapeCloseTheScreen() {
        // Pronto closes the screen even while a conflict remains.
        run("type jump", "click 377 82", "press 87", "click 377 220");
        assertNull(mc.f_91080_);
        // After 75 and two Escape presses, no screen is open.
        run("press 75", "press 256", "press 256");
        assertNull(mc.f_91080_);
    }
}
