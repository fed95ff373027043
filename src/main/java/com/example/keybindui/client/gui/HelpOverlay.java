/*
 * A help card of fixed label and description pairs, drawn in two columns inside a centred modal
 * and controlled by a single active flag. While the card is active, keyPressed and mouseClicked
 * clear the flag and return true to claim the input. While it is inactive, both return false so
 * the caller can pass the input on, and render draws nothing.
 */
package com.example.keybindui.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Reference card listing the available shortcuts and filter prefixes.
 * Any key or click closes it.
 */
public class HelpOverlay {

    /**
     * Each row is {left-column text, right-column text}, drawn as-is; the number of rows sets the
     * modal height.
     */
    private static final String[][] TIPS = {
            {"Clicar na tecla",         "Regravar o atalho"},
            {"Ctrl / Shift / Alt + tecla", "Cria um combo (ex.: Ctrl + G)"},
            {"Clique-direito na tecla", "Desvincula na hora"},
            {"Estrela no card",         "Favoritar (aba Favoritos)"},
            {"Clique-direito numa aba de mod", "Desvincular todos daquele mod"},
            {"Resolver conflitos (N)",  "Auto-resolver tudo de uma vez"},
            {"Clique fora do modal",    "Vincula um botão do mouse"},
            {"ESC no modal",            "Cancela a gravação"},
            {"Botão \"Tecla\"",         "Buscar apertando uma tecla"},
            {"mod:jei   key:g",         "Filtrar por mod ou por tecla"},
            {"@conflito   @semtecla",   "Só conflitos / só não vinculados"},
            {"ESC na busca → setas",    "Navegar pelos cards no teclado"},
            {"Enter / Delete",          "Regravar / desvincular o selecionado"},
            {"Scroll",                  "Rola a lista e a barra lateral"},
    };

    private static final int W = 380;
    private static final int ROW_H = 15;

    private boolean active = false;

    public boolean isActive() { return active; }
    public void open() { active = true; }
    public void close() { active = false; }

    public boolean keyPressed(int keyCode) {
        if (!active) return false;
        close(); // any key dismisses
        return true;
    }

    /**
     * No coordinates are taken, so a click anywhere, inside or outside the card, closes it.
     */
    public boolean mouseClicked() {
        if (!active) return false;
        close();
        return true;
    }

    public void render(GuiGraphics g, int screenW, int screenH, int mouseX, int mouseY) {
        if (!active) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // The 52 px cover the title and footer, plus ROW_H per row; the 14 rows here give 52 + 210
        // = 262.
        int h = 52 + TIPS.length * ROW_H;
        int x = (screenW - W) / 2;
        int y = (screenH - h) / 2;

        Theme.modal(g, font, screenW, screenH, x, y, W, h, "Dicas & Atalhos", 0xFF10B981);

        int rowY = y + 34;
        // The description column starts 150 px after the left text, so left-column entries must
        // fit that width to avoid running into the descriptions.
        int descX = x + 14 + 150;
        for (String[] tip : TIPS) {
            g.m_280056_(font, tip[0], x + 14, rowY, 0xFFF3F4F6, false);
            g.m_280056_(font, tip[1], descX, rowY, 0xFF9CA3AF, false);
            rowY += ROW_H;
        }

        // The footer is drawn 14 px above the modal's bottom edge, anchored at the screen's
        // horizontal midpoint.
        g.m_280137_(font, "clique ou ESC para fechar", screenW / 2, y + h - 14, 0xFF4B5563);
    }
}
