// Stand-in for Forge's ModList: the mods whose META-INF/mods.toml is on the class path, plus minecraft.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    /**
     * Reads only double-quoted values on one line, while Forge's TOML parser also takes
     * single-quoted and multi-line strings.
     */
    private static final Pattern ENTRY = Pattern.compile("(?m)^\\s*(modId|displayName)\\s*=\\s*\"([^\"]*)\"");
    private static ModList instance;
    private final Map<String, IModInfo> mods = new LinkedHashMap<>();

    private ModList() {
        // Forge also lists itself as the mod forge; only minecraft is added here.
        add("minecraft", "Minecraft");
        try {
            Enumeration<URL> tomls = ModList.class.getClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                // Only the [[mods]] tables name mods; [[dependencies.x]] tables name what they need.
                for (String table : new String(tomls.nextElement().openStream().readAllBytes()).split("\\[\\[")) {
                    if (!table.startsWith("mods]]")) continue;
                    String id = null;
                    Matcher m = ENTRY.matcher(table);
                    while (m.find()) {
                        if (m.group(1).equals("modId")) add(id = m.group(2), id);
                        else if (id != null) add(id, m.group(2));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void add(String id, String displayName) {
        mods.put(id, new IModInfo() {
            public String getModId() { return id; }
            public String getDisplayName() { return displayName; }
        });
    }

    public static synchronized ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }
    public List<IModInfo> getMods() { return new ArrayList<>(mods.values()); }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId)).map(ModContainer::new);
    }
}
