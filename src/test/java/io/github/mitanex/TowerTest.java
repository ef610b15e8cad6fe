/*
 * Drives the tower challenge. A sign with the tower header is rewritten with its status and
 * record, and a left click starts a run that spawns a layer mob. Each death, fired by hand,
 * advances a layer with rewards and a delayed record save. A run lives in KaleLab's tower maps and
 * in towerplay, towerc, towerlayer and towerid metadata, and ending the run must clear them. Ticks
 * drive the spawn delays, attack loops and end checks.
 */
package io.github.mitanex;

import static org.bukkit.ChatColor.DARK_RED;
import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GREEN;
import static org.bukkit.ChatColor.RED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

import de.ntcomputer.minecraft.controllablemobs.api.ControllableMobs;

public class TowerTest extends KaleLabHarness {
    @Test // 無限之塔 sign with its record (N/A without one); no Tower.<id> cancels
    public void signShowsRecord() {
        Block b = sign("t1", 0);
        assertEquals(GREEN + "無限之塔", line(b, 0));
        assertEquals(GOLD + "目前無人挑戰", line(b, 2));
        assertEquals(DARK_RED + "最高記錄N/A", line(b, 3));
        KaleLab.myConfig.set("Tower.t1.MaxLayer", 7);
        assertEquals(DARK_RED + "最高記錄7層", line(sign("t1", 1), 3));
        assertEquals("", line(sign("none", 2), 0));
    }

    @Test // a click starts a run; a second climber is told who climbs
    public void clickStartsRun() {
        Block b = sign("t1", 0);
        Player p = join("p", 10, 64, 10);
        // Only the player world is overridden: p lands in w2 at (0, 64, 0), while the layer-1
        // zombie appears in world at (5, 64, 5).
        KaleLab.myConfig.set("Tower.t1.player.world", server.createWorld("w2").getName());
        click(p, b);
        assertEquals("w2 0.0 64.0 0.0", p.getWorld().getName() + " " + p.getLocation().getX() + " " + p.getLocation().getY() + " " + p.getLocation().getZ());
        Creature z = mob();
        assertTrue(z instanceof Zombie);
        assertEquals(0, z.getLocation().distance(new Location(world, 5, 64, 5)), 0);
        assertEquals(GOLD + "無限之塔Lv.1", z.getCustomName());
        assertEquals(20, z.getHealth(), 0);
        assertTrue(z.hasMetadata("towerc"));
        assertEquals(1, z.getMetadata("towerlayer").get(0).asInt());
        assertEquals("t1", z.getMetadata("towerid").get(0).asString());
        assertSame(p, z.getTarget());
        assertEquals("t1", p.getMetadata("towerplay").get(0).asString());
        assertEquals("p", KaleLab.towerPlayer.get("t1"));
        assertSame(z, KaleLab.towerEntity.get("t1"));
        assertTrue(KaleLab.towerSign.containsKey("t1") && KaleLab.towerLocation.containsKey("t1"));
        assertEquals(GOLD + "有玩家正在爬塔", line(b, 2));
        // While t1 is taken, a second clicker is only messaged: not moved, not tagged, and no
        // second zombie spawns.
        Player q = join("q", 1, 64, 1);
        click(q, b);
        assertEquals(RED + "玩家: p 正在爬塔中...", q.getMessages().get(0));
        assertEquals(1, q.getLocation().getX(), 0);
        assertFalse(q.hasMetadata("towerplay"));
        assertEquals(1, entities(Zombie.class).size());
    }

