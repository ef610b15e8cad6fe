/*
 * Fires player, block and command events at the plugin and checks several behaviours: level-up
 * health growth, what survives death and respawn, the obsidian defense tower's damage task, and
 * horse spawning, following and saving on quit. Ticks advance the scheduled tasks. saved() rereads
 * config.yml, so quit handling is checked against what was written to disk.
 */
package io.github.mitanex;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

public class PlayerWorldTest extends KaleLabHarness {
    // +2 max health with messages and scale; clamped at MaxHealth; none when dead or off
    @Test
    public void levelUpRaisesMaxHealth() {
        Player p = join("p", 0, 64, 0);
        KaleLab.myConfig.set("MaxHealthScaled", 30);
        // One level-up adds 2 to the vanilla 20, sends three messages and applies the configured
        // health scale of 30.
        fire(new PlayerLevelChangeEvent(p));
        String g = ChatColor.GOLD + "[KaleLab]";
        assertEquals(Arrays.asList(g + "Level Up!!", g + "MaxHealth+2", g + "Your MaxHealth is 22.0"), p.getMessages());
        assertEquals(22, p.getMaxHealth(), 0);
        assertEquals(30, p.getHealthScale(), 0);
        // A max health of 45 is clamped to 40, the MaxHealth cap. This event and the later ones
        // send no messages, as the final count of three shows.
        p.setMaxHealth(45);
        fire(new PlayerLevelChangeEvent(p));
        assertEquals(40, p.getMaxHealth(), 0);
        p.setMaxHealth(20);
        // A dead player and a disabled AddMaxHealthWhenLevelup both leave max health at 20.
        p.damage(20);
        fire(new PlayerLevelChangeEvent(p));
        p.setHealth(20);
        KaleLab.myConfig.set("AddMaxHealthWhenLevelup", false);
        fire(new PlayerLevelChangeEvent(p));
        assertEquals(20, p.getMaxHealth(), 0);
        assertEquals(3, p.getMessages().size());
    }

    // the level stays; tower and boss players keep their items until respawn, others drop them
    @Test
    public void deathAndRespawn() {
        // b is in a 挑戰王 challenge and a is in tower t1. After the three deaths only bystander u's
        // sword drops.
        Player a = join("a", 200, 64, 0), b = join("b", 0, 64, 10), u = join("u", 300, 64, 300);
        click(b, 8, "挑戰王", "b1");
        tick(1);
        click(a, 9, "無限之塔", "t1");
        tick(20);
        Entity mob = KaleLab.towerEntity.get("t1");
        Player[] all = {a, b, u};
        for (Player p : all) {
            die(p);
        }
        assertEquals(1, entities(Item.class).size());
        for (Player p : all) {
            fire(new PlayerRespawnEvent(p));
        }
        // On respawn a and b get their sword and helmet back and lose their run metadata, while
        // the tower run is torn down.
        assertEquals(Material.AIR, u.getItemInHand().getType());
        assertTrue(mob.isDead() && KaleLab.towerPlayer.isEmpty() && KaleLab.towerLocation.isEmpty());
        for (Player p : new Player[] {a, b}) {
            assertEquals(Material.DIAMOND_SWORD, p.getItemInHand().getType());
            assertEquals(1, p.getItemInHand().getAmount());
            assertEquals(Material.DIAMOND_HELMET, p.getEquipment().getArmorContents()[3].getType());
            assertFalse(p.hasMetadata("towerplay") || p.hasMetadata("play"));
        }
    }

