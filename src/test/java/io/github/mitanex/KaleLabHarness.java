package io.github.mitanex;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.logging.LogRecord;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Each test gets a fresh stand-in server with the world "world" and an economy, and the plug-in loaded
 * from plugin.yml into a temporary plugins folder, as a server loads it.
 */
public abstract class KaleLabHarness {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Server server;
    protected World world;
    protected MemoryEconomy economy;
    protected KaleLab plugin;
    protected pluginListener listener;
    /** What the server logged: a handler or task that threw. */
    protected final List<LogRecord> logged = new ArrayList<LogRecord>();

    @Before
    public void startServer() throws Exception {
        server = new Server();
        server.getLogger().setFilter(record -> !logged.add(record));
        Bukkit.setServer(server);
        world = server.createWorld("world");
        economy = new MemoryEconomy();
        server.getServicesManager().register(Economy.class, economy);
        plugin = (KaleLab) server.loadPlugin(folder.newFolder("plugins"));
        listener = (pluginListener) server.getPluginManager().getListeners().get(0);
    }

    @After
    public void nothingThrew() {
        assertTrue(logged.isEmpty());
    }

    protected Player join(String name, double x, double y, double z) {
        return server.join(name, new Location(world, x, y, z));
    }

    protected void fire(Event event) {
        server.getPluginManager().callEvent(event);
    }

    protected void tick(int ticks) {
        server.tick(ticks);
    }

    protected <T extends Entity> List<T> entities(Class<T> kind) {
        List<T> found = new ArrayList<T>();
        for (Entity entity : world.getEntities()) {
            if (kind.isInstance(entity)) {
                found.add(kind.cast(entity));
            }
        }
        return found;
    }

    /** The entity's effect of that type, or null. */
    protected static PotionEffect effect(LivingEntity entity, PotionEffectType type) {
        for (PotionEffect effect : entity.getActivePotionEffects()) {
            if (effect.getType() == type) {
                return effect;
            }
        }
        return null;
    }

    /** A Random whose every nextInt(bound) gives value, for the listener's rolls. */
    protected static Random fixedRoll(final int value) {
        return new Random() {
            @Override
            public int nextInt(int bound) {
                return value;
            }
        };
    }
}