    @Test // heals and money (money only when full); record after 100 ticks, a better one broadcast
    public void layerRewardAndRecord() {
        Block b = sign("t1", 0);
        Player p = start("p", b);
        // Clearing a layer gives 5 red heals in slot 0 and 100 money.
        kill(mob());
        assertTrue(p.getMessages().contains(GREEN + "[無限之塔]恭喜你進入下一層，怪物將在5秒後出現!"));
        assertTrue(p.getInventory().getItem(0).isSimilar(KaleLab.redHeal));
        assertEquals(5, p.getInventory().getItem(0).getAmount());
        assertEquals(100, economy.getBalance("p"), 0);
        // The record is saved 100 ticks after the kill, not at 99, and a first record is not
        // broadcast.
        tick(99);
        assertEquals(0, KaleLab.myConfig.getInt("Tower.t1.MaxLayer"));
        tick(1);
        assertEquals(1, KaleLab.myConfig.getInt("Tower.t1.MaxLayer"));
        assertEquals(DARK_RED + "最高記錄1層", line(b, 3));
        assertTrue(server.getBroadcasts().isEmpty());
        // With every slot full the heals are lost but the money still comes, and the new record of
        // 2 is broadcast.
        for (int i = 0; i < p.getInventory().getSize(); i++) {
            p.getInventory().setItem(i, new ItemStack(Material.WHEAT));
        }
        kill(mob());
        assertTrue(p.getMessages().contains(RED + "[無限之塔]恭喜你獲得補品與金錢100元!(可惜你背包滿了)"));
        assertEquals(200, economy.getBalance("p"), 0);
        tick(100);
        assertEquals(2, KaleLab.myConfig.getInt("Tower.t1.MaxLayer"));
        assertTrue(server.getBroadcasts().get(0).contains("刷新了"));
        assertEquals(DARK_RED + "最高記錄2層", line(b, 3));
    }

    @Test // the next mob by mobtype, a special boss after layer 3
    public void nextMobByType() {
        Player p = start("p", sign("t1", 0));
        kill(mob());
        // Normal layers get 20 max health per layer: 40, 60 and 100 for layers 2, 3 and 5, while
        // layer 4's special boss has 95. The layer-2 zombie arrives with lightning.
        tick(101);
        Creature m = mob();
        assertTrue(m instanceof Zombie && m.getMaxHealth() == 40 && attack(m) == 5.5);
        assertEquals(GOLD + "無限之塔Lv.2", m.getCustomName());
        assertEquals(2, m.getMetadata("towerlayer").get(0).asInt());
        assertFalse(world.getLightning().isEmpty());
        // Setting mobtype before the kill makes layer 3 a skeleton with attack and damage tag 7
        // that shoots arrows.
        KaleLab.myConfig.set("Tower.t1.mobtype", "SKELETON");
        kill(m);
        tick(111);
        m = mob();
        assertTrue(m instanceof Skeleton && m.getMaxHealth() == 60 && attack(m) == 7);
        assertEquals(7, m.getMetadata("damage").get(0).asInt());
        assertFalse(entities(Arrow.class).isEmpty());
        KaleLab.myConfig.set("Tower.t1.mobtype", "ZOMBIE");
        kill(m);
        tick(101);
        m = mob();
        // After three layers a ZOMBIE tower gives a Specal boss marked kalelabboss, with attack
        // 13, that throws fireballs.
        assertEquals(GOLD + "Specal無限之塔Lv.4", m.getCustomName());
        assertTrue(m.hasMetadata("kalelabboss") && m.getMaxHealth() == 95 && attack(m) == 13);
        assertFalse(entities(Fireball.class).isEmpty());
        KaleLab.myConfig.set("Tower.t1.mobtype", "GIANT");
        kill(m);
        tick(100);
        m = mob();
        assertTrue(m instanceof Giant && m.getMaxHealth() == 100);
        assertEquals(10, m.getMetadata("damage").get(0).asInt());
        assertEquals(GOLD + "無限之塔Lv.5", m.getCustomName());
    }