    // each second 5 to other players and DefenseTowerDamage to monsters in range, until either block breaks
    // or the obsidian goes otherwise; placing it again leaves one task
    @Test
    public void defenseTower() {
        // p stands on obsidian at (0, 64, 0) over clay. o and m are 10 blocks away; far and m2 are
        // 11 away.
        Player p = join("p", 0, 65, 0), o = join("o", 10, 64, 0), far = join("f", 11, 64, 0);
        Damageable m = (Damageable) world.spawnEntity(new Location(world, 0, 64, 5), EntityType.ZOMBIE);
        Damageable m2 = (Damageable) world.spawnEntity(new Location(world, 0, 64, -11), EntityType.ZOMBIE);
        Block clay = world.getBlockAt(0, 63, 0), obs = clay.getRelative(0, 1, 0);
        // The rounds end in three ways: breaking the obsidian, breaking the clay, or removing the
        // obsidian with no event. Each round places the obsidian twice, runs one second, then
        // waits 60 ticks.
        for (Block broken : new Block[] {obs, clay, null}) {
            clay.setTypeId(Material.STAINED_CLAY.getId());
            obs.setTypeId(Material.OBSIDIAN.getId());
            fire(new BlockPlaceEvent(obs, p));
            fire(new BlockPlaceEvent(obs, p));
            tick(20);
            if (broken != null) {
                fire(new BlockBreakEvent(broken));
            }
            (broken == null ? obs : broken).setTypeId(0);
            tick(60);
        }
        // o loses 15, one 5-point hit per round, and m loses 4 per round. So the second placement
        // added no task, and every ending stopped it. The owner and anything at 11 blocks are
        // untouched.
        assertEquals(Arrays.asList(20.0, 5.0, 20.0, 8.0, 20.0),
                Arrays.asList(p.getHealth(), o.getHealth(), far.getHealth(), m.getHealth(), m2.getHealth()));
    }

    // /horse; the horse follows past 10; quit removes it and saves spawn and ride; console is refused
    @Test
    public void horse() {
        Player p = join("p", 0, 64, 0);
        assertTrue(server.dispatchCommand(p, "horse"));
        Horse h = KaleLab.horsehm.get("p");
        assertSame(h, KaleLab.horse);
        assertTrue(h.isTamed() && h.getOwner() == p && h.getInventory().getSaddle() == null);
        assertTrue(saved().getBoolean("players.p.horse.spawn"));
        // The horse stays put at 10 blocks and follows the player at 11.
        move(p, 10);
        assertEquals(0, h.getLocation().getX(), 0);
        move(p, 11);
        assertEquals(11, h.getLocation().getX(), 0);
        h.getInventory().setSaddle(new ItemStack(Material.SADDLE));
        server.dispatchCommand(join("b", 0, 64, 0), "horse");
        // Quitting kills the horse, saves ride as true because it wore a saddle, and clears spawn;
        // b's horse lives on.
        server.quit(p);
        assertTrue(h.isDead() && saved().getBoolean("players.p.horse.ride"));
        assertFalse(saved().getBoolean("players.p.horse.spawn"));
        join("p", 0, 64, 0);
        // Two commands after rejoining leave p with one horse, saddled again from the saved ride
        // flag.
        server.dispatchCommand(p, "horse");
        server.dispatchCommand(p, "horse");
        h = KaleLab.horsehm.get("p");
        assertEquals(2, entities(Horse.class).size());
        assertEquals(Material.SADDLE, h.getInventory().getSaddle().getType());
        h.getInventory().setSaddle(null);
        server.quit(p);
        assertFalse(saved().getBoolean("players.p.horse.ride"));
        // A player without a horse writes nothing on quit, and an existing ride flag is left as it
        // was.
        server.quit(join("q", 0, 64, 0));
        assertNull(saved().getConfigurationSection("players.q"));
        KaleLab.myConfig.set("players.q.horse.ride", true);
        server.quit(join("q", 0, 64, 0));
        assertTrue(saved().getBoolean("players.q.horse.ride"));
        // The console gets one reply and no horse.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "horse"));
        assertEquals(1, server.getConsoleSender().getMessages().size());
        assertEquals(1, entities(Horse.class).size());
    }

    private void click(Player p, int x, String head, String id) {
        Block sign = world.getBlockAt(x, 64, x);
        sign.setTypeId(Material.SIGN_POST.getId());
        fire(new SignChangeEvent(sign, new String[] {head, id, "", ""}));
        fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, sign));
    }

    /**
     * Every death keeps level 5 and clears slot 0; items come back only at respawn.
     */
    private void die(Player p) {
        p.getInventory().setItemInHand(new ItemStack(Material.DIAMOND_SWORD));
        p.getEquipment().setArmorContents(new ItemStack[] {null, null, null, new ItemStack(Material.DIAMOND_HELMET)});
        p.setLevel(5);
        fire(new PlayerDeathEvent(p, new ArrayList<ItemStack>(Arrays.asList(p.getItemInHand()))));
        assertEquals(5, p.getLevel());
        assertNull(p.getInventory().getItem(0));
    }

    private void move(Player p, double x) {
        p.teleport(new Location(world, x, 64, 0));
        fire(new PlayerMoveEvent(p));
    }

    private FileConfiguration saved() {
        return FileConfiguration.load(new File(plugin.getDataFolder(), "config.yml"));
    }
}
