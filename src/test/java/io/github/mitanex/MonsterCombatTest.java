/*
 * Fires Bukkit events by hand at the listener's combat and monster handlers and checks names,
 * health, metadata, damage, drops, potion effects and world effects. Every random choice is pinned
 * through listener.random before the event or tick, so each branch is picked by a known roll, and
 * ticks advance the scheduled loops. Config values in KaleLab.myConfig are changed mid-test to
 * steer the armour and drop rules.
 */
package io.github.mitanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World.Explosion;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

public class MonsterCombatTest extends KaleLabHarness {
    /**
     * Rolls are 1-based: fixedRoll(roll - 1) makes every nextInt return 99 for roll 100, whatever
     * the bound. The spawn event is fired by hand, with the given reason, after the mob is placed
     * at (x, 64, 0).
     */
    private LivingEntity spawn(EntityType type, double x, int roll, SpawnReason why) {
        listener.random = fixedRoll(roll - 1);
        LivingEntity mob = (LivingEntity) world.spawnEntity(new Location(world, x, 64, 0), type);
        fire(new CreatureSpawnEvent(mob, why));
        return mob;
    }

    /**
     * Roll 100 always gives a zombie boss. Its health is then cut to the given share of max, and
     * that share picks the branch in fieldZombieBossLoop.
     */
    private Zombie boss(Player target, double healthShare) {
        Zombie z = (Zombie) spawn(EntityType.ZOMBIE, 0, 100, SpawnReason.NATURAL);
        z.setTarget(target);
        z.setHealth(z.getMaxHealth() * healthShare);
        return z;
    }

    private <T extends Entity> T tagged(T entity, String key) {
        entity.setMetadata(key, new FixedMetadataValue(plugin, true));
        return entity;
    }

    /**
     * Returns the damage left on the event after the handlers ran; nothing is applied to the
     * victim.
     */
    private double hit(Entity damager, Entity victim, double damage, int roll) {
        listener.random = fixedRoll(roll - 1);
        EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(damager, victim, DamageCause.ENTITY_ATTACK, damage);
        fire(e);
        return e.getDamage();
    }

    private boolean spared(Entity victim, DamageCause cause) {
        EntityDamageEvent e = new EntityDamageEvent(victim, cause, 1);
        fire(e);
        return e.isCancelled();
    }

    /**
     * Matches on MaterialData only, so stacks of the same type and data value are summed even when
     * their names differ.
     */
    private int dropped(ItemStack like) {
        int n = 0;
        for (Item item : entities(Item.class)) {
            n += item.getItemStack().getData().equals(like.getData()) ? item.getItemStack().getAmount() : 0;
        }
        return n;
    }

    private static int tag(Entity e, String key) {
        return e.getMetadata(key).get(0).asInt();
    }

    // the roll picks [耐打] (<=60 %), [增傷] (65..90 %), nothing, or a zombie boss (>95 %); CUSTOM spawns are left alone
    @Test
    public void naturalSpawnsAreLevelledByRoll() {
        Player p = join("p", 5, 64, 0);
        // Roll 50 is inside the <=60 % band: a [耐打] zombie at level 7 with 120 health and damage
        // tag 7.
        LivingEntity tough = spawn(EntityType.ZOMBIE, 0, 50, SpawnReason.NATURAL);
        assertEquals(ChatColor.GREEN + "[耐打]殭屍Lv.7", tough.getCustomName());
        assertEquals(120, tough.getMaxHealth(), 0);
        assertEquals(120, tough.getHealth(), 0);
        assertEquals(7, tag(tough, "damage"));
        assertTrue(tough.hasMetadata("kalelab"));
        LivingEntity strong = spawn(EntityType.SKELETON, 0, 80, SpawnReason.NATURAL);
        assertEquals(ChatColor.RED + "[增傷]骷髏Lv.8", strong.getCustomName());
        assertEquals(180, strong.getHealth(), 0);
        assertEquals(8, tag(strong, "damage"));
        // Roll 62 falls in the gap between 60 and 65, so the creeper stays vanilla.
        LivingEntity plain = spawn(EntityType.CREEPER, 0, 62, SpawnReason.NATURAL);
        assertNull(plain.getCustomName());
        assertEquals(20, plain.getMaxHealth(), 0);
        // Roll 100 makes a level-10 boss with 420 health, marked kalelabboss instead of kalelab.
        LivingEntity king = spawn(EntityType.ZOMBIE, 0, 100, SpawnReason.NATURAL);
        assertEquals(ChatColor.RED + "[BOSS]殭屍王Lv.10", king.getCustomName());
        assertEquals(420, king.getHealth(), 0);
        assertEquals(420, king.getMaxHealth(), 0);
        assertEquals(10, tag(king, "damage"));
        assertTrue(king.hasMetadata("kalelabboss"));
        assertFalse(king.hasMetadata("kalelab"));
        LivingEntity custom = spawn(EntityType.ZOMBIE, 0, 50, SpawnReason.CUSTOM);
        assertNull(custom.getCustomName());
        assertEquals(20, custom.getMaxHealth(), 0);
        // After one tick the levelled mobs target p; the untouched CUSTOM zombie does not.
        tick(1);
        assertSame(p, ((Creature) tough).getTarget());
        assertSame(p, ((Creature) strong).getTarget());
        assertNull(((Creature) custom).getTarget());
    }

