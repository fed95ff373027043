/*
 * Shows every non-null key mapping from the options as KeybindEntry rows, grouped into sidebar
 * tabs and grid sections, and lets the user search, rebind, unbind, favorite and reset them. Setup
 * builds the entries once. refreshData then recomputes conflicts, favorites and tab counts, and
 * applyFilter narrows the entries by the conflicts toggle, the selected tab and the parsed search
 * text before handing sections to the grid. Each edit changes mappings, calls KeyMapping.m_90854_
 * and options.m_92169_, and ends in refreshData so counts and conflict marks stay current. The
 * confirm, help and recording overlays take keys and clicks before the screen's own widgets.
 */
package com.example.keybindui.client.gui;

import com.example.keybindui.client.gui.widget.FlatButton;
import com.example.keybindui.client.gui.widget.KeybindGrid;
import com.example.keybindui.client.gui.widget.Sidebar;
import com.example.keybindui.client.gui.widget.SidebarTab;
import com.example.keybindui.client.gui.widget.ToggleButton;
import com.example.keybindui.client.keybind.ConflictService;
import com.example.keybindui.client.keybind.KeyPlanner;
import com.example.keybindui.client.keybind.KeybindEntry;
import com.example.keybindui.client.keybind.ModResolver;
import com.example.keybindui.client.keybind.SearchQuery;
import com.example.keybindui.config.Config;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyModifier;

public class ModernKeybindsScreen extends Screen {

    private final Screen lastScreen;
    private final Options options;

    /**
     * Shared with the recording overlay and rebuilt from the options at the start of every
     * refreshData, so entries never read stale conflict data.
     */
    private final ConflictService conflicts = new ConflictService();
    /**
     * Filled only by buildEntries during setup; filtering, tab counts and the bulk actions all
     * read this list rather than the options.
     */
    private final List<KeybindEntry> allEntries = new ArrayList<>();

    private final RecordingOverlay overlay;
    private final HelpOverlay help = new HelpOverlay();
    private final ConfirmOverlay confirm = new ConfirmOverlay();

    /**
     * Kept across setups because setup writes it back into the new search box, so the query
     * survives a resize.
     */
    private String search = "";
    private boolean showConflictsOnly = false;

    /**
     * If rebuildTabs finds no equal tab in the new list, for example after the last mapping of a
     * mod is gone, this falls back to the first tab, All.
     */
    private SidebarTab selectedTab = new SidebarTab(SidebarTab.Type.ALL, "", "Todos");

    /**
     * Reset takes two clicks; this holds the armed state between them, and any filter change
     * disarms it through cancelResetConfirm.
     */
    private boolean confirmingReset = false;
    private boolean capturingSearchKey = false;
    private int lastResultCount = 0;
    private int conflictCount = 0;

    private EditBox searchBox;
    private Sidebar sidebar;
    private KeybindGrid grid;
    private FlatButton resetBtn;
    private FlatButton keyCaptureBtn;
    private FlatButton resolveAllBtn;

    /**
     * Bounds of the search box, recomputed in setup and reused by the render pass to paint the
     * key-capture prompt exactly over the box.
     */
    private int sbX = 15, sbY = 12, sbW = 120, sbH = 20;

    public ModernKeybindsScreen(Screen lastScreen, Options options) {
        super(Component.m_237113_("keybindUI"));
        this.lastScreen = lastScreen;
        this.options = options;
        // The overlay receives refreshData as its callback, which gives it the same path the
        // screen's own edits use.
        this.overlay = new RecordingOverlay(options, conflicts, this::refreshData);
    }

