// Stand-in for the Bukkit server (not the real server): a plain in-memory server with worlds, players,
// a tick-driven scheduler, event dispatch, services and recipes, and the host's controls.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private final List<String> broadcasts = new ArrayList<String>();
    private final List<Recipe> recipes = new ArrayList<Recipe>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Logger logger = Logger.getLogger("Minecraft");

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** The online player of exactly that name, or null. */
    public Player getPlayer(String name) {
        Player player = players.get(name);
        return player != null && player.isOnline() ? player : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = players.get(name);
        if (player == null) {
            player = new Player();
            player.setName(name);
        }
        return player;
    }

    public int broadcastMessage(String message) {
        broadcasts.add(message);
        int count = 0;
        for (Player player : players.values()) {
            if (player.isOnline()) {
                player.sendMessage(message);
                count++;
            }
        }
        return count;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public boolean addRecipe(Recipe recipe) {
        return recipes.add(recipe);
    }

    /** The recipes whose result has the type and data of the given item. */
    public List<Recipe> getRecipesFor(ItemStack result) {
        List<Recipe> found = new ArrayList<Recipe>();
        for (Recipe recipe : recipes) {
            if (recipe.getResult().getData().equals(result.getData())) {
                found.add(recipe);
            }
        }
        return found;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Logger getLogger() {
        return logger;
    }

    // ---- host controls ----

    /** Every message broadcast so far. */
    public List<String> getBroadcasts() {
        return broadcasts;
    }

    public World createWorld(String name) {
        World world = new World(name);
        worlds.put(name, world);
        return world;
    }

    /** A player of that name comes online at the location (PlayerJoinEvent). */
    public Player join(String name, Location at) {
        Player player = players.get(name);
        if (player == null) {
            player = at.getWorld().spawn(at, Player.class);
            player.setName(name);
            players.put(name, player);
        } else {
            player.teleport(at);
        }
        player.setOnline(true);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /** The player leaves (PlayerQuitEvent) and is offline afterwards. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        player.setOnline(false);
    }

    /**
     * Loads the plug-in as a server does: plugin.yml from the class path names the main class, which is
     * created, given this server and its data folder under pluginsFolder, and enabled.
     */
    public JavaPlugin loadPlugin(File pluginsFolder) throws Exception {
        Map<String, Object> description;
        InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml");
        try {
            description = new Yaml().load(in);
        } finally {
            in.close();
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).newInstance();
        plugin.init(this, new File(pluginsFolder, name));
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (Object command : ((Map<?, ?>) declared).keySet()) {
                commands.put(String.valueOf(command), plugin);
            }
        }
        plugin.onEnable();
        return plugin;
    }

    /** Runs a command line (without the slash) for the sender, as typed in chat or the console. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        JavaPlugin plugin = commands.get(words[0]);
        return plugin != null
                && plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Advances the server by that many ticks (20 a second). */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }
}