    // fireball on even passes near, pull from 10..20, lightning <40 %, web trap 40..80 %, enrage <=5 %
    @Test
    public void fieldZombieBossLoop() {
        Player p = join("p", 5, 64, 0);
        // At 5 blocks the player is near, so the first pass launches one fireball. After 20 more
        // ticks there is still one, with no lightning or explosion.
        Zombie z = boss(p, 1);
        tick(1);
        assertEquals(1, entities(Fireball.class).size());
        tick(20);
        assertEquals(1, entities(Fireball.class).size());
        assertTrue(world.getLightning().isEmpty() && world.getExplosions().isEmpty());
        // Each scenario removes the last boss and spawns a fresh one at x 0. At x 15, inside
        // 10..20, the player is pulled onto the boss and gets its chat line.
        z.remove();
        p.teleport(new Location(world, 15, 64, 0));
        z = boss(p, 1);
        tick(1);
        assertEquals(0, p.getLocation().distance(z.getLocation()), 0);
        assertTrue(p.getMessages().contains(ChatColor.RED + "殭屍王:你逃不出我的手掌心的~"));
        z.remove();
        // At x 30 and 30 % health, under 40 %, lightning strikes at the player's x and nothing
        // explodes.
        Location far = new Location(world, 30, 64, 0);
        p.teleport(far);
        z = boss(p, 0.3);
        tick(1);
        assertEquals(30, world.getLightning().get(0).getX(), 0);
        assertTrue(world.getExplosions().isEmpty());
        z.remove();
        // The head-height block is given id 8 first. At 60 % health the trap makes a power-2
        // explosion at the player without block damage or fire, sets id 30 in that block, and
        // restores id 8 within 10 ticks.
        far.clone().add(0, 1, 0).getBlock().setTypeId(8);
        z = boss(p, 0.6);
        tick(1);
        Explosion trap = world.getExplosions().get(0);
        assertEquals(2, trap.power, 0);
        assertEquals(30, trap.location.getX(), 0);
        assertFalse(trap.breakBlocks || trap.setFire);
        assertEquals(30, far.clone().add(0, 1, 0).getBlock().getTypeId());
        tick(10);
        assertEquals(8, far.clone().add(0, 1, 0).getBlock().getTypeId());
        z.remove();
        // At 5 % health the nearby player at (8, 64, 3) is pulled onto the boss while the target
        // stays at x 30. A power-6 blast goes off at the boss, and it is index 1 because the
        // trap's explosion came first.
        Player near = join("near", 8, 64, 3);
        z = boss(p, 0.05);
        tick(1);
        assertEquals(0, near.getLocation().distance(z.getLocation()), 0);
        assertEquals(30, p.getLocation().getX(), 0);
        assertEquals(6, world.getExplosions().get(1).power, 0);
        assertEquals(0, world.getExplosions().get(1).location.getX(), 0);
    }

