/*
 * Lays out keybind entries as cards under section titles in a scrollable area and passes clicks
 * and keys on them to callbacks the owner supplies. setBounds and setSections both rerun layout,
 * which turns the sections into Title and Card records with content-relative positions and records
 * the total content height. Drawing, hit testing and keyboard selection all read those lists and
 * subtract the current scroll. The selection is stored as the entry object, so it survives a
 * relayout as long as the same entry is still shown. The grid changes no bindings itself:
 * recording, unbinding, resolving and favouriting happen only through the consumers given to
 * setCallbacks.
 */
package com.example.keybindui.client.gui.widget;

import com.example.keybindui.client.gui.Theme;
import com.example.keybindui.client.keybind.KeybindEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * The keybinds as cards under their section titles, in as many columns as fit, with wheel
 * scrolling and keyboard selection. A card shows the star, the name (search term marked), the mod,
 * the key button and, when it clashes, the clashing names and a resolve button.
 */
public class KeybindGrid extends AbstractWidget {

    /**
     * Titles and entries are laid out in the order given, and every section gets a title row even
     * when its entry list is empty.
     */
    public record Section(String title, List<KeybindEntry> entries) {}

    /** x is relative to the grid, y to the top of the content (before scroll). */
    private record Card(KeybindEntry entry, int x, int y, int w, int h) {}

    /**
     * y is content-relative, like Card's, and the title text is drawn 3 px below it.
     */
    private record Title(String text, int y) {}

    /**
     * Margin on the left, right, top and bottom of the content, inside the grid's own bounds.
     */
    private static final int PAD = 8;
    private static final int GAP = 4;
    /**
     * Used only to choose the column count; a grid narrower than one card still gets one column,
     * narrower than this.
     */
    private static final int MIN_CARD_W = 200;
    private static final int TITLE_H = 14;
    private static final int KEY_W = 72;
    /**
     * Clashing names shown per card before the rest are folded into a single "+N mais" line.
     */
    private static final int MAX_CONFLICT_LINES = 2;
    /**
     * Pixels scrolled per unit of wheel delta.
     */
    private static final int SCROLL_SPEED = 18;

    /**
     * Replaced wholesale by setSections; nothing in the grid mutates it.
     */
    private List<Section> sections = List.of();
    private final List<Card> cards = new ArrayList<>();
    private final List<Title> titles = new ArrayList<>();
    private Consumer<KeybindEntry> onRecord = e -> {};
    private Consumer<KeybindEntry> onResolve = e -> {};
    private Consumer<KeybindEntry> onUnbind = e -> {};
    private Consumer<KeybindEntry> onFavorite = e -> {};
    private String highlight = "";
    /**
     * Compared by identity in selectedIndex, so after a relayout it only counts as selected if the
     * very same entry object is on a card again.
     */
    private KeybindEntry selected;
    /**
     * Content pixels hidden above the top edge, kept within 0 and maxScroll by clampScroll, select
     * and the wheel handler.
     */
    private double scroll = 0;
    private int contentHeight = 0;

    public KeybindGrid() {
        // No layout runs here; with no sections, cards and titles stay empty until setBounds or
        // setSections.
        super(0, 0, 10, 10, Component.m_237119_());
    }

    public void setBounds(int x, int y, int w, int h) {
        m_264152_(x, y);
        this.f_93618_ = w;
        this.f_93619_ = h;
        // A width change can change the column count and card widths, and a height change changes
        // maxScroll, so both need a fresh layout.
        layout();
    }

    public void setCallbacks(Consumer<KeybindEntry> record, Consumer<KeybindEntry> resolve,
                             Consumer<KeybindEntry> unbind, Consumer<KeybindEntry> favorite) {
        // Each action defaults to a no-op consumer, so clicks and keys arriving before this call
        // do nothing.
        this.onRecord = record;
        this.onResolve = resolve;
        this.onUnbind = unbind;
        this.onFavorite = favorite;
    }

    /** Copies the list; the selection is kept while its entry is still shown. */
    public void setSections(List<Section> sections) {
        this.sections = List.copyOf(sections);
        // Card heights depend on each entry's conflict state at this moment; an entry whose
        // conflicts change keeps its old height until the next layout.
        layout();
    }

    /** Lower-case term marked in each card's name; "" marks nothing. */
    public void setHighlight(String term) {
        // No relayout is needed, because the mark only affects drawing; the term is expected to be
        // lower case already.
        this.highlight = term;
    }

    /** Selects the first card when no shown card is selected. */
    public void ensureSelection() {
        // Also reselects after a relayout when the previously selected entry is no longer among
        // the cards.
        if (selectedIndex() < 0 && !cards.isEmpty()) select(0);
    }

