// Stand-in for the host's Component (Minecraft 1.20.1): literal or translated text, translated from each loaded mod's assets/<modid>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * In the game Component is an interface; here it is a plain class.
 */
public class Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean translatable;

    private Component(String text, boolean translatable) {
        this.text = text;
        this.translatable = translatable;
    }

    public static Component m_237113_(String text) { return new Component(text, false); }
    public static Component m_237115_(String key) { return new Component(key, true); }
    public static Component m_237119_() { return m_237113_(""); }

    public String getString() {
        return translatable ? language().getOrDefault(text, text) : text;
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            for (IModInfo mod : ModList.get().getMods()) {
                // Only en_us is read, whatever language is chosen, and only from the class path.
                InputStream in = Component.class.getResourceAsStream("/assets/" + mod.getModId() + "/lang/en_us.json");
                if (in == null) continue;
                try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    language.putAll(new Gson().fromJson(reader, Map.class));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return language;
    }
}