    // boss loot; per-10000 papers and heals on a player's kill; a horse drops nothing
    @Test
    public void deathDrops() {
        // The boss dies with an empty drop list, and its loot appears as item entities.
        LivingEntity king = spawn(EntityType.ZOMBIE, 0, 100, SpawnReason.NATURAL);
        fire(new EntityDeathEvent(king, new ArrayList<ItemStack>()));
        assertEquals(1, dropped(new ItemStack(15, 1)));
        assertEquals(3, dropped(KaleLab.paper));
        assertEquals(3, dropped(KaleLab.defPaper));
        assertEquals(8, dropped(KaleLab.redHeal));
        for (Item item : entities(Item.class)) {
            item.remove();
        }
        LivingEntity mob = (LivingEntity) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.SPIDER);
        mob.setKiller(join("p", 0, 64, 0));
        // Here fixedRoll gets 100 with no 1-based shift. With DefensePaper at 101 and a player
        // killer, one defense paper and one red heal drop, but no paper.
        KaleLab.myConfig.set("DefensePaper", 101);
        listener.random = fixedRoll(100);
        fire(new EntityDeathEvent(mob, new ArrayList<ItemStack>()));
        assertEquals(0, dropped(KaleLab.paper));
        assertEquals(1, dropped(KaleLab.defPaper));
        assertEquals(1, dropped(KaleLab.redHeal));
        // For a horse the handler empties the event's own drop list.
        LivingEntity horse = (LivingEntity) world.spawnEntity(new Location(world, 0, 64, 0), EntityType.HORSE);
        List<ItemStack> drops = new ArrayList<ItemStack>();
        drops.add(new ItemStack(334, 1));
        fire(new EntityDeathEvent(horse, drops));
        assertTrue(drops.isEmpty());
    }

    // weapon level bonus, then PlayerHitMonsterReduce; absorption and health boost above 100-chance
    @Test
    public void playerHitsCreature() {
        Player p = join("p", 0, 64, 0);
        Entity z = world.spawnEntity(new Location(world, 1, 64, 0), EntityType.ZOMBIE);
        // A bare hand at roll 95 turns 4 into 2 with no effect. The +3 sword at roll 96 turns 4
        // into 5 and gives absorption for 200 ticks and health boost, both at amplifier 1.
        assertEquals(2, hit(p, z, 4, 95), 0);
        assertTrue(p.getActivePotionEffects().isEmpty());
        p.getInventory().setItemInHand(KaleLab.weapon.get("276").get(3));
        assertEquals(5, hit(p, z, 4, 96), 0);
        PotionEffect absorb = effect(p, PotionEffectType.ABSORPTION);
        assertEquals(200, absorb.getDuration());
        assertEquals(1, absorb.getAmplifier());
        assertEquals(1, effect(p, PotionEffectType.HEALTH_BOOST).getAmplifier());
    }

    // each level armour piece takes level*ArmorPerLevel (0.1 when not above it), then PlayerHitPlayerReduce
    @Test
    public void playerHitsPlayer() {
        Player a = join("a", 0, 64, 0);
        Player b = join("b", 1, 64, 0);
        b.getEquipment().setArmorContents(new ItemStack[] {null, null, null, KaleLab.armor.get("310").get(3)});
        // The helmet in slot 3 is level 3, so with ArmorPerLevel 2 it takes 6: 20 - 6 = 14, halved
        // by PlayerHitPlayerReduce to 7. A hit of 4 is not above 6, so it becomes 0.1, halved to
        // 0.05.
        KaleLab.myConfig.set("ArmorPerLevel", 2);
        assertEquals(7, hit(a, b, 20, 1), 0);
        assertEquals(0.05, hit(a, b, 4, 1), 1e-9);
    }

    // slowness and blindness by chance, the damage tag as an extra hit, armour levels off (others skipped)
    @Test
    public void monsterHitsPlayer() {
        Player p = join("p", 0, 64, 0);
        // Boots carrying the paper's meta are not level armour and are skipped; only the level-3
        // helmet counts.
        ItemStack named = new ItemStack(Material.DIAMOND_BOOTS);
        named.setItemMeta(KaleLab.paper.getItemMeta());
        p.getEquipment().setArmorContents(new ItemStack[] {named, null, null, KaleLab.armor.get("310").get(3)});
        LivingEntity m = spawn(EntityType.ZOMBIE, 1, 50, SpawnReason.NATURAL);
        // The roll-50 zombie carries damage tag 7. The event damage goes from 9 to 6 while health
        // falls from 20 to 13, and roll 96 adds slowness at amplifier 3 and blindness at amplifier
        // 10.
        assertEquals(6, hit(m, p, 9, 96), 0);
        assertEquals(13, p.getHealth(), 0);
        assertEquals(3, effect(p, PotionEffectType.SLOW).getAmplifier());
        assertEquals(10, effect(p, PotionEffectType.BLINDNESS).getAmplifier());
        Player q = join("q", 0, 64, 0);
        // At roll 91 only slowness lands, lasting 200 ticks.
        hit(m, q, 9, 91);
        assertEquals(200, effect(q, PotionEffectType.SLOW).getDuration());
        assertNull(effect(q, PotionEffectType.BLINDNESS));
    }

    // mobs ignore explosions and lightning, players falls, tagged pigs everything
    @Test
    public void damageRules() {
        Location at = new Location(world, 0, 64, 0);
        Player p = join("p", 0, 64, 0);
        // Zombies, skeletons and creepers ignore explosions and lightning but still take falls; a
        // spider is not spared.
        assertTrue(spared(world.spawnEntity(at, EntityType.ZOMBIE), DamageCause.BLOCK_EXPLOSION));
        assertTrue(spared(world.spawnEntity(at, EntityType.SKELETON), DamageCause.LIGHTNING));
        assertTrue(spared(world.spawnEntity(at, EntityType.CREEPER), DamageCause.ENTITY_EXPLOSION));
        assertFalse(spared(world.spawnEntity(at, EntityType.ZOMBIE), DamageCause.FALL));
        assertFalse(spared(world.spawnEntity(at, EntityType.SPIDER), DamageCause.BLOCK_EXPLOSION));
        assertTrue(spared(p, DamageCause.FALL));
        assertFalse(spared(p, DamageCause.LIGHTNING));
        // Only a pig tagged pig is spared.
        assertTrue(spared(tagged(world.spawnEntity(at, EntityType.PIG), "pig"), DamageCause.ENTITY_ATTACK));
        assertFalse(spared(world.spawnEntity(at, EntityType.PIG), DamageCause.ENTITY_ATTACK));
    }

    // a towerc creeper's blast becomes a harmless power-2 explosion; an untagged one is left alone
    @Test
    public void towerCreeperBlast() {
        ExplosionPrimeEvent plain = new ExplosionPrimeEvent(world.spawnEntity(new Location(world, 0, 64, 0), EntityType.CREEPER));
        fire(plain);
        assertFalse(plain.isCancelled());
        assertTrue(world.getExplosions().isEmpty());
        // A towerc creeper's prime is cancelled and replaced by a power-2 blast at its own x, with
        // no fire and no block damage.
        Entity c = tagged(world.spawnEntity(new Location(world, 7, 64, 0), EntityType.CREEPER), "towerc");
        ExplosionPrimeEvent tower = new ExplosionPrimeEvent(c);
        fire(tower);
        assertTrue(tower.isCancelled());
        Explosion blast = world.getExplosions().get(0);
        assertEquals(7, blast.location.getX(), 0);
        assertEquals(2, blast.power, 0);
        assertFalse(blast.setFire || blast.breakBlocks);
    }

    // a chunk holding a kalelabboss, towerc or pig entity stays loaded
    @Test
    public void taggedEntitiesKeepTheirChunk() {
        // At x = 16 * i each zombie sits in its own chunk. The first three tags keep their chunk
        // loaded; kalelab does not.
        String[] tags = {"kalelabboss", "towerc", "pig", "kalelab"};
        for (int i = 0; i < tags.length; i++) {
            Location at = new Location(world, 16 * i, 64, 0);
            tagged(world.spawnEntity(at, EntityType.ZOMBIE), tags[i]);
            ChunkUnloadEvent e = new ChunkUnloadEvent(world.getChunkAt(at));
            fire(e);
            assertEquals(tags[i], i < 3, e.isCancelled());
        }
    }
}