    /** Arrows move the selection, Enter records it and Delete unbinds it; other keys return false. */
    public boolean navKeyPressed(int keyCode) {
        int i = selectedIndex();
        // 257 = Enter, 335 = keypad Enter, 261 = Delete
        if (keyCode == 257 || keyCode == 335 || keyCode == 261) {
            // With nothing selected, Enter and Delete return false so the key can be handled
            // elsewhere.
            if (i < 0) return false;
            (keyCode == 261 ? onUnbind : onRecord).accept(cards.get(i).entry());
            return true;
        }
        // 262 right, 263 left, 264 down, 265 up
        if (keyCode < 262 || keyCode > 265 || cards.isEmpty()) return false;
        // With no selection, any arrow key selects the first card instead of moving.
        select(i < 0 ? 0 : switch (keyCode) {
            case 262 -> Math.min(i + 1, cards.size() - 1);
            case 263 -> Math.max(i - 1, 0);
            // Left and right step through the flat card list, crossing rows and sections, and stop
            // at either end.
            default -> vertical(i, keyCode == 264);
        });
        return true;
    }

    private int selectedIndex() {
        for (int i = 0; i < cards.size(); i++) if (cards.get(i).entry() == selected) return i;
        return -1;
    }

    /** Nearest card in the next row down (or up): the smallest vertical step first, then the closest column. */
    private int vertical(int from, boolean down) {
        Card c = cards.get(from);
        int best = from;
        // The score puts the vertical distance far ahead of the horizontal one: stepping down from
        // y=22 to a row at y=56 (dy 34) beats a row at y=90 (dy 68) whatever their columns.
        long bestScore = Long.MAX_VALUE;
        for (int j = 0; j < cards.size(); j++) {
            Card o = cards.get(j);
            int dy = down ? o.y() - c.y() : c.y() - o.y();
            long score = (long) dy * 10000 + Math.abs(o.x() - c.x());
            // dy must be strictly positive, so cards in the same row are never chosen and the
            // search only looks in one direction.
            if (dy > 0 && score < bestScore) {
                bestScore = score;
                best = j;
            }
        }
        // When no card lies in that direction this is still from, so the selection stays put.
        return best;
    }

    private void select(int index) {
        Card c = cards.get(index);
        selected = c.entry();
        // Scrolls just enough to bring the whole card into view.
        if (c.y() < scroll) scroll = c.y() - GAP;
        else if (c.y() + c.h() > scroll + this.f_93619_) scroll = c.y() + c.h() - this.f_93619_ + GAP;
        // This can shorten the scroll set above, for example at the first card, where c.y() - GAP
        // is still positive while the content ends inside the view.
        clampScroll();
    }

    private void layout() {
        cards.clear();
        titles.clear();
        int inner = this.f_93618_ - 2 * PAD;
        // Example: width 440 gives inner 424 and cols (424+4)/204 = 2, so cardW is (424-4)/2 =
        // 210; width 200 gives 188/204 = 0, raised to one column 184 wide.
        int cols = Math.max(1, (inner + GAP) / (MIN_CARD_W + GAP));
        int cardW = (inner - (cols - 1) * GAP) / cols;
        int y = PAD;
        for (Section s : sections) {
            titles.add(new Title(s.title(), y));
            y += TITLE_H;
            List<KeybindEntry> list = s.entries();
            // Rows never span sections, so a section's last row may have fewer cards than cols,
            // left-aligned.
            for (int i = 0; i < list.size(); i += cols) {
                // Cards of one row share the height of the tallest.
                List<KeybindEntry> row = list.subList(i, Math.min(list.size(), i + cols));
                int rowH = 0;
                for (KeybindEntry e : row) rowH = Math.max(rowH, cardHeight(e));
                for (int c = 0; c < row.size(); c++) cards.add(new Card(row.get(c), PAD + c * (cardW + GAP), y, cardW, rowH));
                y += rowH + GAP;
            }
            // Adds an extra gap after each section on top of the last row's own gap.
            y += GAP;
        }
        // Adds the bottom margin; maxScroll compares this total with the visible height.
        contentHeight = y + PAD;
        clampScroll();
    }

    private static int cardHeight(KeybindEntry e) {
        // Example: three clashing names give two names plus "+1 mais", 3 lines, so 50+30 = 80 px;
        // a card with no clash is 30 px.
        return e.isConflicting() ? 50 + 10 * conflictLines(e).size() : 30;
    }