    @Override
    protected void m_7856_() {
        // Entries are rebuilt and both pending modes cleared on every setup, so a resize starts
        // with fresh rows and no armed reset.
        buildEntries();
        confirmingReset = false;
        capturingSearchKey = false;

        int listY = 45;
        // The list area sits between a 45 px header and a 40 px footer; on a 240 px tall screen
        // listH is 240 - 45 - 40 = 155.
        int listH = this.f_96544_ - listY - 40;

        int toggleW = 125, gap = 8;
        // Header controls are placed right to left and the search box fills what is left. On a 427
        // px wide screen toggleX is 292, keyX is 238 and clearX is 216, so sbW = max(120, 210 -
        // 15) = 195.
        int toggleX = this.f_96543_ - toggleW - 10;
        int keyW = 46;
        int keyX = toggleX - gap - keyW;
        int clearW = 18, clearGap = 4;
        int clearX = keyX - clearGap - clearW;

        sbX = 15;
        sbW = Math.max(120, (clearX - 6) - sbX);

        searchBox = new EditBox(this.f_96547_, sbX, sbY, sbW, sbH, Component.m_237113_("Buscar..."));
        searchBox.m_94144_(search);
        searchBox.m_257771_(Component.m_237113_("Buscar  ·  mod:  key:  @conflito"));
        // Each edit stores the text and refilters at once.
        searchBox.m_94151_(v -> { search = v; applyFilter(); });

        FlatButton clearBtn = new FlatButton(clearX, sbY, clearW, sbH,
                Component.m_237113_("×"), this::clearSearch);

        keyCaptureBtn = new FlatButton(keyX, sbY, keyW, sbH,
                Component.m_237113_("Tecla"), this::toggleCaptureSearchKey);

        ToggleButton toggle = new ToggleButton(toggleX, sbY + 1, toggleW, sbH - 2,
                Component.m_237113_("Só Conflitos"), showConflictsOnly, v -> {
            showConflictsOnly = v;
            applyFilter();
        });

        sidebar = new Sidebar();
        sidebar.setBounds(0, listY, listH);
        sidebar.setOnSelect(tab -> { selectedTab = tab; applyFilter(); });
        sidebar.setOnTabAction(this::onTabAction);

        grid = new KeybindGrid();
        // Grid actions in order: start recording, resolve one conflict, quick unbind, toggle
        // favorite.
        grid.setCallbacks(this::beginRecording, this::resolveConflict, this::quickUnbind, this::toggleFavorite);
        grid.setBounds(130, listY, this.f_96543_ - 130, listH);

        // Footer buttons sit 10 px into the 40 px footer band, at height - 30.
        int btnY = this.f_96544_ - 40 + 10;
        resetBtn = new FlatButton(145, btnY, 110, 20, Component.m_237113_("Redefinir Tudo"), this::onResetClicked).danger();
        resolveAllBtn = new FlatButton(5, btnY, 135, 20, Component.m_237113_("Resolver conflitos"), this::resolveAllConflicts);
        FlatButton helpBtn = new FlatButton(this.f_96543_ - 115, btnY, 22, 20, Component.m_237113_("?"), help::open);
        FlatButton doneBtn = new FlatButton(this.f_96543_ - 85, btnY, 70, 20, Component.m_237113_("Pronto"), this::m_7379_).primary();

        this.m_142416_(sidebar);
        this.m_142416_(grid);
        this.m_142416_(searchBox);
        this.m_142416_(clearBtn);
        this.m_142416_(keyCaptureBtn);
        this.m_142416_(toggle);
        this.m_142416_(resetBtn);
        this.m_142416_(resolveAllBtn);
        this.m_142416_(helpBtn);
        this.m_142416_(doneBtn);

        // Must run after sidebar and grid exist, because rebuildTabs and applyFilter push their
        // results into them.
        refreshData();
        this.m_264313_(searchBox);
    }

    // ---- data / filtering ------------------------------------------------

    private void buildEntries() {
        allEntries.clear();
        // With no mapping array the list stays empty and every tab counts zero.
        if (options.f_92059_ == null) return;
        for (KeyMapping km : options.f_92059_) {
            if (km != null) allEntries.add(new KeybindEntry(km));
        }
    }

    private void refreshData() {
        conflicts.rebuild(options.f_92059_);
        conflictCount = 0;
        for (KeybindEntry e : allEntries) {
            e.refresh(conflicts);
            e.setFavorite(Config.isFavorite(e.keyName()));
            if (e.isConflicting()) conflictCount++;
        }
        // refreshData can run before setup has made this button, so it is skipped while null; the
        // button shows only when at least one conflict exists.
        if (resolveAllBtn != null) {
            resolveAllBtn.f_93624_ = conflictCount > 0;
            resolveAllBtn.m_93666_(Component.m_237113_("Resolver conflitos (" + conflictCount + ")"));
        }
        rebuildTabs();
        applyFilter();
    }

