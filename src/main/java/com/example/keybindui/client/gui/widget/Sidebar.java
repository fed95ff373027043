/*
 * Draws a fixed-width, vertically scrollable column of tab rows, tracks the selected tab and
 * routes clicks to two callbacks. Rows are positioned by tabRect, which is shared by rendering and
 * click handling so hit areas match what is drawn. Each render recomputes maxScroll from the tab
 * count and the height given to setBounds, then clamps scroll. The wheel handler reads that cached
 * maxScroll, so wheel scrolling has no effect until the first render.
 */
package com.example.keybindui.client.gui.widget;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Left-hand column of categories. Each category is a clickable row showing its
 * name and a keybind count. The selected category is highlighted.
 *
 * <p>Supports its own wheel scrolling when the tab list exceeds the panel
 * height, independently of the screen body scroll.
 */
public class Sidebar extends AbstractWidget {

    /**
     * Each row takes ROW_H + ROW_GAP = 22 px vertically, and TOP_PAD is added above and below the
     * list.
     */
    private static final int ROW_H = 18;
    private static final int ROW_GAP = 4;
    private static final int TOP_PAD = 10;
    private static final int SCROLL_SPEED = 18;

    private final List<SidebarTab> tabs = new ArrayList<>();
    private SidebarTab selected;
    /**
     * No-op defaults let clicks be handled before any callback has been set.
     */
    private Consumer<SidebarTab> onSelect = t -> {};
    private Consumer<SidebarTab> onTabAction = t -> {};
    /**
     * Pixel offset subtracted from every row's y; kept within 0..maxScroll by render and the wheel
     * handler.
     */
    private double scroll = 0;
    private int maxScroll = 0;

    public Sidebar() {
        super(0, 0, 130, 10, Component.m_237119_());
    }

    public void setOnSelect(Consumer<SidebarTab> onSelect) {
        this.onSelect = onSelect;
    }

    /** Called when a tab is right-clicked. */
    public void setOnTabAction(Consumer<SidebarTab> onTabAction) {
        this.onTabAction = onTabAction;
    }

    /**
     * The elements are copied into this widget's own list. The selected tab is not checked against
     * the list, and the scroll offset is kept until the next render clamps it.
     */
    public void setTabs(List<SidebarTab> newTabs, SidebarTab selected) {
        this.tabs.clear();
        this.tabs.addAll(newTabs);
        this.selected = selected;
    }

    /** Position + total height the sidebar should occupy this frame. */
    public void setBounds(int x, int y, int h) {
        m_264152_(x, y);
        // This height bounds the background, the clip area and the visible-row test, and it sets
        // maxScroll.
        this.f_93619_ = h;
    }

    private int contentHeight() {
        // For example, 5 tabs give 10*2 + 5*22 = 130 px.
        return TOP_PAD * 2 + tabs.size() * (ROW_H + ROW_GAP);
    }

    private int[] tabRect(int index) {
        // For example, index 2 with scroll 10 gives y = top + 10 + 44 - 10 = top + 44.
        int y = this.m_252907_() + TOP_PAD + index * (ROW_H + ROW_GAP) - (int) scroll;
        // {x, y, w, h}
        return new int[]{this.m_252754_() + 5, y, 120, ROW_H};
    }

    @Override
    protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.m_91087_().f_91062_;
        // With 130 px of content and height 100, maxScroll is 30. Clamping here keeps the offset
        // valid after the tab list or the height shrinks.
        maxScroll = Math.max(0, contentHeight() - this.f_93619_);
        scroll = Math.max(0, Math.min(scroll, maxScroll));