    private static List<String> conflictLines(KeybindEntry e) {
        List<String> all = e.conflictWith();
        List<String> lines = new ArrayList<>(all.subList(0, Math.min(all.size(), MAX_CONFLICT_LINES)));
        // With exactly two names no overflow line is added, and the "+N" counts only the names
        // left out.
        if (all.size() > MAX_CONFLICT_LINES) lines.add("+" + (all.size() - MAX_CONFLICT_LINES) + " mais");
        return lines;
    }

    private int maxScroll() {
        // Zero when everything fits, which also turns off wheel scrolling and the scrollbar.
        return Math.max(0, contentHeight - this.f_93619_);
    }

    private void clampScroll() {
        scroll = Math.max(0, Math.min(scroll, maxScroll()));
    }

    // Screen position of a card's top-left corner.
    private int cardX(Card c) { return this.m_252754_() + c.x(); }
    /**
     * Scroll is truncated to whole pixels here and in the title drawing, so both stay aligned.
     */
    private int cardY(Card c) { return this.m_252907_() + c.y() - (int) scroll; }

    // Key button, star and resolve button, relative to the card: {x, y, w, h}.
    private static int[] keyRect(Card c) { return new int[]{c.w() - KEY_W - 6, 7, KEY_W, 16}; }
    private static int[] starRect() { return new int[]{4, 4, 12, 12}; }
    /**
     * The resolve button sits just below the conflict lines: with 3 lines its top is 62 and it
     * ends at 76, inside an 80 px card.
     */
    private static int[] resolveRect(Card c) { return new int[]{c.w() - 66, 32 + 10 * conflictLines(c.entry()).size(), 60, 14}; }

    private static boolean inside(double mx, double my, int x, int y, int[] r) {
        // Right and bottom edges are exclusive, so neighbouring rectangles never both claim a
        // pixel.
        return mx >= x + r[0] && mx < x + r[0] + r[2] && my >= y + r[1] && my < y + r[1] + r[3];
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        int x0 = this.m_252754_(), y0 = this.m_252907_(), x1 = x0 + this.f_93618_, y1 = y0 + this.f_93619_;
        g.m_280588_(x0, y0, x1, y1);
        for (Title t : titles) {
            g.m_280056_(font, t.text(), x0 + PAD, y0 + t.y() - (int) scroll + 3, 0xFF6B7280, false);
        }
        for (Card c : cards) {
            int y = cardY(c);
            // Cards entirely above or below the grid are skipped; cards partly visible are still
            // drawn whole.
            if (y + c.h() >= y0 && y <= y1) drawCard(g, font, c, cardX(c), y, mouseX, mouseY);
        }
        if (cards.isEmpty()) g.m_280137_(font, "Nenhum atalho encontrado", (x0 + x1) / 2, y0 + 20, 0xFF4B5563);
        g.m_280618_();

        int max = maxScroll();
        if (max > 0) {
            // Thumb is visible/total of the height, at least 20 px, as in the sidebar.
            int thumbH = Math.max(20, (int) ((long) this.f_93619_ * this.f_93619_ / (this.f_93619_ + max)));
            // At scroll 150 the thumb starts (200-80)*0.5 = 60 px below the top edge.
            int thumbY = y0 + (int) ((this.f_93619_ - thumbH) * (scroll / max));
            g.m_280509_(x1 - 4, thumbY, x1 - 2, thumbY + thumbH, -13948106);
        }
    }