    private void rebuildTabs() {
        List<SidebarTab> tabs = new ArrayList<>();
        tabs.add(new SidebarTab(SidebarTab.Type.ALL, "", "Todos"));
        tabs.add(new SidebarTab(SidebarTab.Type.FAVORITES, "", "Favoritos"));

        // Categories keep first-seen order with the label of their first entry; mods are sorted
        // alphabetically and exclude entries named Minecraft. Tab order is All, Favorites,
        // categories, mods, Conflicts, Unbound.
        Map<String, String> categories = new LinkedHashMap<>();
        TreeSet<String> mods = new TreeSet<>();
        for (KeybindEntry e : allEntries) {
            if (!e.rawCategory.isEmpty()) categories.putIfAbsent(e.rawCategory, e.categoryLabel);
            if (!e.modName.equals("Minecraft")) mods.add(e.modName);
        }
        categories.forEach((raw, label) -> tabs.add(new SidebarTab(SidebarTab.Type.CATEGORY, raw, label)));
        for (String mod : mods) tabs.add(new SidebarTab(SidebarTab.Type.MOD, mod, mod));
        tabs.add(new SidebarTab(SidebarTab.Type.CONFLICTS, "", "Conflitos"));
        tabs.add(new SidebarTab(SidebarTab.Type.UNBOUND, "", "Sem Tecla"));

        // Each tab's count uses the same tabMatches test as filtering, so the badge equals the
        // rows shown for that tab with the toggle off and no search.
        for (SidebarTab t : tabs) {
            int count = 0;
            for (KeybindEntry e : allEntries) if (tabMatches(t, e)) count++;
            t.count = count;
        }
        if (!tabs.contains(selectedTab)) selectedTab = tabs.get(0);
        sidebar.setTabs(tabs, selectedTab);
    }

    private void applyFilter() {
        // Any filter change, including each keystroke in the search box, disarms a pending reset.
        cancelResetConfirm();
        SearchQuery query = SearchQuery.parse(search);

        Map<String, List<KeybindEntry>> groups = new LinkedHashMap<>();
        int count = 0;
        for (KeybindEntry e : allEntries) {
            // An entry must pass the conflicts toggle, the selected tab and the query. Entries
            // with an empty category label go under "Outros", and groups keep the order in which
            // entries first reach them.
            if (showConflictsOnly && !e.isConflicting()) continue;
            if (!tabMatches(selectedTab, e)) continue;
            if (!query.matches(e)) continue;
            String title = e.categoryLabel.isEmpty() ? "Outros" : e.categoryLabel;
            groups.computeIfAbsent(title, k -> new ArrayList<>()).add(e);
            count++;
        }
        lastResultCount = count;

        List<KeybindGrid.Section> sections = new ArrayList<>();
        groups.forEach((groupTitle, list) -> sections.add(new KeybindGrid.Section(groupTitle, list)));
        // The query's primary term is passed to the grid so matching text can be highlighted.
        grid.setHighlight(query.primaryTerm());
        grid.setSections(sections);
    }

    private boolean tabMatches(SidebarTab t, KeybindEntry e) {
        // Covers every tab type; ALL accepts every entry.
        return switch (t.type) {
            case ALL       -> true;
            case FAVORITES -> e.isFavorite();
            case CATEGORY  -> e.rawCategory.equals(t.key);
            case MOD       -> e.modName.equals(t.key);
            case CONFLICTS -> e.isConflicting();
            case UNBOUND   -> e.isUnbound();
        };
    }

    // ---- actions ---------------------------------------------------------

    private void clearSearch() {
        // Clearing the search also leaves key-capture mode.
        capturingSearchKey = false;
        searchBox.m_94144_("");
        this.m_7522_(searchBox);
    }

    private void toggleCaptureSearchKey() {
        capturingSearchKey = !capturingSearchKey;
    }

    private void captureSearchKey(InputConstants.Key key) {
        // The key's display name is lowercased with spaces removed, so a key shown as "Left Shift"
        // puts "key:leftshift" in the search box.
        String token = key.m_84875_().getString().toLowerCase(Locale.ROOT).replace(" ", "");
        capturingSearchKey = false;
        searchBox.m_94144_("key:" + token);
    }

    private void beginRecording(KeybindEntry entry) {
        // Opening the recording overlay disarms the reset and cancels search-key capture so
        // neither acts on the next input.
        cancelResetConfirm();
        capturingSearchKey = false;
        overlay.open(entry);
    }

