// Stand-in for the host's launcher: starts the mod in the stand-in Minecraft and drives it with one command a line.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class Main {
    private static final String USAGE = "commands: press CODE | type TEXT | click X Y [BUTTON] | scroll X Y DELTA"
            + " | shot FILE.png | keys | screen";
    private static final Pattern COMMAND = Pattern.compile("press -?\\d+|type .+|click -?\\d+ -?\\d+( \\d)?"
            + "|scroll -?\\d+ -?\\d+ -?\\d+(\\.\\d+)?|shot \\S+|keys|screen");
    private static Minecraft minecraft;
    private static GuiGraphics frame;
    private static int mouseX, mouseY;

    private Main() {}

    /**
     * Unlike the game's own launcher, which parses named options, this takes args[0] as the mod
     * class to construct and fixes the game directory to run.
     */
    public static void main(String[] args) throws Exception {
        launch(Path.of("run"), args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String out = run(line);
            if (!out.isEmpty()) System.out.println(out);
        }
    }

    /** Starts the game in gameDir and constructs the mod, then registers its key mappings and applies options.txt. */
    public static Minecraft launch(Path gameDir, String modClass) throws ReflectiveOperationException {
        FMLPaths.loadAbsolutePaths(gameDir);
        MinecraftForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = FMLJavaModLoadingContext.begin();
        minecraft = new Minecraft(gameDir.toFile());
        Class.forName(modClass).getConstructor().newInstance();
        modBus.post(new RegisterKeyMappingsEvent(minecraft.f_91066_));
        minecraft.f_91066_.m_92140_();
        KeyMapping.m_90854_();
        frame = null;
        return minecraft;
    }

    /** Runs one command, then one client tick and one frame of the open screen; returns what the command prints. */
    public static String run(String line) {
        line = line.trim().replaceAll("\\s+", " ");
        if (!COMMAND.matcher(line).matches()) return USAGE;
        String[] parts = line.split(" ");
        String out = "";
        Screen screen = minecraft.f_91080_;
        switch (parts[0]) {
            case "press" -> {
                int code = Integer.parseInt(parts[1]);
                if (screen != null) screen.m_7933_(code, 0, 0);
                else KeyMapping.m_90835_(InputConstants.m_84827_(code, 0));
            }
            case "type" -> {
                if (screen != null) for (char c : line.substring(5).toCharArray()) screen.m_5534_(c, 0);
            }
            case "click", "scroll" -> {
                mouseX = Integer.parseInt(parts[1]);
                mouseY = Integer.parseInt(parts[2]);
                if (screen == null) break;
                if (parts[0].equals("click")) screen.m_6375_(mouseX, mouseY, parts.length > 3 ? Integer.parseInt(parts[3]) : 0);
                else screen.m_6050_(mouseX, mouseY, Double.parseDouble(parts[3]));
            }
            case "shot" -> {
                try {
                    if (frame == null) out = "no frame";
                    else ImageIO.write(frame.image, "png", new File(parts[1]));
                } catch (IOException e) {
                    out = e.toString();
                }
            }
            case "keys" -> {
                StringBuilder sb = new StringBuilder();
                for (KeyMapping km : minecraft.f_91066_.f_92059_) {
                    sb.append(km.m_90860_()).append(' ').append(km.getKeyModifier()).append(" + ")
                            .append(km.m_90862_() ? "none" : km.getKey().m_84875_().getString()).append('\n');
                }
                out = sb.toString().trim();
            }
            default -> out = screen == null ? "none" : screen.getClass().getName();
        }
        // One client tick per command, where the game ticks twenty times a second.
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (minecraft.f_91080_ != null) {
            frame = new GuiGraphics(Minecraft.WIDTH, Minecraft.HEIGHT);
            minecraft.f_91080_.m_88315_(frame, mouseX, mouseY, 0);
        }
        return out;
    }
}
