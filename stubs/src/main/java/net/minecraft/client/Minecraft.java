// Stand-in for the host's Minecraft client (1.20.1): one window of 427 x 240 GUI pixels, for building and running off-game.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public static final int WIDTH = 427, HEIGHT = 240;
    private static Minecraft instance;

    public Screen f_91080_;
    public final Options f_91066_;
    public final Font f_91062_ = new Font();

    public Minecraft(File gameDir) {
        instance = this;
        this.f_91066_ = new Options(this, gameDir);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, WIDTH, HEIGHT);
    }
}