        // Panel background + right border.
        g.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 130, this.m_252907_() + this.f_93619_, -15461351);
        g.m_280509_(this.m_252754_() + 130 - 1, this.m_252907_(), this.m_252754_() + 130, this.m_252907_() + this.f_93619_, -14671832);

        g.m_280588_(this.m_252754_(), this.m_252907_(), this.m_252754_() + 130, this.m_252907_() + this.f_93619_);
        for (int i = 0; i < tabs.size(); i++) {
            int[] rect = tabRect(i);
            // Skip rows fully outside the visible region.
            if (rect[1] + rect[3] < this.m_252907_() || rect[1] > this.m_252907_() + this.f_93619_) {
                continue;
            }
            SidebarTab tab = tabs.get(i);
            // Uses equals, so a different but equal tab instance still shows as selected.
            boolean active = tab.equals(selected);
            boolean hovered = mouseX >= rect[0] && mouseX < rect[0] + rect[2] && mouseY >= rect[1] && mouseY < rect[1] + rect[3];

            if (active) {
                g.m_280509_(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], -15258844);
                g.m_280509_(rect[0], rect[1] + 2, rect[0] + 2, rect[1] + rect[3] - 2, -15681151);
            } else if (hovered) {
                g.m_280509_(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3], -14803418);
            }

            int textColor = active ? -15681151 : (hovered ? -789258 : -6511697);
            // Capping the label at 100 px of the 120 px row leaves room for the right-aligned
            // count.
            String label = ellipsize(font, tab.label, 100);
            g.m_280056_(font, label, rect[0] + (active ? 7 : 5), rect[1] + 5, textColor, false);

            // Count, right-aligned.
            String countStr = String.valueOf(tab.count);
            int cw = font.m_92895_(countStr);
            g.m_280056_(font, countStr, rect[0] + rect[2] - cw - 5, rect[1] + 5,
                    active ? -15681151 : -11840157, false);
        }
        g.m_280618_();

        // Scrollbar (only when needed).
        if (maxScroll > 0) {
            int trackX = this.m_252754_() + 130 - 4;
            // The thumb shrinks as hidden content grows, with a minimum of 20 px; the long cast
            // keeps height*height from overflowing. Height 100 and maxScroll 30 give 10000/130 =
            // 76.
            int thumbH = Math.max(20, (int) ((long) this.f_93619_ * this.f_93619_ / (this.f_93619_ + maxScroll)));
            // The scroll fraction moves the thumb over the free track: scroll 15 of 30 puts it
            // 0.5*(100-76) = 12 px down.
            int thumbY = this.m_252907_() + (int) ((this.f_93619_ - thumbH) * (scroll / maxScroll));
            g.m_280509_(trackX, thumbY, trackX + 2, thumbY + thumbH, -13948106);
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!this.m_5953_(mouseX, mouseY)) {
            return false;
        }
        for (int i = 0; i < tabs.size(); i++) {
            int[] rect = tabRect(i);
            // Uses the same visibility test as rendering, so rows scrolled out of view cannot be
            // clicked.
            if (rect[1] + rect[3] < this.m_252907_() || rect[1] > this.m_252907_() + this.f_93619_) {
                continue;
            }
            if (mouseX >= rect[0] && mouseX < rect[0] + rect[2] && mouseY >= rect[1] && mouseY < rect[1] + rect[3]) {
                SidebarTab tab = tabs.get(i);
                // Button 1 sends the tab to onTabAction without changing the selection; any other
                // button selects it.
                if (button == 1) {
                    // Right-click: tab action.
                    onTabAction.accept(tab);
                } else {
                    this.selected = tab;
                    onSelect.accept(tab);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (!this.m_5953_(mouseX, mouseY) || maxScroll <= 0) {
            return false;
        }
        // A delta of 1 moves the list up by 18 px, clamped to 0..maxScroll.
        scroll = Math.max(0, Math.min(scroll - delta * SCROLL_SPEED, maxScroll));
        return true;
    }

    static String ellipsize(Font font, String text, int maxWidth) {
        if (maxWidth <= 0 || font.m_92895_(text) <= maxWidth) {
            return text;
        }
        // The text is cut to maxWidth - 5 px before "..." is appended; it is returned unchanged
        // when it fits or when maxWidth is not positive.
        return font.m_92834_(text, Math.max(0, maxWidth - 5)) + "...";
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        // With no tab selected, nothing is narrated.
        if (selected != null) {
            output.m_169146_(NarratedElementType.TITLE, Component.m_237113_("Categoria: " + selected.label));
        }
    }
}
