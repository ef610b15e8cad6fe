/*
 * Runs the plug-in's boss fights on the test server: a challenge sign is written for id b1 after
 * Boss.b1.mobtype picks the king, a left-click summons it, and ticks move the fight on while the
 * tests read messages, health, entities, lightning and block types. The fight runs in passes, and
 * the tick counts here put pass n at tick 20n+1 after the click: pass 0 is tick 1, pass 1 is tick
 * 21 and pass 420 is tick 8401. Each king test drops the king below a fifth of 8000, then gives
 * enrage the ticks already run so it can land exactly on pass 420.
 */
package io.github.mitanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

import de.ntcomputer.minecraft.controllablemobs.api.ControllableMob;
import de.ntcomputer.minecraft.controllablemobs.api.ControllableMobs;

public class BossTest extends KaleLabHarness {
    @Test
    public void signShowsKingAndUnknownIdIsCancelled() {
        Block b = sign("骷髏王");
        // Writing the sign rewrites all four lines: a coloured header, the id, an idle status line
        // and the coloured king name taken from Boss.b1.mobtype.
        assertEquals("§4挑戰王|b1|§6目前無人挑戰|§d骷髏王", line(b, 0) + "|" + line(b, 1) + "|" + line(b, 2) + "|" + line(b, 3));
        // An id the plug-in rejects cancels the change, so the sign keeps the b1 text it already
        // had.
        SignChangeEvent e = new SignChangeEvent(b, new String[] {"挑戰王", "b9", "", ""});
        fire(e);
        assertTrue(e.isCancelled());
        assertEquals("b1", line(b, 1));
    }