    @Test // skeleton volleys in two towers at once each end after six arrows
    public void twoTowersVolleyAtOnce() {
        KaleLab.myConfig.set("Tower.t1.mobtype", "SKELETON");
        for (String k : new String[] {"player.", "mob."}) {
            // t2's player.x is 100 + 7 = 107 and its mob.x is 100 + 4 = 104, from the lengths of
            // the key prefixes.
            KaleLab.myConfig.set("Tower.t2." + k + "world", "world");
            KaleLab.myConfig.set("Tower.t2." + k + "x", 100 + k.length());
        }
        KaleLab.myConfig.set("Tower.t2.mobtype", "SKELETON");
        start("a", sign("t1", 0));
        start("c", sign("t2", 1));
        // First mobs are zombies even in SKELETON towers. After both die, 170 ticks give 12
        // arrows, six per tower, so the two volleys do not disturb each other.
        for (Zombie z : entities(Zombie.class)) {
            kill(z);
        }
        tick(170);
        assertEquals(12, entities(Arrow.class).size());
    }

    @Test // offline, dead or 30+ away ends the run (first zombie's loop and inTowerMob's)
    public void runEnds() {
        // Quitting, dying or moving to x 40 each end a fresh run on the same sign within 20 ticks.
        Block b = sign("t1", 0);
        Player a = start("a", b);
        Creature m = mob();
        server.quit(a);
        tick(20);
        ended(b, m);
        Player d = start("d", b);
        m = mob();
        d.setHealth(0);
        tick(20);
        ended(b, m);
        Player f = start("f", b);
        m = mob();
        f.teleport(new Location(world, 40, 64, 0));
        tick(20);
        ended(b, m);
        assertFalse(f.hasMetadata("towerplay"));
        // From layer 2 on, another loop checks the player, and a quit there ends the run within 60
        // ticks.
        Player g = start("g", b);
        kill(mob());
        tick(101);
        m = mob();
        server.quit(g);
        tick(60);
        ended(b, m);
        // The same holds at layer 4's special boss for both mob types.
        for (String type : new String[] {"ZOMBIE", "SKELETON"}) { // the special boss of layer 4
            KaleLab.myConfig.set("Tower.t1.mobtype", type);
            Player s = start(type, b);
            for (int i = 0; i < 3; i++) {
                kill(mob());
                tick(111);
            }
            m = mob();
            server.quit(s);
            tick(20);
            ended(b, m);
        }
        assertTrue(server.getBroadcasts().contains(GOLD + "[無限之塔]t1已結束"));
    }

    /**
     * A finished run leaves a dead mob, no t1 entries in towerPlayer or towerLocation, and the
     * idle sign status.
     */
    private void ended(Block b, Creature m) {
        assertTrue(m.isDead());
        assertFalse(KaleLab.towerPlayer.containsKey("t1") || KaleLab.towerLocation.containsKey("t1"));
        assertEquals(GOLD + "目前無人挑戰", line(b, 2));
    }

    private Block sign(String id, int x) {
        Block b = world.getBlockAt(x, 70, 0);
        b.setTypeId(Material.SIGN_POST.getId());
        fire(new SignChangeEvent(b, new String[] {"無限之塔", id, "", ""}));
        return b;
    }

    private static String line(Block b, int i) {
        return ((Sign) b.getState()).getLine(i);
    }

    private void click(Player p, Block b) {
        fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b));
    }

    /**
     * Joins at (0, 64, 0), within 30 blocks of the tower mob's spot.
     */
    private Player start(String name, Block b) {
        Player p = join(name, 0, 64, 0);
        click(p, b);
        return p;
    }

    /** The live tower mob. */
    private Creature mob() {
        for (Creature c : entities(Creature.class)) {
            if (c.hasMetadata("towerc")) {
                return c;
            }
        }
        return null;
    }

    /**
     * The death event is fired by hand after health is set to zero.
     */
    private void kill(Creature m) {
        m.setHealth(0);
        fire(new EntityDeathEvent(m, new ArrayList<ItemStack>()));
    }

    /**
     * Base attack damage, read through the ControllableMobs API.
     */
    private static double attack(Creature m) {
        return ControllableMobs.assign(m).getAttributes().getAttackDamageAttribute().getBasisValue();
    }
}
