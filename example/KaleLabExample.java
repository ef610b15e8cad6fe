// The host's part, done on the stand-in server from stubs/: a server with a world and an economy loads
// the plug-in from plugin.yml; one player writes a 無限之塔 sign for the example tower t1 of
// config.yml and left-clicks it; after a few seconds of ticks this prints what the player saw.
import java.io.File;
import java.nio.file.Files;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class KaleLabExample {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        World world = server.createWorld("world");
        server.getServicesManager().register(Economy.class, new MemoryEconomy());
        File pluginsFolder = Files.createTempDirectory("plugins").toFile();
        server.loadPlugin(pluginsFolder);

        Player player = server.join("Steve", new Location(world, 0, 64, -5));
        Block block = world.getBlockAt(0, 64, -4);
        block.setTypeId(Material.SIGN_POST.getId());
        server.getPluginManager().callEvent(new SignChangeEvent(block, new String[] {"無限之塔", "t1", "", ""}));
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, block));
        server.tick(60);

        System.out.println("Messages to " + player.getName() + ":");
        for (String message : player.getMessages()) {
            System.out.println("  " + message);
        }
        Sign sign = (Sign) block.getState();
        System.out.println("Sign:");
        for (int i = 0; i < 4; i++) {
            System.out.println("  " + sign.getLine(i));
        }
    }
}
