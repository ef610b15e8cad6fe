/*
 * Checks what each held item does when a player clicks, on the test server: hold puts p at (0.5,
 * 65, 0.5) facing +x with the item in hand, click fires an interact event with no block, and hit
 * fires a projectile hit for the tagged projectiles the skills launch. Positions are compared as
 * exact x,y,z strings, and grid builds the 5x5 layout, two apart, that snow rain and arrow rain
 * use. Several skills act along the ten sight blocks x 0..9 at y 66, z 0, and some keep running
 * over later ticks.
 */
package io.github.mitanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Zombie;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class ItemSkillsTest extends KaleLabHarness {
    // player "p" at (0.5, 65, 0.5) facing +x (eye 66.62: the sight line is blocks x 0..9 at y 66, z 0)
    private Player hold(ItemStack item) {
        Player p = join("p", 0.5, 65, 0.5);
        // Yaw -90 turns p to face +x, and pitch 0 keeps the sight line level.
        p.teleport(new Location(world, 0.5, 65, 0.5, -90, 0));
        p.getInventory().setItemInHand(item);
        return p;
    }

    private void click(Player p, Action action) {
        // A null block is passed, as for a click into the air.
        fire(new PlayerInteractEvent(p, action, null));
    }

    private void hit(Projectile projectile) {
        fire(new ProjectileHitEvent(projectile));
    }

    private Zombie mob(double x, double y, double z, double health) {
        Zombie zombie = world.spawn(new Location(world, x, y, z), Zombie.class);
        zombie.setMaxHealth(health);
        zombie.setHealth(health);
        return zombie;
    }

    /**
     * Doubles print with a decimal point, so 8.5 stays 8.5 and 9 becomes 9.0.
     */
    private static String key(Location l) {
        return l.getX() + "," + l.getY() + "," + l.getZ();
    }

    /**
     * As a set, entities on the same spot count once and their order does not matter.
     */
    private static Set<String> keys(List<? extends Entity> found) {
        Set<String> set = new HashSet<String>();
        for (Entity entity : found) {
            set.add(key(entity.getLocation()));
        }
        return set;
    }

    // the 5x5 grid 2 apart around (x, z) at height y
    private static Set<String> grid(double x, double y, double z) {
        // dx and dz each run -4, -2, 0, 2, 4, which gives 25 spots; no world is needed because
        // only the coordinates are compared.
        Set<String> set = new HashSet<String>();
        for (int dx = -4; dx <= 4; dx += 2) {
            for (int dz = -4; dz <= 4; dz += 2) {
                set.add(key(new Location(null, x + dx, y, z + dz)));
            }
        }
        return set;
    }

    @Test
    public void ironAxePullsMonstersAndItemsWithinLevelCappedByRange() {
        Player p = hold(new ItemStack(Material.IRON_AXE));
        // At level 0 nothing moves: near is 8 away on the sight line and the drop is 8 away behind
        // p.
        Zombie near = mob(8.5, 65, 0.5, 20), beyond = mob(0.5, 65, 12.5, 20);
        Item drop = world.dropItem(new Location(world, 0.5, 65, -7.5), new ItemStack(Material.WHEAT));
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals("8.5,65.0,0.5", key(near.getLocation()));
        assertEquals("0.5,65.0,-7.5", key(drop.getLocation()));
        // At level 30 both targets 8 away come to p, but beyond, 12 away, does not, so the reach
        // stops short of 12 even at that level.
        p.setLevel(30);
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(key(p.getLocation()), key(near.getLocation()));
        assertEquals(key(p.getLocation()), key(drop.getLocation()));
        assertEquals("0.5,65.0,12.5", key(beyond.getLocation()));
    }

    @Test
    public void diamondAxeSmokesHitsExplodesThenDashesAlongTheGround() {
        // A floor at y 64 along x -1..15, with one raised block at x 4 for the dash to step over.
        for (int x = -1; x < 16; x++) {
            world.getBlockAt(x, 64, 0).setTypeId(1);
        }
        world.getBlockAt(4, 65, 0).setTypeId(1);
        Player p = hold(new ItemStack(Material.DIAMOND_AXE));
        Zombie near = mob(11, 65, 0, 20), far = mob(13, 65, 0, 20);
        click(p, Action.RIGHT_CLICK_AIR);
        int smoke = 0;
        // Ten smoke puffs, one per sight block from x 0 to 9 in order, at y 66.
        for (World.PlayedEffect f : world.getEffects()) {
            if (f.effect == Effect.SMOKE) {
                assertEquals(key(new Location(world, smoke++, 66, 0)), key(f.location));
            }
        }
        assertEquals(10, smoke);
        // near at x 11 loses 10, and far at x 13 is untouched.
        assertEquals(10, near.getHealth(), 0);
        assertEquals(20, far.getHealth(), 0);
        assertEquals(1, world.getExplosions().size());
        World.Explosion boom = world.getExplosions().get(0);
        // One explosion of power 3 at the last sight block, with no fire, no block breaking and no
        // fireball left behind.
        assertEquals("9.0,66.0,0.0", key(boom.location));
        assertEquals(3, boom.power, 0);
        assertFalse(boom.setFire || boom.breakBlocks);
        assertTrue(entities(Fireball.class).isEmpty());
        // The dash moves one block per tick from x 0 to 9, at y 65 except one block up on the
        // raised block, and keeps yaw -90.
        for (int x = 0; x < 10; x++) {
            tick(1);
            assertEquals(key(new Location(world, x, x == 4 ? 66 : 65, 0)), key(p.getLocation()));
            assertEquals(-90, p.getLocation().getYaw(), 0);
        }
        // After x 9 the dash ends and p stays put.
        tick(5);
        assertEquals("9.0,65.0,0.0", key(p.getLocation()));
    }

    @Test
    public void diamondSwordRainsFiveWavesOfTaggedSnowThatSlows() {
        Player p = hold(new ItemStack(Material.DIAMOND_SWORD));
        click(p, Action.RIGHT_CLICK_AIR);
        // A wave of 25 snowballs every 10 ticks, five waves by tick 50 and none after: at t 70,
        // min(7, 5) x 25 = 125.
        for (int t = 1; t <= 70; t++) {
            tick(1);
            assertEquals(25 * Math.min(t / 10, 5), entities(Snowball.class).size());
        }
        List<Snowball> snow = entities(Snowball.class);
        for (Snowball s : snow) {
            assertTrue(s.hasMetadata("snowRain"));
        }
        // Every wave falls on the same grid, centred 10 above the last sight block (9, 66, 0).
        assertEquals(grid(9, 76, 0), keys(snow));
        Location at = snow.get(0).getLocation();
        // q is about 0.7 from the snowball and close about 1.4, and both get slowed; away at 2
        // does not, and neither does the caster.
        Player q = join("q", at.getX() + 0.5, at.getY(), at.getZ() - 0.5);
        Zombie close = mob(at.getX() + 1, at.getY() + 1, at.getZ(), 20), away = mob(at.getX() + 2, at.getY(), at.getZ(), 20);
        hit(snow.get(0));
        // The slow lasts 600 ticks at amplifier 5.
        for (PotionEffect slow : Arrays.asList(effect(q, PotionEffectType.SLOW), effect(close, PotionEffectType.SLOW))) {
            assertEquals(600, slow.getDuration());
            assertEquals(5, slow.getAmplifier());
        }
        assertNull(effect(away, PotionEffectType.SLOW));
        assertNull(effect(p, PotionEffectType.SLOW));
    }

    @Test
    public void ironSwordSetsFourTaggedFireballsForFiveSecondsAndTheirHitStrikesLightning() {
        Player p = hold(new ItemStack(Material.IRON_SWORD));
        click(p, Action.RIGHT_CLICK_AIR);
        List<Fireball> balls = entities(Fireball.class);
        // Four fireballs sit at the corners 3 out from the origin at y 66, with zero direction so
        // they hang in place.
        assertEquals(new HashSet<String>(Arrays.asList("3.0,66.0,3.0", "3.0,66.0,-3.0", "-3.0,66.0,3.0",
                "-3.0,66.0,-3.0")), keys(balls));
        for (Fireball ball : balls) {
            assertTrue(ball.hasMetadata("fireball"));
            assertEquals(0, ball.getDirection().length(), 0);
        }
        // They last 100 ticks: four are still there at tick 99 and all are gone at tick 100, and a
        // hit before then strikes lightning where the ball is.
        tick(99);
        assertEquals(4, entities(Fireball.class).size());
        hit(balls.get(0));
        assertEquals(1, world.getLightning().size());
        assertEquals(key(balls.get(0).getLocation()), key(world.getLightning().get(0)));
        tick(1);
        assertTrue(entities(Fireball.class).isEmpty());
    }

    @Test
    public void arrowInHandIsUsedUpAndLaunched() {
        // Each click uses one arrow, and the second click empties slot 0.
        Player p = hold(new ItemStack(Material.ARROW, 2));
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(1, p.getItemInHand().getAmount());
        click(p, Action.RIGHT_CLICK_AIR);
        assertNull(p.getInventory().getItem(0));
        List<Arrow> arrows = entities(Arrow.class);
        assertEquals(2, arrows.size());
        for (Arrow arrow : arrows) {
            assertSame(p, arrow.getShooter());
            // Both arrows start at p's eye, shot by p.
            assertEquals(key(p.getEyeLocation()), key(arrow.getLocation()));
        }
    }

    @Test
    public void healPotionIsUsedUpHeals25To64CappedAndShootsARedFirework() {
        ItemStack heal = KaleLab.redHeal.clone();
        heal.setAmount(3);
        Player p = hold(heal);
        p.setMaxHealth(100);
        p.setHealth(10);
        // The heal is 25 plus the roll: roll 0 takes 10 to 35, roll 39 takes 35 to 99, and the
        // third heal, 25 + 39 = 64, stops at the maximum of 100.
        listener.random = fixedRoll(0);
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(35, p.getHealth(), 0);
        assertEquals(2, p.getItemInHand().getAmount());
        listener.random = fixedRoll(39);
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(99, p.getHealth(), 0);
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(100, p.getHealth(), 0);
        assertNull(p.getInventory().getItem(0));
        List<Firework> rockets = entities(Firework.class);
        // One red ball firework per potion, at p's location.
        assertEquals(3, rockets.size());
        assertEquals(key(p.getLocation()), key(rockets.get(0).getLocation()));
        FireworkMeta meta = rockets.get(0).getFireworkMeta();
        assertEquals(1, meta.getEffects().size());
        assertEquals(Arrays.asList(Color.RED), meta.getEffects().get(0).getColors());
        assertEquals(FireworkEffect.Type.BALL, meta.getEffects().get(0).getType());
    }

    @Test
    public void diamondPickaxeHurtsAroundEverySightBlockAndMakesHarmlessExplosions() {
        Player p = hold(new ItemStack(Material.DIAMOND_PICKAXE));
        // q stands at x 12, the zombie at 15 with 1000 health, and far at 20.
        Player q = join("q", 12, 65, 0);
        for (Player each : Arrays.asList(p, q)) {
            each.setMaxHealth(100);
            each.setHealth(100);
        }
        Zombie z = mob(15, 65, 0, 1000), far = mob(20, 65, 0, 1000);
        // Each sight block hurts what is near it: players lose 5 per block and the zombie 10, so
        // five blocks take 50 from it.
        click(p, Action.RIGHT_CLICK_AIR);
        assertEquals(50, p.getHealth(), 0); // the caster is within 10 of all 10 blocks
        assertEquals(60, q.getHealth(), 0); // blocks 2..9
        assertEquals(950, z.getHealth(), 0); // blocks 5..9
        assertEquals(1000, far.getHealth(), 0);
        // One explosion per sight block, with power 0 and no fire or breaking.
        assertEquals(10, world.getExplosions().size());
        for (int x = 0; x < 10; x++) {
            World.Explosion boom = world.getExplosions().get(x);
            assertEquals(key(new Location(world, x, 66, 0)), key(boom.location));
            assertEquals(0, boom.power, 0);
            assertFalse(boom.setFire || boom.breakBlocks);
        }
        assertTrue(entities(Fireball.class).isEmpty());
    }

    @Test
    public void bowFiresFiveTaggedArrowsWithCooldownAndTheirHitRainsArrows() {
        Player p = hold(new ItemStack(Material.BOW));
        // The second click right away does nothing, while q's bow in another world still fires, so
        // the cooldown is kept per player.
        click(p, Action.RIGHT_CLICK_AIR);
        click(p, Action.RIGHT_CLICK_AIR); // right away: blocked
        Player q = server.join("q", new Location(server.createWorld("w2"), 0, 64, 0));
        q.getInventory().setItemInHand(new ItemStack(Material.BOW));
        click(q, Action.RIGHT_CLICK_AIR); // another player's is not
        // One arrow every 5 ticks and five in all: at t 40, min(8, 5) = 5.
        for (int t = 1; t <= 40; t++) {
            tick(1);
            assertEquals(Math.min(t / 5, 5), entities(Arrow.class).size());
        }
        assertEquals(6, q.getWorld().getEntities().size()); // q and its arrows
        for (Arrow arrow : entities(Arrow.class)) {
            assertTrue(arrow.hasMetadata("arrow"));
            assertSame(p, arrow.getShooter());
        }
        // Moving p's start 6000 back makes the cooldown spent; the next click only re-arms, since
        // no arrow follows in 30 ticks, and the click after that fires five more.
        listener.start.put("p", listener.start.get("p") - 6000);
        click(p, Action.RIGHT_CLICK_AIR); // re-arms only
        tick(30);
        assertEquals(5, entities(Arrow.class).size());
        click(p, Action.RIGHT_CLICK_AIR);
        tick(30);
        assertEquals(10, entities(Arrow.class).size());
        Arrow tagged = entities(Arrow.class).get(0);
        Location at = tagged.getLocation();
        // Hitting a tagged arrow removes it and rains 25 arrows on the grid 10 above where it hit,
        // each shot by p and moving straight down at 0.6.
        hit(tagged);
        assertFalse(tagged.isValid());
        List<Arrow> rain = entities(Arrow.class);
        for (Arrow arrow : entities(Arrow.class)) {
            if (arrow.hasMetadata("arrow")) {
                rain.remove(arrow);
            }
        }
        assertEquals(grid(at.getX(), at.getY() + 10, at.getZ()), keys(rain));
        assertEquals(25, rain.size());
        for (Arrow arrow : rain) {
            assertSame(p, arrow.getShooter());
            assertEquals("0.0,-0.6,0.0", arrow.getVelocity().getX() + "," + (float) arrow.getVelocity().getY() + ","
                    + arrow.getVelocity().getZ());
        }
        // A rain arrow's hit only removes that arrow and starts no new rain: 10 - 1 + 25 - 1 = 33.
        hit(rain.get(0));
        assertFalse(rain.get(0).isValid());
        assertEquals(33, entities(Arrow.class).size());
    }

    @Test
    public void anyClickCancelsARunningSnowRainOrDash() {
        Player p = hold(new ItemStack(Material.DIAMOND_SWORD));
        click(p, Action.RIGHT_CLICK_AIR);
        // A left click at tick 15, after the first wave, stops the rest, so there are still 25
        // after 60 more ticks.
        tick(15);
        click(p, Action.LEFT_CLICK_AIR);
        tick(60);
        assertEquals(25, entities(Snowball.class).size());
        p.getInventory().setItemInHand(new ItemStack(Material.DIAMOND_AXE));
        // Two dash ticks reach x 1, and the left click stops the dash there.
        click(p, Action.RIGHT_CLICK_AIR);
        tick(2);
        click(p, Action.LEFT_CLICK_AIR);
        tick(10);
        assertEquals("1.0,0.0,0.0", key(p.getLocation()));
    }

    @Test
    public void arrowkingHitExplodesAndHurtsPlayersWithinFive() {
        // The arrowking hit makes a power-2 explosion at the arrow with no fire or breaking; p,
        // 2.5 away, drops from 20 to 19.5, q, 5.5 away, is untouched, and the arrow is removed.
        Player p = join("p", 0.5, 65, 0.5), q = join("q", 8.5, 65, 0.5);
        Arrow arrow = world.spawn(new Location(world, 3, 65, 0.5), Arrow.class);
        arrow.setMetadata("arrowking", new FixedMetadataValue(plugin, true));
        hit(arrow);
        assertEquals(1, world.getExplosions().size());
        World.Explosion boom = world.getExplosions().get(0);
        assertEquals("3.0,65.0,0.5", key(boom.location));
        assertEquals(2, boom.power, 0);
        assertFalse(boom.setFire || boom.breakBlocks);
        assertEquals(19.5, p.getHealth(), 0);
        assertEquals(20, q.getHealth(), 0);
        assertFalse(arrow.isValid());
    }
}