    private void quickUnbind(KeybindEntry entry) {
        // Entries without a mapping are ignored.
        if (entry.mapping == null) return;
        entry.mapping.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    private void toggleFavorite(KeybindEntry entry) {
        Config.toggleFavorite(entry.keyName());
        // Only favorite flags change, so conflicts are not rebuilt; tabs are rebuilt to update the
        // Favorites count before refiltering.
        for (KeybindEntry e : allEntries) e.setFavorite(Config.isFavorite(e.keyName()));
        rebuildTabs();
        applyFilter();
    }

    private void onTabAction(SidebarTab tab) {
        // Bulk unbind exists only for mod and category tabs. It collects that tab's bound
        // mappings, skipping unbound and null ones, and shows nothing when none remain.
        if (tab.type != SidebarTab.Type.MOD && tab.type != SidebarTab.Type.CATEGORY) return;
        List<KeyMapping> targets = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (KeybindEntry e : allEntries) {
            if (!tabMatches(tab, e) || e.isUnbound() || e.mapping == null) continue;
            targets.add(e.mapping);
            lines.add(nameOf(e.mapping));
        }
        if (targets.isEmpty()) return;
        // The lists are captured by the callback and unbound only if the user confirms.
        confirm.open("Desvincular " + targets.size() + " atalho(s) de \"" + tab.label + "\"?", lines, () -> {
            for (KeyMapping m : targets) m.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
            KeyMapping.m_90854_();
            options.m_92169_();
            refreshData();
        });
    }

    private void resolveConflict(KeybindEntry entry) {
        // Keeps the chosen entry's binding and unbinds every mapping that conflicts with it.
        for (KeyMapping other : conflicts.conflictsFor(entry.mapping)) {
            other.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
        }
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    private void resolveAllConflicts() {
        // Conflicting mappings are sorted so the planner sees higher-priority ones first, then it
        // returns which mappings to unbind; an empty plan opens no dialog.
        List<KeyMapping> byPriority = new ArrayList<>();
        for (KeybindEntry e : allEntries) {
            if (e.isConflicting() && e.mapping != null) byPriority.add(e.mapping);
        }
        byPriority.sort(this::comparePriority);
        List<KeyMapping> toUnbind = KeyPlanner.planResolve(byPriority, conflicts::conflictsFor);
        if (toUnbind.isEmpty()) return;

        List<String> lines = new ArrayList<>();
        for (KeyMapping m : toUnbind) lines.add(nameOf(m));
        confirm.open("Desvincular " + toUnbind.size() + " atalho(s) para zerar os conflitos?", lines, () -> {
            for (KeyMapping m : toUnbind) m.setKeyModifierAndCode(KeyModifier.NONE, InputConstants.f_84822_);
            KeyMapping.m_90854_();
            options.m_92169_();
            refreshData();
        });
    }

    /**
     * Mappings whose mod id is "minecraft" sort before all others; ties are broken by the string
     * form of m_90860_. A vanilla mapping therefore precedes any mod mapping regardless of name.
     */
    private int comparePriority(KeyMapping a, KeyMapping b) {
        int ca = "minecraft".equals(ModResolver.getModId(a)) ? 0 : 1;
        int cb = "minecraft".equals(ModResolver.getModId(b)) ? 0 : 1;
        if (ca != cb) return Integer.compare(ca, cb);
        return String.valueOf(a.m_90860_()).compareTo(String.valueOf(b.m_90860_()));
    }

    /**
     * Builds a dialog line of the translated action name and mod name. Any Throwable from
     * translation falls back to the raw m_90860_ string.
     */
    static String nameOf(KeyMapping m) {
        String action;
        try {
            action = Component.m_237115_(m.m_90860_()).getString();
        } catch (Throwable t) {
            action = m.m_90860_();
        }
        return action + " (" + ModResolver.getModName(m) + ")";
    }

    /**
     * The first click arms and relabels the button; the second restores the label and resets
     * everything.
     */
    private void onResetClicked() {
        if (!confirmingReset) {
            confirmingReset = true;
            resetBtn.m_93666_(Component.m_237113_("Confirmar?"));
        } else {
            confirmingReset = false;
            resetBtn.m_93666_(Component.m_237113_("Redefinir Tudo"));
            resetAll();
        }
    }

    private void cancelResetConfirm() {
        if (confirmingReset) {
            confirmingReset = false;
            if (resetBtn != null) resetBtn.m_93666_(Component.m_237113_("Redefinir Tudo"));
        }
    }

    /**
     * Restores each mapping's default modifier and default key, then runs the usual post-edit
     * calls and refresh.
     */
    private void resetAll() {
        if (options.f_92059_ != null) {
            for (KeyMapping km : options.f_92059_) {
                if (km != null) km.setKeyModifierAndCode(km.getDefaultKeyModifier(), km.m_90861_());
            }
        }
        KeyMapping.m_90854_();
        options.m_92169_();
        refreshData();
    }

    // ---- render / input --------------------------------------------------

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws the full background, a 45 px header band with a 1 px line at its bottom, and a
        // footer band from height - 40 with a 1 px line at its top.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, -16053490);
        g.m_280509_(0, 0, this.f_96543_, 45, -15592938);
        g.m_280509_(0, 44, this.f_96543_, 45, -14408658);
        int footY = this.f_96544_ - 40;
        g.m_280509_(0, footY, this.f_96543_, this.f_96544_, -15592938);
        g.m_280509_(0, footY, this.f_96543_, footY + 1, -14408658);

        // Widgets render after the backgrounds, so everything drawn below appears over them.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        // Result count with singular or plural noun, centered between x 130 and the right edge,
        // over the grid's width.
        String count = lastResultCount + (lastResultCount == 1 ? " atalho" : " atalhos");
        g.m_280137_(this.f_96547_, count, (130 + this.f_96543_) / 2, footY + 15, -11840157);

        // While capturing, a prompt is painted over the search box so typed keys are not mistaken
        // for text input.
        if (capturingSearchKey) {
            g.m_280509_(sbX, sbY, sbX + sbW, sbY + sbH, -15395558);
            Theme.border(g, sbX, sbY, sbX + sbW, sbY + sbH, -15681151);
            g.m_280056_(this.f_96547_, "Aperte uma tecla ou botão…  (ESC cancela)",
                    sbX + 6, sbY + 6, -15681151, false);
        }

        // Overlays draw last in this order, so help ends up above confirm and confirm above
        // recording.
        if (overlay.isActive()) overlay.render(g, this.f_96543_, this.f_96544_, mouseX, mouseY);
        if (confirm.isActive()) confirm.render(g, this.f_96543_, this.f_96544_, mouseX, mouseY);
        if (help.isActive()) help.render(g, this.f_96543_, this.f_96544_, mouseX, mouseY);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Keys go only to the first active overlay, checked as confirm, help, then recording.
        if (confirm.isActive()) return confirm.keyPressed(keyCode);
        if (help.isActive()) return help.keyPressed(keyCode);
        if (overlay.isActive()) return overlay.keyPressed(keyCode, scanCode);

        // Capture mode consumes every key. Key code 256, which the capture prompt names as the
        // cancel key, exits without touching the search; any other key becomes a key: search.
        if (capturingSearchKey) {
            if (keyCode == 256) {
                capturingSearchKey = false;
            } else {
                captureSearchKey(InputConstants.m_84827_(keyCode, scanCode));
            }
            return true;
        }

        // The same key while the search box is focused drops focus and has the grid select a row,
        // so arrow navigation can start.
        if (keyCode == 256 && searchBox.m_93696_()) {
            this.m_7522_(null);
            grid.ensureSelection();
            return true;
        }
        // Keyboard navigation; ignored while typing in the search box.
        if (!searchBox.m_93696_() && grid.navKeyPressed(keyCode)) return true;

        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Typed characters are swallowed while help, recording or key capture is active, so they
        // never reach the search box.
        if (help.isActive() || overlay.isActive() || capturingSearchKey) return true;
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (confirm.isActive()) return confirm.mouseClicked(mouseX, mouseY, this.f_96543_, this.f_96544_);
        if (help.isActive()) return help.mouseClicked();
        if (overlay.isActive()) return overlay.mouseClicked(mouseX, mouseY, button, this.f_96543_, this.f_96544_);

        if (capturingSearchKey) {
            // Clicking the capture button again cancels capture; any other mouse button is
            // captured as a mouse key search.
            if (keyCaptureBtn.m_5953_(mouseX, mouseY)) {
                capturingSearchKey = false;
            } else {
                captureSearchKey(InputConstants.Type.MOUSE.m_84895_(button));
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling is blocked while any overlay is open so the list behind it does not move.
        if (help.isActive() || overlay.isActive() || confirm.isActive()) return true;
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public void m_7379_() {
        // Returns to the screen that opened this one; the Done button uses this same method.
        this.f_96541_.m_91152_(lastScreen);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