    private void drawCard(GuiGraphics g, Font font, Card c, int x, int y, int mouseX, int mouseY) {
        KeybindEntry e = c.entry();
        // Hover covers the whole card, including its key and resolve buttons.
        boolean hover = inside(mouseX, mouseY, x, y, new int[]{0, 0, c.w(), c.h()});
        g.m_280509_(x, y, x + c.w(), y + c.h(), hover ? 0xFF1B1B22 : 0xFF15151A);
        Theme.border(g, x, y, x + c.w(), y + c.h(),
                e == selected ? 0xFF10B981 : (e.isConflicting() ? 0xFF7F1D1D : 0xFF282835));

        g.m_280056_(font, e.isFavorite() ? "★" : "☆", x + 6, y + 6, e.isFavorite() ? 0xFFFBBF24 : 0xFF4B5563, false);

        // Leaves 20 px on the left for the star and 12 px beside the key button; at cardW 210 that
        // is 210-20-72-12 = 106 px for text.
        int textW = c.w() - 20 - KEY_W - 12;
        String name = Sidebar.ellipsize(font, e.displayName, textW);
        // The search runs on the already shortened name, so a term that only occurs in the cut-off
        // part is not marked.
        int at = highlight.isEmpty() ? -1 : name.toLowerCase(Locale.ROOT).indexOf(highlight);
        if (at >= 0) {
            // The mark starts at the width of the name's prefix before the match and spans the
            // width of the term plus one pixel on each side.
            int hx = x + 20 + font.m_92895_(name.substring(0, at));
            g.m_280509_(hx - 1, y + 5, hx + font.m_92895_(highlight) + 1, y + 15, 0xFF065F46);
        }
        g.m_280056_(font, name, x + 20, y + 6, 0xFFF3F4F6, false);
        g.m_280056_(font, Sidebar.ellipsize(font, e.modName, textW), x + 20, y + 17, 0xFF6B7280, false);

        int[] k = keyRect(c);
        boolean keyHover = inside(mouseX, mouseY, x, y, k);
        int kx = x + k[0], ky = y + k[1];
        g.m_280509_(kx, ky, kx + k[2], ky + k[3], keyHover ? 0xFF24242E : 0xFF0F0F13);
        Theme.border(g, kx, ky, kx + k[2], ky + k[3],
                e.isConflicting() ? 0xFFEF4444 : (keyHover ? 0xFF10B981 : 0xFF2B2B36));
        String key = Sidebar.ellipsize(font, e.keyText(), k[2] - 6);
        int keyColor = e.isUnbound() ? 0xFF4B5563 : (e.isConflicting() ? 0xFFF87171 : 0xFFF3F4F6);
        // The key text is centred in the button by its measured width after it has been shortened
        // to fit.
        g.m_280056_(font, key, kx + (k[2] - font.m_92895_(key)) / 2, ky + 4, keyColor, false);

        // Conflict lines and the resolve button exist only for clashing entries, matching the
        // extra height from cardHeight.
        if (!e.isConflicting()) return;
        List<String> lines = conflictLines(e);
        for (int i = 0; i < lines.size(); i++) {
            g.m_280056_(font, Sidebar.ellipsize(font, lines.get(i), c.w() - 16), x + 8, y + 30 + 10 * i, 0xFFF87171, false);
        }
        int[] r = resolveRect(c);
        boolean resolveHover = inside(mouseX, mouseY, x, y, r);
        int rx = x + r[0], ry = y + r[1];
        g.m_280509_(rx, ry, rx + r[2], ry + r[3], resolveHover ? 0xFF24242E : 0xFF141419);
        Theme.border(g, rx, ry, rx + r[2], ry + r[3], 0xFFEF4444);
        g.m_280056_(font, "Resolver", rx + (r[2] - font.m_92895_("Resolver")) / 2, ry + 3, 0xFFF3F4F6, false);
    }

    /**
     * On a card: left click on the key records and right click unbinds; left click on the star
     * toggles the favourite and on "Resolver" resolves; any click selects the card.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Clicks outside the grid's bounds are not consumed.
        if (!this.m_5953_(mouseX, mouseY)) return false;
        for (Card c : cards) {
            int x = cardX(c), y = cardY(c);
            // Checks every card in layout order and handles only the first one under the pointer.
            if (!inside(mouseX, mouseY, x, y, new int[]{0, 0, c.w(), c.h()})) continue;
            KeybindEntry e = c.entry();
            // Any button selects the card, even when no action follows.
            selected = e;
            // The key button is tested first, and it is the only spot where a right click does
            // something (unbind).
            if (inside(mouseX, mouseY, x, y, keyRect(c))) {
                if (button == 0) onRecord.accept(e);
                else if (button == 1) onUnbind.accept(e);
            } else if (button == 0 && inside(mouseX, mouseY, x, y, starRect())) {
                onFavorite.accept(e);
            } else if (button == 0 && e.isConflicting() && inside(mouseX, mouseY, x, y, resolveRect(c))) {
                onResolve.accept(e);
            }
            // A click on a card is consumed even when it hit no button.
            return true;
        }
        // Clicks in the gaps between cards are also consumed, so nothing behind the grid receives
        // them.
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int max = maxScroll();
        // Returns false when there is nothing to scroll, leaving the wheel to other widgets.
        if (!this.m_5953_(mouseX, mouseY) || max <= 0) return false;
        // Positive delta scrolls up, clamped to [0, max] like the sidebar.
        scroll = Math.max(0, Math.min(scroll - delta * SCROLL_SPEED, max));
        return true;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        // With no selection nothing is narrated for the grid.
        if (selected != null) {
            output.m_169146_(NarratedElementType.TITLE,
                    Component.m_237113_("Atalho: " + selected.displayName + " = " + selected.keyText()));
        }
    }
}