    @Test
    public void clickSummonsTheKingOnce() {
        Player p = player("p", 16);
        Block b = sign("骷髏王");
        Monster boss = summon(p, b);
        assertTrue(boss instanceof Skeleton);
        assertTrue(server.getBroadcasts().contains("§d骷髏王:是誰在招喚我..."));
        assertEquals("§d骷髏王§6alive", line(b, 2));
        // The king comes 20 blocks south of the sign and 4 from p, with 8000 of 8000 health, both
        // tags and the clicker as its target.
        assertEquals("world 0.0 64.0 20.0", boss.getWorld().getName() + xyz(boss));
        assertEquals(8000, boss.getHealth(), 0);
        assertEquals(8000, boss.getMaxHealth(), 0);
        assertTrue(boss.hasMetadata("towerc"));
        assertEquals("b1", boss.getMetadata("bossdrop").get(0).asString());
        assertSame(p, boss.getTarget());
        ControllableMob.Attributes a = ControllableMobs.assign(boss).getAttributes();
        assertEquals(2, a.getAttackDamageAttribute().getBasisValue(), 0);
        assertEquals(10, a.getKnockbackResistanceAttribute().getBasisValue(), 0);
        // bossFight ties the id to this sign, and a second click uses it to find that the fight is
        // already running.
        assertSame(b, KaleLab.bossFight.get("b1").getBlock());
        // The second click only sends the exists message, and the skeleton count staying at 1
        // shows that no second king came.
        fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b));
        assertEquals("§d骷髏王: 已存在", p.getMessages().get(p.getMessages().size() - 1));
        assertEquals(1, entities(Skeleton.class).size());
    }

    @Test // q stands within 3 of p, the target, and only p within 5 of the king
    public void skeletonKingBelowOneFifth() {
        Player p = player("p", 16), q = player("q", 14);
        Monster boss = summon(p, sign("骷髏王"));
        // 1000 is an eighth of 8000, below the one-fifth line that turns these skills on; the next
        // tick is pass 0.
        boss.setHealth(1000);
        tick(1);
        // q gets the play tag from standing 2 from p, though it is 6 from the king.
        assertTrue(q.hasMetadata("play"));
        said(p, "§c骷髏王:多重爆炸箭", "§b你中了冰霜之刺(請找人分攤傷害)", "§b你中了黑霧!", "§c骷髏王即將施放閃電風暴");
        // Two arrows, each shot by the king, head up and towards -z along (0, 1, -4).
        List<Arrow> arrows = arrows(2);
        assertSame(boss, arrows.get(0).getShooter());
        towards(arrows.get(0), 0, 1, -4);
        // The shared hit lands at tick 101, pass 5: after 99 more ticks p is still at 100, and the
        // next tick takes 15 from p and from q alike.
        tick(99);
        assertEquals(100, p.getHealth(), 0);
        tick(1);
        assertEquals(85, p.getHealth(), 0);
        assertEquals(85, q.getHealth(), 0);
        effect(q, PotionEffectType.BLINDNESS, 40);
        // By tick 151, pass 7, the storm has struck six times.
        tick(50);
        assertEquals(6, world.getLightning().size());
        // 1 + 99 + 1 + 50 = 151 ticks have run since the click.
        enrage(boss, p, "骷髏王", 151);
    }

    @Test // two skeleton kings at once; each lightning storm ends after its six strikes
    public void twoSkeletonKingsStormAtOnce() {
        Player p = player("p", 16);
        Monster first = summon(p, sign("骷髏王"));
        // b2 gets b1's spawn height and z and the same king, and its sign goes at x 1, next to
        // b1's.
        KaleLab.myConfig.set("Boss.b2.mob.world", "world");
        KaleLab.myConfig.set("Boss.b2.mob.y", 64);
        KaleLab.myConfig.set("Boss.b2.mob.z", 20);
        KaleLab.myConfig.set("Boss.b2.mobtype", "骷髏王");
        Block b = world.getBlockAt(1, 64, 0);
        b.setTypeId(63);
        fire(new SignChangeEvent(b, new String[] {"挑戰王", "b2", "", ""}));
        Monster second = summon(p, b);
        first.setHealth(1000);
        second.setHealth(1000);
        // Over 200 ticks there are twelve strikes, six per storm, so neither storm runs on or
        // doubles up.
        tick(200);
        assertEquals(12, world.getLightning().size());
    }

    @Test // pass 0 with q by p; pass 17 with the block's spot (offset 0) taken
    public void zombieKingBelowOneFifth() {
        // The roll is fixed at 4 for pass 0 and set to 2 before pass 17, where the block's offset
        // 0 lands on the king's own spot 0/64/20.
        listener.random = fixedRoll(4);
        Player p = player("p", 16), q = player("q", 14);
        Monster boss = summon(p, sign("殭屍王"));
        boss.setHealth(1000);
        // p stands on 0/64/16, so giving that spot type 78 shows the trap turning it to 50 and
        // later putting it back.
        world.getBlockAt(0, 64, 16).setTypeId(78);
        tick(1);
        said(p, "§c殭屍王:流沙陷阱", "§c殭屍王:神奇方塊", "§b你中了注視", "§b你中了緩術!", "§c殭屍王即將施放閃電之鞭");
        assertEquals(50, world.getBlockAt(0, 64, 16).getTypeId());
        // Pass 0 also sets 2/64/22, two east and two south of the king, to type 147.
        assertEquals(147, world.getBlockAt(2, 64, 22).getTypeId());
        // By tick 101 the trap has put p's spot back, q is at 78 and slowed for 100 ticks, 30
        // strikes have fallen, and the king has not moved.
        tick(100);
        assertEquals(78, world.getBlockAt(0, 64, 16).getTypeId());
        assertEquals(78, q.getHealth(), 0);
        effect(q, PotionEffectType.SLOW, 100);
        assertEquals(30, world.getLightning().size());
        assertEquals(" 0.0 64.0 20.0", xyz(boss));
        // By tick 191 the block from pass 0 is gone and p is at 60.
        tick(90);
        assertEquals(0, world.getBlockAt(2, 64, 22).getTypeId());
        assertEquals(60, p.getHealth(), 0);
        // Five arrows by now, each aimed like the skeleton king's.
        for (Arrow a : arrows(5)) {
            towards(a, 0, 1, -4);
        }
        listener.random = fixedRoll(2);
        // With the king's spot taken, the pass 17 block can't be placed: the other message goes
        // out and the spot keeps type 1.
        world.getBlockAt(0, 64, 20).setTypeId(1);
        tick(150);
        said(p, "§c殭屍王:神奇方塊(招喚不出來)全場傷害5");
        assertEquals(1, world.getBlockAt(0, 64, 20).getTypeId());
        // 1 + 100 + 90 + 150 = 341 ticks so far.
        enrage(boss, p, "殭屍王", 341);
    }

    @Test // cage pulses hit 5 x (1 + q and the two new creepers) near p
    public void creeperKingBelowOneFifth() {
        Player p = player("p", 16), q = player("q", 14);
        Monster boss = summon(p, sign("苦力怕王"));
        boss.setHealth(1000);
        // A creeper the king did not spawn, 5 blocks beyond it.
        Monster minion = (Monster) world.spawnEntity(new Location(world, 0, 64, 25), EntityType.CREEPER);
        tick(1);
        said(p, "§c苦力怕王:落石(小心你頭上)", "§b你中了冰霜之刺", "§c苦力怕王:小樓樓們讓我重生吧", "§b你中了彈暮!", "§c苦力怕王即將施放祕法牢籠");
        Arrow a = arrows(2).get(0);
        // The falling arrow starts 10 above the ground at 64, at y 74, and heads straight down.
        assertEquals(74, a.getLocation().getY(), 0);
        towards(a, 0, -1, 0);
        // Pass 0 removes that creeper and gives the king 50 health, taking it from 1000 to 1050.
        assertFalse(minion.isValid());
        assertEquals(1050, boss.getHealth(), 0);
        // Three creepers are left: the second in spawn order stands at p, and the third is tagged
        // towerc with 100 health.
        List<Creeper> creepers = entities(Creeper.class);
        assertEquals(3, creepers.size());
        assertEquals(xyz(p), xyz(creepers.get(1)));
        assertTrue(creepers.get(2).hasMetadata("towerc"));
        assertEquals(100, creepers.get(2).getHealth(), 0);
        // By tick 101 p is down to 13 of 100.
        tick(100);
        assertEquals(13, p.getHealth(), 0);
        effect(q, PotionEffectType.BLINDNESS, 60);
        enrage(boss, p, "苦力怕王", 101);
    }

    @Test
    public void kingLeavesOnThePassWithNobodyNear() {
        Player p = player("p", 16);
        Block b = sign("骷髏王");
        Monster boss = summon(p, b);
        // Pass 0 runs at tick 1; p then moves to z 71, 51 from the king, so the king stays through
        // tick 20 and leaves at pass 1, tick 21.
        tick(1);
        p.teleport(new Location(world, 0, 64, 71));
        tick(19);
        assertTrue(boss.isValid());
        tick(1);
        assertFalse(boss.isValid());
        // Leaving clears the status line and bossFight, so the next click summons a new king.
        assertTrue(server.getBroadcasts().contains("§c骷髏王群壓眾生 ，多練個幾年在找我挑戰吧"));
        assertEquals("§6目前無人挑戰", line(b, 2));
        assertNull(KaleLab.bossFight.get("b1"));
        assertNotSame(boss, summon(p, b));
    }

    @Test
    public void deathPaysEachPlayerNearOncePerDay() {
        // 64 x 36 items of type 1 fill full's inventory up to slot 35, so no reward item fits; the
        // others start empty.
        Player p = player("p", 16), full = player("full", 15), recent = player("recent", 14), old = player("old", 13);
        full.getInventory().addItem(new ItemStack(1, 64 * 36));
        // recent gained an hour ago (3600000 ms) and old 25 hours ago (90000000 ms), one inside a
        // day and one outside it.
        long now = System.currentTimeMillis();
        KaleLab.myConfig.set("Boss.b1.gain.recent", now - 3600000L);
        KaleLab.myConfig.set("Boss.b1.gain.old", now - 90000000L);
        Block b = sign("骷髏王");
        Monster boss = summon(p, b);
        boss.setHealth(0);
        // The kill is run by setting health to 0 and firing the death event directly.
        fire(new EntityDeathEvent(boss, new ArrayList<ItemStack>()));
        assertTrue(server.getBroadcasts().contains("§d骷髏王:你們給我記住，我會重生的!!"));
        assertEquals("§6目前無人挑戰", line(b, 2));
        assertNull(KaleLab.bossFight.get("b1"));
        // p and old each get three of type 264 in slot 0 and 2000 money, and their gain time is
        // saved to config.yml on disk.
        for (Player x : new Player[] {p, old}) {
            ItemStack got = x.getInventory().getItem(0);
            assertEquals("264x3", got.getTypeId() + "x" + got.getAmount());
            assertEquals(2000, economy.getBalance(x.getName()), 0);
            assertTrue(FileConfiguration.load(new File(plugin.getDataFolder(), "config.yml")).getLong("Boss.b1.gain." + x.getName()) >= now);
        }
        // full still gets the 2000 even though its item could not be added.
        assertEquals(1, full.getInventory().getItem(35).getTypeId());
        assertEquals(2000, economy.getBalance("full"), 0);
        // recent, inside the day, gets only the refusal message, with no money and no item.
        said(recent, "§9你24小時內打過骷髏王!無法再獲取寶物...");
        assertEquals(0, economy.getBalance("recent"), 0);
        assertNull(recent.getInventory().getItem(0));
    }

    /** A player of 100 health at x 0, y 64 and that z (the king comes at z 20). */
    private Player player(String name, double z) {
        Player p = join(name, 0, 64, z);
        p.setMaxHealth(100);
        p.setHealth(100);
        return p;
    }

    /** The b1 sign at 0/64/0, written after Boss.b1 is made that king. */
    private Block sign(String king) {
        KaleLab.myConfig.set("Boss.b1.mobtype", king);
        Block b = world.getBlockAt(0, 64, 0);
        b.setTypeId(63);
        fire(new SignChangeEvent(b, new String[] {"挑戰王", "b1", "", ""}));
        return b;
    }

    private static String line(Block b, int i) {
        return ((Sign) b.getState()).getLine(i);
    }

    /** The player left-clicks the sign; the live king that came. */
    private Monster summon(Player p, Block b) {
        fire(new PlayerInteractEvent(p, Action.LEFT_CLICK_BLOCK, b));
        // Keeps the last monster tagged bossdrop in entity order, which is the live king even
        // after a click that summons none, and null if there is no king.
        Monster king = null;
        for (Monster m : entities(Monster.class)) {
            king = m.hasMetadata("bossdrop") ? m : king;
        }
        return king;
    }

    /**
     * Starts with a space so it can follow a world name, as in the spawn check.
     */
    private static String xyz(Entity e) {
        Location l = e.getLocation();
        return " " + l.getX() + " " + l.getY() + " " + l.getZ();
    }

    /**
     * Each message is also the failure text, so a missing one is named in the failure.
     */
    private static void said(Player p, String... messages) {
        for (String m : messages) {
            assertTrue(m, p.getMessages().contains(m));
        }
    }

    /** The arrows, all tagged arrowking, checking their number. */
    private List<Arrow> arrows(int count) {
        List<Arrow> arrows = entities(Arrow.class);
        assertEquals(count, arrows.size());
        for (Arrow a : arrows) {
            assertTrue(a.hasMetadata("arrowking"));
        }
        return arrows;
    }

    /**
     * The velocity must be the unit vector of (x, y, z); for example (0, 1, -4) has length √17,
     * which gives about (0, 0.243, -0.970).
     */
    private static void towards(Arrow a, double x, double y, double z) {
        double n = Math.sqrt(x * x + y * y + z * z);
        assertEquals(x / n, a.getVelocity().getX(), 1e-9);
        assertEquals(y / n, a.getVelocity().getY(), 1e-9);
        assertEquals(z / n, a.getVelocity().getZ(), 1e-9);
    }

    /**
     * Duration and amplifier are compared as one string, such as 40 1.
     */
    private static void effect(Player p, PotionEffectType type, int ticks) {
        PotionEffect e = effect(p, type);
        assertEquals(ticks + " 1", e.getDuration() + " " + e.getAmplifier());
    }

    /** At full health the king's pass 420 (tick 8401 after the click) deals 1000 to each player near, and it leaves. */
    private void enrage(Monster boss, Player p, String king, int ticked) {
        // Back at full health, the tick after tick(8400 - ticked) is tick 8401, which is pass 420.
        boss.setHealth(8000);
        tick(8400 - ticked);
        assertTrue(boss.isValid());
        tick(1);
        said(p, "§c" + king + "狂爆全場傷害都得死!!");
        assertEquals(0, p.getHealth(), 0);
        assertFalse(boss.isValid());
        assertTrue(server.getBroadcasts().contains("§c" + king + "群壓眾生 ，多練個幾年在找我挑戰吧"));
        assertNull(KaleLab.bossFight.get("b1"));
    }
}
