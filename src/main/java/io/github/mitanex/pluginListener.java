/*
 * Implements a Bukkit event listener that turns held items into right-click abilities, starts boss
 * fights and endless tower climbs from clicked signs, scales combat damage by item levels, and
 * tags or rewards mobs as they spawn and die. Most links between methods run through entity and
 * block metadata: spawn code tags mobs, arrows, snowballs and fireballs, and later handlers such
 * as onProjectileHitEvent, onEntityDamageEvent, onChunkUnloadEvent, onEntityDeathEvent and the
 * death and respawn pair act on those tags. Fight state lives in maps inherited from KaleLab,
 * keyed by the id on a sign's second line. Each fight mob runs a ControllableMobs callback that
 * re-registers itself after a 20-tick wait and counts cycles to time its skills. Repeating effects
 * are BukkitRunnable timers that cancel themselves after a fixed number of runs, and rewards,
 * records and cooldowns are written to myConfig and saved through plugins.
 */
package io.github.mitanex;

import de.ntcomputer.minecraft.controllablemobs.api.ControllableMob;
import de.ntcomputer.minecraft.controllablemobs.api.ControllableMobs;
import de.ntcomputer.minecraft.controllablemobs.api.ai.behaviors.AITargetNearest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.bukkit.entity.Creature;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.entity.Pig;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.entity.Giant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Horse;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.inventory.CraftItemEvent;

public class pluginListener extends KaleLab implements Listener{
    private static final Logger log = Logger.getLogger("Minecraft");
    /**
     * One generator serves every roll in this listener: heal amounts, spawn levels, hit chances,
     * drop chances, boss block offsets and craft outcomes.
     */
    Random random = new Random();
    World world;
    /**
     * Keyed by player name. A missing key reads as true through getOrDefault, so a player who has
     * never fired a bow volley may fire at once.
     */
    public HashMap<String, Boolean> check = new HashMap<String, Boolean>();
    /**
     * start and check hold each player's bow cooldown. check is false while a volley's 5 s window is
     * open.
     */
    public HashMap<String, Long> start = new HashMap<String, Long>();
    /**
     * Each field holds the latest task of its kind. rush and snowRain cancel themselves through their
     * field, which every click cancels before it is replaced; the others through their own handle.
     */
    public BukkitTask defenseTower = null;
    public BukkitTask bowVolley = null;
    public BukkitTask rush = null;
    public BukkitTask snowRain = null;
	/**
	 * Handle of the most recent skeleton arrow volley, which cancels itself after its sixth run.
	 * Each new volley replaces it.
	 */
    public BukkitTask arrowking = null;
    public BukkitTask skeletonBossAE = null;
    public BukkitTask zombieBossAE = null;
    public BukkitTask zombieBossSAE = null;
    public BukkitTask zombieBossSingle = null;
    public BukkitTask zombieBossfinal = null;
    public BukkitTask creeperBossfinal = null;
 
    /**
     * Static and keyed by player name. onPlayerDeathEvent fills it only for players carrying
     * "towerplay" or "play" metadata, and onPlayerRespawnEvent reads it to hand the stacks back. A
     * later death overwrites the entry.
     */
    private static HashMap<String,ItemStack[]> playerDeath = new HashMap<String,ItemStack[]>();
    /**
     * Armour array saved beside playerDeath under the same name key; the respawn handler puts it
     * back with setArmorContents rather than adding it to the inventory.
     */
    private static HashMap<String,ItemStack[]> playerDeathEquip = new HashMap<String,ItemStack[]>();
    
  
    /**
     * Raises max health on each level change, capped by MaxHealth. The handler never compares the
     * old and new level, so every change adds the increment while the player is alive and
     * AddMaxHealthWhenLevelup is true. With MaxHealth 40, MaxHealthGetPerLevel 2 and current max
     * 20, the new max is 22.0 and three chat lines report it.
     */
    @EventHandler
    public void onPlayerLevelChangeEvent(PlayerLevelChangeEvent event) {
    	final Player p = event.getPlayer();
    	double baseMaxHealth = p.getMaxHealth();
    	// At or above the cap the max is forced back to the cap with no message, so a max of 44
    	// under a cap of 40 drops to 40.
    	if (baseMaxHealth >= myConfig.getInt("MaxHealth")) {
    		p.setMaxHealth(myConfig.getInt("MaxHealth"));
    	}
    	else {
    		if (p.isDead()==false && myConfig.getBoolean("AddMaxHealthWhenLevelup")==true) {
    			double re=baseMaxHealth+myConfig.getInt("MaxHealthGetPerLevel");
    			// The sum is rounded to two decimals with HALF_UP before use. Config values are
    			// whole numbers, so this only trims a fractional max health the player already
    			// had.
    			BigDecimal b=new BigDecimal(re);
    			double f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    			p.setMaxHealth(f1);
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"Level Up!!");
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"MaxHealth+"+myConfig.getInt("MaxHealthGetPerLevel"));
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"Your MaxHealth is "+f1);
        		// The health scale fixes how many hearts the client draws, so raising the real max
        		// health does not grow the health bar on screen.
        		p.setHealthScale(myConfig.getInt("MaxHealthScaled"));
    		}
    	}
    }
    
    /**
     * Dispatches on the click action and the held item; several blocks below can match one event,
     * and the sign branches return early. Exceptions are declared but none are caught here.
     */
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent e)throws Exception  {
    // Any interact event, from any player, first cancels the latest dash and snow-rain timers,
    // because those two fields are shared by the whole listener and not kept per player.
    if(rush!=null){
        plugins.getServer().getScheduler().cancelTask(rush.getTaskId());
    }
    if(snowRain!=null){
        plugins.getServer().getScheduler().cancelTask(snowRain.getTaskId());
    }
    Player p =e.getPlayer();
    // Pull radius is the player's level capped by IronAxeMonsterItemRange. Level 7 with a range of
    // 5 gives 5; level 3 gives 3; level 0 gives a zero-size box.
    double dlevel = (p.getLevel()<=myConfig.getInt("IronAxeMonsterItemRange")) ? p.getLevel() : myConfig.getInt("IronAxeMonsterItemRange");
    //Iron Axe
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.IRON_AXE) {
    	// Every monster and dropped item inside the cube of half-size dlevel around the player is
    	// teleported onto the player's position; other entities stay put.
    	for (Entity entity : p.getNearbyEntities(dlevel, dlevel, dlevel)) {
 		   if (entity instanceof Monster)
 		   {
 		       entity.teleport(p.getLocation());
 		   }
 		   else if (entity instanceof Item) 
 		   {
 		   	entity.teleport(p.getLocation());
 		   }
 		}
    }
  //Plus Axe
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_AXE) {
    	// The facing is read once and written into each stored point before teleporting, so the
    	// player keeps looking the same way during the dash.
    	float yaw = p.getLocation().getYaw();
    	HashMap<Integer,Location> il = new HashMap<Integer,Location>(); 
    	int count = 0;
        // The list has up to 10 blocks along the player's view; with a null set only air counts as
        // see-through, so it stops at the first solid block.
        for(Block block : e.getPlayer().getLineOfSight(null, 10)) {
        	block.getWorld().playEffect(block.getLocation(), Effect.SMOKE,10);
        	// Each entry keys a counter to the topmost block at that column, so the dash follows
        	// the terrain surface rather than the line of sight itself.
        	il.put(count, block.getWorld().getHighestBlockAt(block.getLocation()).getLocation());
   			count++;
   			// Only the last sight block triggers the blast: count equals the list size there
   			// alone. Monsters within 3 of it take 10 damage, the helper fireball is removed, and a
   			// power 3 explosion that neither burns nor breaks blocks is made.
   			if(count == e.getPlayer().getLineOfSight(null, 10).size()){
   	    	Entity enp=p.getWorld().spawnEntity(block.getLocation(), EntityType.SMALL_FIREBALL);
	 		   for (Entity et : enp.getNearbyEntities(3.0, 3.0, 3.0)) {
	   			   if (et instanceof Monster)
	   			   {
	   			       Monster m = (Monster) et;
	   			       m.damage(10.0);
	   			   }
	   		 }
   			 enp.remove();
	   		 p.getWorld().createExplosion(block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 3.0F, false ,false);
	   		 p.getWorld().playEffect(p.getLocation(), Effect.BLAZE_SHOOT, 5);
   			}
         }
        //walk the player along the collected ground points, one per tick
        rush = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
        {
         int count = 0;         
         public void run() {
         // One stored ground point is visited per tick, first after one tick; with 10 points the
         // dash lasts 10 ticks. The timer cancels itself through the rush field once every point
         // is used.
         il.get(count).setYaw(yaw);         
         p.teleport(il.get(count));	
	        count++;
	 	        if(il.size() == count) {
	 	        	plugins.getServer().getScheduler().cancelTask(rush.getTaskId());
	 	        }  
          
         }   
       }, 1L, 1L);
    }
  //Plus Sword
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_SWORD) {
    	// The target starts at the player's position and moves to the last block in view, up to 10
    	// blocks away.
    	int count = 0;
		Location loc = p.getLocation();
		for (Block block : e.getPlayer().getLineOfSight(null, 10)) {
   	    	count++;
   	    	if(count == e.getPlayer().getLineOfSight(null, 10).size()){
   	    		loc = block.getLocation();
   	    	}
		}
		// The rain starts 10 blocks above the target, and this Y stays fixed while run() changes X
		// and Z.
		loc.setY(loc.getY()+10);
		final Location lo = loc;
		//5x5 grid of snowballs above the target, dropped 5 times
		snowRain = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
		{
    		// The coordinate arrays are filled once when the runnable is built, before run()
    		// mutates lo, so the grid never drifts. For a target at x=100, z=50 the columns are x
    		// 96, 98, 100, 102, 104 and rows z 54, 52, 50, 48, 46.
    		int count = 0;
    		double[] ax ={lo.getX()-4,lo.getX()-4,lo.getX()-4,lo.getX()-4,lo.getX()-4
    				,lo.getX()-2,lo.getX()-2,lo.getX()-2,lo.getX()-2,lo.getX()-2
    				,lo.getX(),lo.getX(),lo.getX(),lo.getX(),lo.getX()
    				,lo.getX()+2,lo.getX()+2,lo.getX()+2,lo.getX()+2,lo.getX()+2,
    				lo.getX()+4,lo.getX()+4,lo.getX()+4,lo.getX()+4,lo.getX()+4};
    		double[] az ={lo.getZ()+4,lo.getZ()+2,lo.getZ(),lo.getZ()-2,lo.getZ()-4
    				,lo.getZ()+4,lo.getZ()+2,lo.getZ(),lo.getZ()-2,lo.getZ()-4
    				,lo.getZ()+4,lo.getZ()+2,lo.getZ(),lo.getZ()-2,lo.getZ()-4
    				,lo.getZ()+4,lo.getZ()+2,lo.getZ(),lo.getZ()-2,lo.getZ()-4
    				,lo.getZ()+4,lo.getZ()+2,lo.getZ(),lo.getZ()-2,lo.getZ()-4};
        	public void run()
        	{
       			// Each run drops 25 snowballs tagged "snowRain", one per grid point; runs come
       			// every 10 ticks, the first after 10, and the timer stops after 5 runs, so 125
       			// snowballs fall in all.
       			for(int a = 0; a < 25; a++){
            	    lo.setX(ax[a]);
            	    lo.setZ(az[a]);
           			Snowball sb = lo.getWorld().spawn(lo, Snowball.class);
           			sb.setMetadata("snowRain",new FixedMetadataValue(plugins,true));
       			}
    			count++;
    			if(count == 5){
    			plugins.getServer().getScheduler().cancelTask(snowRain.getTaskId());
    			}
        	}  	
        }, 10L, 10L);
    }
  //Plus Sword End

  //Iron Sword
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.IRON_SWORD) {
    	// Fireballs are placed at the four diagonal corners three blocks out from the block above
    	// the player's feet, all tagged "fireball" so that a hit brings lightning in
    	// onProjectileHitEvent.
    	Block bplayer = p.getLocation().getBlock().getRelative(0, 1, 0);
    	final Fireball fb1 = p.getWorld().spawn(bplayer.getRelative(3, 0, 3).getLocation(), Fireball.class);
    	final Fireball fb2 = p.getWorld().spawn(bplayer.getRelative(3, 0, -3).getLocation(), Fireball.class);
    	final Fireball fb3 = p.getWorld().spawn(bplayer.getRelative(-3, 0, 3).getLocation(), Fireball.class);
    	final Fireball fb4 = p.getWorld().spawn(bplayer.getRelative(-3, 0, -3).getLocation(), Fireball.class);
    	fb1.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb2.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb3.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb4.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	// A zero direction keeps each fireball hanging in place; the delayed task removes any that
    	// are still there after 100 ticks.
    	fb1.setDirection(new Vector(0, 0, 0));
    	fb2.setDirection(new Vector(0, 0, 0));
    	fb3.setDirection(new Vector(0, 0, 0));
    	fb4.setDirection(new Vector(0, 0, 0));
    	//remove the four fireballs after 5s
    	plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable()
    	{
    		public void run()
    		{
    			fb1.remove();
    			fb2.remove();
    			fb3.remove();
    			fb4.remove();
    		}
    	}, 100L);
    }
  //Arrow
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.ARROW) {
    	// One arrow is taken from the held stack: a stack of one is removed outright, a larger
    	// stack is reduced by one. The shot arrow carries no tag, so its hit only removes it.
    	int amount = p.getItemInHand().getAmount();
    	if (amount == 1)
    	{
    		p.getInventory().removeItem(new ItemStack[] { e.getPlayer().getInventory().getItemInHand()});
    	}else{
    		p.getItemInHand().setAmount(amount - 1);
    	}
    	p.launchProjectile(Arrow.class);
    }
//        waterPotion
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getData().equals(redHeal.getData())) {
    	 int amount = p.getItemInHand().getAmount();
         if (amount == 1)
         {
         	p.getInventory().removeItem(new ItemStack[] { p.getInventory().getItemInHand()});            
         }else{
         	p.getItemInHand().setAmount(amount - 1);
         }
        	// nextInt(40) returns 0 to 39, so the heal is 25 to 64. With 30 of 40 health and a
        	// roll of 25, 55 is not below 40, so health is set to 40.
        	int ran =random.nextInt(40)+25;
     		if(p.getHealth()+ran < p.getMaxHealth()){
     		p.setHealth(p.getHealth()+ran);
     		}else{
     			p.setHealth(p.getMaxHealth());
     		}
		Location loc = p.getLocation();
	    Firework firework = p.getWorld().spawn(loc, Firework.class);
	    FireworkMeta data = firework.getFireworkMeta();
	    data.addEffects(new FireworkEffect[]{FireworkEffect.builder()
		.withColor(Color.RED).with(FireworkEffect.Type.BALL).build()});
	    // A power-zero red ball firework plays as a visual sign of the heal.
	    data.setPower(0);
	    firework.setFireworkMeta(data);	
    }
//     Diamond Pickaxe  //
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_PICKAXE) {
        // Each of up to 10 sight blocks hurts monsters within 10 by 10 and players within 10 by 5,
        // the user included. Ranges overlap, so a monster near all 10 blocks takes 100 damage from
        // one click.
        for(Block block : p.getLineOfSight(null, 10)) {
    		block.getWorld().playEffect(block.getLocation(), Effect.SMOKE,10);
    		Entity enp=p.getWorld().spawnEntity(block.getLocation(), EntityType.FIREBALL);
    		  for (Entity et : enp.getNearbyEntities(10.0, 10.0, 10.0)) {
    			   if (et instanceof Monster)
    			   {
    			       Monster m = (Monster) et;
    			       m.damage(10.0);
    			   }
    			   if (et instanceof Player)
    			   {
    			       Player player = (Player) et;
    			       player.damage(5.0);
    			   }
    		 }
    		 enp.remove();
    		 // Power zero gives the explosion's effect without damage or block loss.
    		 p.getWorld().createExplosion(block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 0.0F, false ,false);
        }
    }

    //challenge signs
    if(e.getAction() == Action.LEFT_CLICK_BLOCK && (e.getClickedBlock().getType() == Material.WALL_SIGN || e.getClickedBlock().getType() == Material.SIGN_POST))
    {
        Block clickedBlock = e.getClickedBlock();
        
        if (clickedBlock.getType() == Material.WALL_SIGN || clickedBlock.getType() == Material.SIGN_POST)
        {
            Sign sign = (Sign) clickedBlock.getState();

            // The header is compared with its colour prefix, which onSignChangeEvent adds when the
            // sign is written, so a sign typed without that handler never matches.
            if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_RED + "挑戰王"))
            {	        

            	    String bid = sign.getLine(1);
            	    // One fight per boss id: a sign whose id already has a bossFight entry only
            	    // gets a message and the whole handler returns.
            	    if(bossFight.get(sign.getLine(1))!=null){
            	    	p.sendMessage(sign.getLine(3)+": "+"已存在");
            	    	return;
            	    }
            	    p.getServer().broadcastMessage(sign.getLine(3)+":"+"是誰在招喚我...");
            	    // The sign is marked busy and broadcast before the type is checked, so this
            	    // happens even when no branch below spawns a mob.
            	    sign.setLine(2,sign.getLine(3)+ChatColor.GOLD+"alive");
            	    sign.update();
					// Spawn point comes from Boss.<id>.mob.world, x, y and z; the world name must
					// match a loaded world.
					World wb = Bukkit.getServer().getWorld(myConfig.getString("Boss." + bid +".mob.world"));
	            	double xb = myConfig.getDouble("Boss." + bid +".mob.x"); 
	        		double yb = myConfig.getDouble("Boss." + bid +".mob.y"); 
	        		double zb = myConfig.getDouble("Boss." + bid +".mob.z"); 
 
            	    
            	if(sign.getLine(3).equalsIgnoreCase(ChatColor.LIGHT_PURPLE+ "骷髏王")){
            	    final Skeleton skeleton = (Skeleton) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.SKELETON);
            	    
    	        	bossFight.put(bid, sign);
    	        	skeleton.setCustomName(ChatColor.RED + "骷髏王");
    	        	skeleton.setCustomNameVisible(false); 
    	        //setTarget
    	        	skeleton.setTarget(p);
    	        	skeleton.setRemoveWhenFarAway(false);
    	        //To find mob is tower
           	    	skeleton.setMetadata("towerc", new FixedMetadataValue(plugins, true));
           	    	// "bossdrop" carries the id to onEntityDeathEvent, which uses it to find the
           	    	// sign, read the type name and pay the rewards.
           	    	skeleton.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(bid)));	    	        	
    	        	double maxHealth = 8000d;
    	        	skeleton.setMaxHealth(maxHealth);
    	        	skeleton.setHealth(maxHealth);

    	//Control the MOBS 
    	        	ControllableMob<Skeleton> controlled =ControllableMobs.assign(skeleton);
    	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
    	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
    	//Move!
    	controlled.getActions().callback(new Runnable() {
    		Monster boss = controlled.getEntity();
    		boolean playerAlive = true;
    		int count = 0;
    	public void run() {
				// playerAlive is cleared and set again by any player within 50. From cycle 420 on,
				// each such player takes 1000 damage and the flag is cleared again, so the fight
				// then ends through the no-player block.
				playerAlive = false;					
    			for (Entity entity : boss.getNearbyEntities(50,50,50)) {
    					if (entity instanceof Player)
    					{
    	                    final Player player = (Player)entity;
    	                    // Players near the boss get "play" metadata, so if they die
    	                    // onPlayerDeathEvent keeps their items and the respawn handler returns
    	                    // them.
    	                    player.setMetadata("play",new FixedMetadataValue(plugins, true));
    	                    playerAlive = true;
    						if(count >= 420){
    							player.sendMessage(ChatColor.RED + "骷髏王狂爆全場傷害都得死!!");
    							player.damage(1000.0);
    							playerAlive = false;
    						}
    					}
    			}
    			// Health below full means the boss has taken any damage; then every 20 cycles each
    			// player within 50 gets one exploding arrow aimed at them.
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%20 == 0){

			   		for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   if (entity instanceof Player)
						   {
								
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "骷髏王:多重爆炸箭");
						           		int h = 1;
						           		// Aim height is 1 above the feet, or 2 when the player is
						           		// 8 or more blocks away; a flying player is always aimed
						           		// at height 1.
						           		if(player.getLocation().distance(boss.getLocation()) >= 8){
						           			h = 2;
						           		}
						           		if(player.isFlying()){
						           			h = 1;
						           		}
					        			Vector v1 = boss.getLocation().toVector();
					        			Vector v2 = player.getLocation().add(0, h, 0).toVector();
					        			Vector st = v1.subtract(v2).normalize();//v1在v2的哪個方向
					        			// v1 minus v2 points from player to boss, so flipping all
					        			// three parts gives a unit vector from boss to player, and
					        			// the arrow flies at speed 1 toward them.
					        			st.setX(st.getX() * -1);
					        			st.setY(st.getY() * -1);
					        			st.setZ(st.getZ() * -1);
										Arrow arrow = boss.launchProjectile(Arrow.class);
										arrow.setShooter(boss);
										arrow.setMetadata("arrowking",new FixedMetadataValue(plugins, true));
										arrow.setVelocity(st);
				  
						   }

			    	}
    	
    			}
      //below 50% health: damage split among players standing close to the target
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.5 && boss.getTarget() instanceof Player && count%12 == 0)
    			{
    				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了冰霜之刺(請找人分攤傷害)");
    				final Player target =(Player) boss.getTarget();
    				plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
    					// counta starts at 1 for the target and adds each other player within 3.
    					// After 100 ticks every player within 10 and the target take 30/counta in
    					// integer division: two helpers give 30/3 = 10, three give 30/4 = 7.
    					int counta = 1;
    				    public void run()
    				    {
    				 		   for (Entity ent : target.getNearbyEntities(3.0, 3.0, 3.0)) {
    							   if (ent instanceof Player)
    							   {
    							       counta++;
    							   }
    				 		    }
    				 		   for (Entity ent : target.getNearbyEntities(10.0, 10.0, 10.0)) {
    							   if (ent instanceof Player)
    							   {
    								   Player pla = (Player) ent;
    								   pla.damage(30/counta);
    							   }
    				 		    }
    				 		  target.damage(30/counta);
    		              
	    		    }

	    			}, 2*50L);
    		
	    		}	
    			
  //below 80% health: blindness on the target and players near it
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%13 == 0)
    			{   			
    				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了黑霧!");   				
    				final Player target =(Player) boss.getTarget();
    			    	    plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable()
    			    	    {
    			    	    public void run()
    			    	    {
    			    	    	   // After 100 ticks the target and players within 5 of it get
    			    	    	   // blindness for 40 ticks at amplifier 1.
    			    	    	   PotionEffect pe = new PotionEffect(PotionEffectType.BLINDNESS, 20 * 2,1);
    			    	    	   target.addPotionEffect(pe);
    				    		   for (Entity ent : target.getNearbyEntities(5.0, 5.0, 5.0)) {
    				   				   if (ent instanceof Player)
    				   				   {
    				   				       Player pla = (Player) ent;
    				   				       pla.addPotionEffect(pe);
    				   				   }
    				    		 }

    							}
    			    	    
    			    	      }, 2*50L);
    			}

  //below 20% health: lightning on players close to the boss
  			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.2 && boss.getTarget() instanceof Player && count%20 == 0)
    			{
    				Location loc = boss.getLocation();
    				for (Entity ent : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
    					   if (ent instanceof Player)
    					   {
    					       Player pla = (Player) ent;
					    	   pla.sendMessage(ChatColor.RED + "骷髏王即將施放閃電風暴");
    					   }
    		 		}
    			    	   // The storm runs first after 100 ticks, then every 10 ticks, and
    			    	   // cancels on its sixth run; each run strikes lightning at every player
    			    	   // within 5 of the boss.
    			    	   skeletonBossAE = new BukkitRunnable()
    			    	   {
    			    		   int countb = 0;
    			    		   public void run()
    			    		   {
    			    			   	// The boss is pinned to the spot taken when the skill fired.
    			    			   	// onEntityDamageEvent cancels lightning damage to skeletons,
    			    			   	// zombies and creepers, so the boss is not hurt by its own
    			    			   	// strikes.
    			    			   	boss.teleport(loc);
		    			    	   for (Entity ent : boss.getNearbyEntities(5.0, 5.0, 5.0))
		    			    	   {
		    			    		   if (ent instanceof Player)
		    			    		   {
		    			    	    	   boss.getWorld().strikeLightning(ent.getLocation());
				
		    			    	       }
		    			    	   }
			    				   countb++;

	        	        		 if(countb == 6){

	        	        			 cancel();

	        	        		 } 
    			    		   }
    			    	   }.runTaskTimer(plugins, 2*50L, 10L);
    			}  
  			//no player left nearby: the boss leaves and the sign is reset
  			if(!playerAlive){
  				boss.getServer().broadcastMessage(ChatColor.RED + "骷髏王群壓眾生 ，多練個幾年在找我挑戰吧");
  				boss.remove();
  				bossFight.get(bid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
  				bossFight.get(bid).update();
  				bossFight.remove(bid);
  			}
  			count++;
  			controlled.getActions().wait(20);
  			controlled.getActions().callback(this);
    		  }
    	    	
    	    });  
  //Target player
    	        AITargetNearest behavior = new AITargetNearest(4, 20, true, 100);
    	        controlled.getAI().addBehavior(behavior);
            } 	
            else if(sign.getLine(3).equalsIgnoreCase(ChatColor.LIGHT_PURPLE+ "殭屍王")){
        	    final Zombie zombie = (Zombie) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.ZOMBIE);
        	    
	        	bossFight.put(bid, sign);
	        	zombie.setCustomName(ChatColor.RED + "殭屍王");
	        	zombie.setCustomNameVisible(false); 
	        //setTarget
	        	zombie.setTarget(p);
	        	zombie.setRemoveWhenFarAway(false);
	        //To find mob is tower
       	    	zombie.setMetadata("towerc", new FixedMetadataValue(plugins, true));
       	    	zombie.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(bid)));	    	        	
	        	double maxHealth = 8000d;
	        	zombie.setMaxHealth(maxHealth);
	        	zombie.setHealth(maxHealth);

	//Control the MOBS 
	        	ControllableMob<Zombie> controlled =ControllableMobs.assign(zombie);
	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
	//Move!
	controlled.getActions().callback(new Runnable() {
		Monster boss = controlled.getEntity();
		boolean playerAlive = true;
		int count = 0;
	public void run() {
			playerAlive = false;					
			for (Entity entity : boss.getNearbyEntities(50,50,50)) {
					if (entity instanceof Player)
					{
	                    Player player = (Player)entity;
	                    player.setMetadata("play",new FixedMetadataValue(plugins, true));
	                    playerAlive = true;
						if(count >= 420){
							player.sendMessage(ChatColor.RED + "殭屍王狂爆全場傷害都得死!!");
							player.damage(1000.0);
							playerAlive = false;
						}
					}
			}
			// Every 15 cycles once damaged, the block at the target's feet is saved and turned
			// into a torch, and a pulse timer starts there.
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%15 == 0){//100%
				Entity target =  boss.getTarget();
				if(target instanceof Player)
				{
					final Player player = (Player)target;
					player.sendMessage(ChatColor.RED + "殭屍王:流沙陷阱");
					Location locp = player.getLocation();
					// The state is taken before the torch is set so that update(true) can force
					// the old block back even though the type has changed.
					final BlockState under = locp.getBlock().getState();
					player.getLocation().getBlock().setTypeId(Material.TORCH.getId());
			    	            zombieBossAE  = new BukkitRunnable()
			    	            {
			    	            int count = 0;
			    	            public void run()
			    	            {
			    	            	// Pulses come every 10 ticks, the first after 10; each spawns
			    	            	// a helper egg at the cast point and hurts players within 3 of
			    	            	// it by 2. The point does not follow the player, so ten pulses
			    	            	// deal at most 20 to someone who stays.
			    	            	Entity egg=player.getWorld().spawnEntity(locp, EntityType.EGG);
			    				    for (Entity ent : egg.getNearbyEntities(3.0, 3.0, 3.0))
			    					{
			    						if (ent instanceof Player)
			    						{
			    							    				    	           
			    				    	   Player pla = (Player) ent;
			    				    				pla.damage(2.0);
			    				    			
			    						}
			    				   }
			    				    egg.remove();
			    				    count++;		    
			           		 if(count >= 10){
			           			 // After the tenth pulse the block under the trapped player is set
			           			 // back to what it was.
			           			 under.update(true);
			           			 cancel();
			           		 } 
			    	            }
			    	      }.runTaskTimer(plugins, 1L*10, 1L*10);
				}
			}
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%17 == 0)//80%
			{
				// nextInt(5)-2 gives -2 to 2 on each axis, so the plate lands on one of the 25
				// spots around the boss at its foot height.
				int ranx =random.nextInt(5)-2;
				int ranz =random.nextInt(5)-2;
				Location flocb = boss.getLocation().add(ranx,0,ranz);
				// The block is placed only if that spot is air. Otherwise every player
				// within 50 takes 5 damage at once instead.
				if(boss.getLocation().add(ranx,0,ranz).getBlock().getTypeId() == Material.AIR.getId()){
					boss.getLocation().add(ranx,0,ranz).getBlock().setTypeId(Material.GOLD_PLATE.getId());
 	 		    	for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0))
 	 		    	{
 	 			       if (entity instanceof Player)
 	 			       {	 				
 	 			       	Player player = (Player) entity;
 	 			    					player.sendMessage(ChatColor.RED + "殭屍王:神奇方塊");
 	 			     }
 	 		    	}
		    	        		  //everyone nearby is hurt unless a player stands on the block
		    	        		  zombieBossSAE  = new BukkitRunnable()
		    	        		  {
		    	        		  		// Starts after 100 ticks, then every 10 ticks for 10 runs.
		    	        		  		// Each run checks for a player within 3 of the plate; if
		    	        		  		// none, every player within 50 takes 2, up to 20 over the
		    	        		  		// skill.
		    	        		  		int count = 0;
		    	        		  		public void run()
		    	        		  		{
		    	        		  		  boolean gplayer = false;
						    	          Entity egg=boss.getWorld().spawnEntity(flocb, EntityType.EGG);
		    				    	      for (Entity ent : egg.getNearbyEntities(3.0, 3.0, 3.0))
		    					    	      {
		    							    	  	if (ent instanceof Player)
		    							    	  	{
		    							    	  		gplayer = true;
		    							    	  	} 
		    				    					  
		    						      }
		    				    	      egg.remove();
		    				    	     if(gplayer == false){
		    				    	      for (Entity e : boss.getNearbyEntities(50.0, 50.0, 50.0))
		    				                  {
		    				    	  	   		 if (e instanceof Player)
		    				    	  	   		 {
		    				    	  	   			 Player p1 = (Player) e;
		    				    	  	   			 p1.damage(2.0);
		    				    	  	   		 } 
		    				    	  	  }
		    				    	     }
		    				    	     count++;
		    				    	 if(count == 10){
		    				    		 // After the tenth run the plate spot is set to air,
		    				    		 // whatever stands there then.
		    				    		 flocb.getBlock().setTypeId(Material.AIR.getId());
		    				    		 cancel();
		    				    	 }
		    				    	
		    		     		 	  }
			        		  }.runTaskTimer(plugins, 5L*20, 1L*10);
				}
				else{
					 for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0))
		   				    	  	   	 {
		   				    	  	   		 if (entity instanceof Player)
		   				    	  	   		 {
		   				    	  	   			 Player player = (Player) entity;
		    				    	  	   			player.sendMessage(ChatColor.RED + "殭屍王:神奇方塊(招喚不出來)全場傷害5");
		    				    	  	   			player.damage(5.0);
		   				    	  	   		 } 
		   				    	  	  }
				}
			}
			// Every 12 cycles below half health, a timer starts after 100 ticks and fires one
			// tagged arrow at the target every 4 ticks, stopping after the fifth.
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.5 && boss.getTarget() instanceof Player && count%12 == 0){//50%
				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了注視");
				final Player target =(Player) boss.getTarget();
						    	            zombieBossSingle =new BukkitRunnable()
						    	            {
						    	            int count = 0;
						    	            public void run()
						    	            {
												int h = 1;
												if(target.getLocation().distance(boss.getLocation()) >= 8){
													h = 2;
												}
												if(target.isFlying()){
													h = 1;
												}
												Vector v1 = boss.getLocation().toVector();
												Vector v2 = target.getLocation().add(0, h, 0).toVector();
												Vector st = v1.subtract(v2).normalize();
												st.setX(st.getX() * -1);
												st.setY(st.getY() * -1);
												st.setZ(st.getZ() * -1);
												// The "arrowking" tag makes each hit explode in
												// onProjectileHitEvent.
												Arrow arrow = boss.launchProjectile(Arrow.class);
												arrow.setShooter(boss);
												arrow.setMetadata("arrowking",new FixedMetadataValue(plugins,
														true));
												arrow.setVelocity(st);
											
										   		 count++;
										   		 if(count == 5){
										   			cancel();
										   		 }
						    	            }
						    	      }.runTaskTimer(plugins, 5L*20, 4L);//5s 0.2s
		   	
			}
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%13 == 0)//80%
			{   			
				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了緩術!");
				
				final Player target =(Player) boss.getTarget();
			    	    plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable()
			    	    {
			    	    public void run()
			    	    {
			    	    	   // Slowness for 100 ticks at amplifier 1 goes to the target and
			    	    	   // players within 5, applied 100 ticks after the cast.
			    	    	   PotionEffect pe = new PotionEffect(PotionEffectType.SLOW, 20 * 5,1);
			    	    	   target.addPotionEffect(pe);
				    		   for (Entity ent : target.getNearbyEntities(5.0, 5.0, 5.0)) {
				   				   if (ent instanceof Player)
				   				   {
				   				       Player pla = (Player) ent;
				   				       pla.addPotionEffect(pe);
				   				   }
				    		 }

							}
			    	    
			    	      }, 2*50L);
			}
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.2 && boss.getTarget() instanceof Player && count%14 == 0)
			{
				Location loc = boss.getLocation();
				for (Entity ent : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
					   if (ent instanceof Player)
					   {
					       Player pla = (Player) ent;
				    	   pla.sendMessage(ChatColor.RED + "殭屍王即將施放閃電之鞭");
					   }
		 		}
			    	   // Starts after 60 ticks, every 20 ticks, three runs. Each run moves the
			    	   // boss along each block in its view up to 10 away, striking lightning at
			    	   // each, then returns it to the spot taken at cast time.
			    	   zombieBossfinal = new BukkitRunnable()
			    	   {
			    		   int countb = 0;
			    		   public void run()
			    		   {
			    			   for (Block block : boss.getLineOfSight(null, 10)) {
			    		    		boss.teleport(block.getLocation());
			    		    		boss.getWorld().strikeLightning(block.getLocation());
			    	           	
									
			    		    } 
			    			   	boss.teleport(loc);
		    			   countb++;
     	        		 if(countb == 3){
     	        			cancel();
     	        		 } 
			    		   }
			    	   }.runTaskTimer(plugins, 3*20L, 20L);
			}
			//no player left nearby: the boss leaves and the sign is reset
			if(!playerAlive){
				boss.getServer().broadcastMessage(ChatColor.RED + "殭屍王群壓眾生 ，多練個幾年在找我挑戰吧");
				boss.remove();
				bossFight.get(bid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
				bossFight.get(bid).update();
				bossFight.remove(bid);
			}
			count++;
			controlled.getActions().wait(20);
			controlled.getActions().callback(this);
  	      }
	});
//target player
	AITargetNearest behavior = new AITargetNearest(4, 20, true, 100);
	controlled.getAI().addBehavior(behavior);
    }
            else if(sign.getLine(3).equalsIgnoreCase(ChatColor.LIGHT_PURPLE+ "苦力怕王")){
        	    final Creeper creeper = (Creeper) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.CREEPER);
        	    
	        	bossFight.put(bid, sign);
	        	creeper.setCustomName(ChatColor.RED + "苦力怕王");
	        	creeper.setCustomNameVisible(false); 
	        //setTarget
	        	creeper.setTarget(p);
	        	creeper.setRemoveWhenFarAway(false);
	        //To find mob is tower
       	    	creeper.setMetadata("towerc", new FixedMetadataValue(plugins, true));
       	    	creeper.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(bid)));	    	        	
	        	double maxHealth = 8000d;
	        	creeper.setMaxHealth(maxHealth);
	        	creeper.setHealth(maxHealth);

	//Control the MOBS 
	        	ControllableMob<Creeper> controlled =ControllableMobs.assign(creeper);
	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
	//Move!
	controlled.getActions().callback(new Runnable() {
		Monster boss = controlled.getEntity();
		boolean playerAlive = true;
		int count = 0;
	public void run() {
			playerAlive = false;					
			for (Entity entity : boss.getNearbyEntities(50,50,50)) {
					if (entity instanceof Player)
					{
	                    Player player = (Player)entity;
	                    player.setMetadata("play",new FixedMetadataValue(plugins, true));
	                    playerAlive = true;
						if(count >= 420){
							player.sendMessage(ChatColor.RED + "苦力怕王狂爆全場傷害都得死!!");
							player.damage(1000.0);
							playerAlive = false;
						}
					}
			}
			// Every 5 cycles once damaged, each player within 50 gets an arrow that is shot from
			// the boss and then moved 10 blocks above their head.
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%5 == 0){

			   		for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   if (entity instanceof Player)
						   {
								
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "苦力怕王:落石(小心你頭上)");
						           		int h = 1;
					        			// Both points sit over the player, 10 and 1 blocks up, so
					        			// v1 minus v2 is (0, 9, 0), normalised to (0, 1, 0) and
					        			// flipped to (0, -1, 0): the arrow drops straight down.
					        			Vector v1 = player.getLocation().add(0,10,0).toVector();
					        			Vector v2 = player.getLocation().add(0, h, 0).toVector();
					        			Vector st = v1.subtract(v2).normalize();
					        			st.setX(st.getX() * -1);
					        			st.setY(st.getY() * -1);
					        			st.setZ(st.getZ() * -1);
										Arrow arrow = boss.launchProjectile(Arrow.class);
										arrow.teleport(player.getLocation().add(0,10,0));
										arrow.setShooter(boss);
										arrow.setMetadata("arrowking",new FixedMetadataValue(plugins, true));
										arrow.setVelocity(st);
				  
						   }

			    	}
    	
    			}
//below 50% health: damage split among players standing close to the target
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.5 && boss.getTarget() instanceof Player && count%12 == 0)
    			{
    				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了冰霜之刺");
    				final Player target =(Player) boss.getTarget();
    				plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
    					int counta = 1;
    				    public void run()
    				    {
    				 		   for (Entity ent : target.getNearbyEntities(3.0, 3.0, 3.0)) {
    							   if (ent instanceof Player)
    							   {
    							       counta++;
    							   }
    				 		    }
    				 		   for (Entity ent : target.getNearbyEntities(10.0, 10.0, 10.0)) {
    							   if (ent instanceof Player)
    							   {
    								   Player pla = (Player) ent;
    								   // Same split as the skeleton's version with a base of 15: a
    								   // target with one other player within 3 gives counta 2, so
    								   // each takes 15/2 = 7.
    								   pla.damage(15/counta);
    							   }
    				 		    }
    				 		  target.damage(15/counta);
    		              
	    		    }

	    			}, 2*50L);
    		
	    		}			
//怪物每少30%血量 生怪
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.7 && boss.getTarget() instanceof Player && count%18 == 0)
    			{
  // Every 18 cycles below 70% health, creepers within 50 are counted and removed, then the boss
  // heals from that count. Minions spawned in one pass are counted and removed on the next.
  int countCreeper = 0;
    				for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   if (entity instanceof Creeper)
						   {
						       countCreeper++;
						       entity.remove();
						   }
						   if (entity instanceof Player)
						   {
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "苦力怕王:小樓樓們讓我重生吧");
				    		   // One minion with 100 health spawns at each nearby player's feet;
				    		   // the "towerc" tag keeps its chunk loaded and changes its explosion
				    		   // in onExplosionPrimeEvent.
				    		   Creeper minion = (Creeper) player.getWorld().spawnEntity(player.getLocation(), EntityType.CREEPER);
				           	   minion.setMetadata("towerc", new FixedMetadataValue(plugins, true));
				           	   double maxHealth = 100d;
				           	   minion.setMaxHealth(maxHealth);
				           	   minion.setHealth(maxHealth);	          
	
						   }
	    			}
						   // The boss heals by countCreeper × 5% of its current health, capped at max
						   // health. At 2000 health with 2 removed, that is +200.
						   if(boss.getMaxHealth() < boss.getHealth()+(countCreeper*(boss.getHealth()*0.05))){
							   boss.setHealth(boss.getMaxHealth());
						   }else{
						   boss.setHealth(boss.getHealth()+(countCreeper*(boss.getHealth()*0.05)));
						   }
				 		    }
  //below 80% health: blindness on the target and players near it
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%13 == 0)
    			{   			
    				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了彈暮!");
    				
    				final Player target =(Player) boss.getTarget();
    			    	    plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable()
    			    	    {
    			    	    public void run()
    			    	    {
    			    	    	   // Blindness here lasts 60 ticks at amplifier 1, for the target
    			    	    	   // and players within 5 of it.
    			    	    	   PotionEffect pe = new PotionEffect(PotionEffectType.BLINDNESS, 20 * 3,1);
    			    	    	   target.addPotionEffect(pe);
    				    		   for (Entity ent : target.getNearbyEntities(5.0, 5.0, 5.0)) {
    				   				   if (ent instanceof Player)
    				   				   {
    				   				       Player pla = (Player) ent;
    				   				       pla.addPotionEffect(pe);
    				   				   }
    				    		 }

							}
    			    	    
    			    	      }, 2*50L);
    			}

  //below 20% health: each player takes more damage the more entities stand near them
  			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.2 && boss.getTarget() instanceof Player && count%20 == 0)
    			{
    				for (Entity ent : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
    					   if (ent instanceof Player)
    					   {
    					       Player pla = (Player) ent;
					    	    pla.sendMessage(ChatColor.RED + "苦力怕王即將施放祕法牢籠");
    					   }
    		 		}
    			    	   creeperBossfinal = new BukkitRunnable()
    			    	   {
    			    		   int countb = 0;
    			    		   public void run()
    			    		   {
    			    			   	
		    			    	   for (Entity ent : boss.getNearbyEntities(50.0, 50.0, 50.0))
		    			    	   {
		    			    		   if (ent instanceof Player)
		    			    		   {
		    			    	    	   // countplayer starts at 1 and counts every entity
		    			    	    	   // within 3 of the player, not just players. With two
		    			    	    	   // mobs beside them a player takes 15 per run; four runs
		    			    	    	   // 10 ticks apart after a 60-tick delay give 60.
		    			    	    	   int countplayer = 1;			    			    	    	   
		    			    	    	   for (Entity entp : ent.getNearbyEntities(3.0, 3.0, 3.0))
		    			    	    	   {
		    			    	    		   countplayer++;
		    			    	    	   }
		    			    	    	   ((Damageable) ent).damage(5*countplayer);
				
		    			    	       }
		    			    	   }
			    				   countb++;

	        	        		 if(countb == 4){
	        	        			 cancel();
	        	        		 } 
			    			    	   
    			    		   }
    			    	   }.runTaskTimer(plugins, 3*20L, 10L);
    			}  
  			//no player left nearby: the boss leaves and the sign is reset
  			if(!playerAlive){
  				boss.getServer().broadcastMessage(ChatColor.RED + "苦力怕王群壓眾生 ，多練個幾年在找我挑戰吧");
  				boss.remove();
  				bossFight.get(bid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
  				bossFight.get(bid).update();
  				bossFight.remove(bid);
  			}
  			count++;
  			controlled.getActions().wait(20);
  			controlled.getActions().callback(this);
     		  }
    	
    	    });  
  //Target player
    	        AITargetNearest behavior = new AITargetNearest(4, 20, true, 100);
    	        controlled.getAI().addBehavior(behavior);
    }
            }
//創始塔
            if(sign.getLine(0).equalsIgnoreCase(ChatColor.GREEN + "無限之塔"))
            {    	 
            	final String tid = sign.getLine(1);
            	if(towerPlayer.get(sign.getLine(1))!=null){
            		p.sendMessage(ChatColor.RED+"玩家: " + towerPlayer.get(tid) + " 正在爬塔中...");
            		return;
            	}
            	sign.setLine(2,ChatColor.GOLD+"有玩家正在爬塔");
            	sign.update();
	        	// The player is moved to Tower.<id>.player.* and the first zombie spawns at
	        	// Tower.<id>.mob.*, both read from the config.
	        	World w = Bukkit.getServer().getWorld(myConfig.getString("Tower." + tid + ".player.world"));
	        	double x = myConfig.getDouble("Tower." + tid + ".player.x");
	        	double y = myConfig.getDouble("Tower." + tid + ".player.y");
	        	double z = myConfig.getDouble("Tower." + tid + ".player.z");
	        	
	        	World wb = Bukkit.getServer().getWorld(myConfig.getString("Tower." + tid +".mob.world"));
            	double xb = myConfig.getDouble("Tower." + tid +".mob.x"); 
        		double yb = myConfig.getDouble("Tower." + tid +".mob.y"); 
        		double zb = myConfig.getDouble("Tower." + tid +".mob.z"); 
	        	
	        	p.teleport(new Location(w, x, y, z));
        	    final Zombie zom = (Zombie) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.ZOMBIE);
	        	
        	    // All four tower maps are keyed by the tower id; the end paths below clear
        	    // towerLocation and towerPlayer and remove the stored entity.
        	    towerSign.put(tid, sign);
	        	towerLocation.put(tid  ,p.getLocation());
	        	towerPlayer.put(tid, p.getName());
	        	towerEntity.put(tid, zom);
	        	zom.setCustomName(ChatColor.GOLD + "無限之塔Lv.1");
	        	zom.setCustomNameVisible(false); 
	        	zom.setMetadata("towerc", new FixedMetadataValue(plugins, true));
	         	// Layer 1 on the mob is what inTowerMob reads on death to build layer 2.
	         	zom.setMetadata("towerlayer", new FixedMetadataValue(plugins, 1));
	         	zom.setMetadata("towerid", new FixedMetadataValue(plugins, String.valueOf(tid)));
	         	zom.setTarget(p);
	         	zom.setRemoveWhenFarAway(false);
	         	// "towerplay" on the player makes onPlayerDeathEvent keep items and lets
	         	// onPlayerRespawnEvent clear the tower by id.
	         	p.setMetadata("towerplay", new FixedMetadataValue(plugins, String.valueOf(tid)));
	         	
	         	// The first layer has 20 health; later layers are sized in inTowerMob.
	         	double maxHealth = 20;
	         	zom.setMaxHealth(maxHealth);
	         	zom.setHealth(maxHealth);
	         	//Control the MOBS 
	 			ControllableMob<Zombie> controlledZombie =ControllableMobs.assign(zom);
	 			//Move!	
	 			controlledZombie.getActions().callback(new Runnable() {
	 		    // Each cycle ends the climb if the player is offline, dead, or the mob's target is
	 		    // 30 or more blocks away. Returning without calling callback again stops the loop;
	 		    // only the distance path strips "towerplay" here.
	 		    public void run() {
	 			if(!plugins.getServer().getOfflinePlayer(towerPlayer.get(tid)).isOnline()){
	 				controlledZombie.getEntity().remove();
	 				towerLocation.remove(tid);
	 				towerPlayer.remove(tid);
	 				towerEntity.get(tid).remove();
	 				towerSign.get(tid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(tid).update();
	 				return;
	 			}
	 			if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isDead()){
	 				controlledZombie.getEntity().remove();
	 				towerLocation.remove(tid);
	 				towerPlayer.remove(tid);
	 				towerEntity.get(tid).remove();
	 				towerSign.get(tid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(tid).update();
	 				return;
	 			}
	 			if(controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 30 && controlledZombie.getEntity().getTarget() instanceof Player){
	 				controlledZombie.getEntity().remove();
					plugins.getServer().getPlayer(towerPlayer.get(tid)).removeMetadata("towerplay", plugins);
	 				towerLocation.remove(tid);
	 				towerPlayer.remove(tid);
	 				towerEntity.get(tid).remove();
	 				towerSign.get(tid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(tid).update();
	 				return;
	 			}
	 			controlledZombie.getActions().wait(20);
	 	        controlledZombie.getActions().callback(this);
	 		    }
	 		});  
	 			//target player
	 	        AITargetNearest behavior = new AITargetNearest(4, 20, true, 100);
	 	        controlledZombie.getAI().addBehavior(behavior);
	        	// Returning here skips the bow block below for this click.
	        	return;
            }
        }
    }
//        bow
        if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.BOW && check.getOrDefault(p.getName(), true)) {
        	// Five arrows 5 ticks (0.25 s) apart, the first after 5 ticks, each tagged "arrow".
        	// The timer cancels itself after the fifth arrow.
        	bowVolley = new BukkitRunnable()
            {int count = 0;
            	public void run()
            	{
    				Arrow arrowstraight = p.launchProjectile(Arrow.class);
    				arrowstraight.setShooter(p);
    				arrowstraight.setMetadata("arrow",new FixedMetadataValue(plugins, true));
		    		count++;
		    		if(count == 5){
		    			cancel();
		    		}
            	}
            }.runTaskTimer(plugins, 1L*5, 1L*5);// 0.25s 0.25s
        	if(check.getOrDefault(p.getName(), true)){
        		check.put(p.getName(), false);
            	start.put(p.getName(), System.currentTimeMillis());
        	}
    	  }
        // The bow cooldown is only re-armed from inside this handler, so it ends on the player's
        // first interact event more than 5000 ms after their last volley, not on a timer. A volley at t=0
        // followed by a click at t=4.9 s stays blocked; a click at t=5.1 s re-arms it, and the
        // next click fires.
        if(System.currentTimeMillis() - start.getOrDefault(p.getName(), 0L) > 1L*5000){
            check.put(p.getName(), true);
        }
    }
/**
 * 事件管理
 */
		 
		@EventHandler
		 public void onExplosionPrimeEvent(ExplosionPrimeEvent e){
			 // Only creepers with "towerc" are changed: the native blast is cancelled and a power
			 // 2 explosion that neither burns nor breaks blocks is made in its place.
			 if(e.getEntity() instanceof Creeper){
				 	if(e.getEntity().hasMetadata("towerc")){
				 		
				 		Creeper creeper = (Creeper) e.getEntity();
				 		e.getEntity().getWorld().createExplosion(creeper.getLocation().getX(),creeper.getLocation().getY(),creeper.getLocation().getZ(),2.0F,false,false);
				 		e.setCancelled(true);
			 }
			 
		 }
}
		@EventHandler
		public void onProjectileHitEvent(ProjectileHitEvent e){
			
			 // Tagged arrows make a power 2 explosion that breaks nothing and add 0.5 damage to
			 // each player within 5; onEntityDamageEvent cancels explosion damage to creepers,
			 // zombies and skeletons.
			 if(e.getEntity().hasMetadata("arrowking")){
				 Location lo = e.getEntity().getLocation();
				 e.getEntity().getWorld().createExplosion(lo.getX(),lo.getY(),lo.getZ(),2.0F,false,false);
				 for(Entity entity : e.getEntity().getNearbyEntities(5.0,5.0,5.0)){
					 if(entity instanceof Player){
						Player p = (Player) entity;
						p.damage(0.5f);
					 }
				 }
			 }
			 // A volley arrow from the bow calls down 25 arrows from 10 blocks above its hit
			 // point, on the same 5x5 grid with spacing 2 as the snow rain.
			 if(e.getEntity().hasMetadata("arrow")){
				
				 Location lo = e.getEntity().getLocation();
				 lo.setY(lo.getY()+10.0);
				 double ax[] = {
						 lo.getX()-4, lo.getX()-4, lo.getX()-4, lo.getX()-4 ,lo.getX()-4,
						 lo.getX()-2, lo.getX()-2, lo.getX()-2, lo.getX()-2 ,lo.getX()-2,
						 lo.getX()  , lo.getX()  , lo.getX()  , lo.getX()   ,lo.getX(),
						 lo.getX()+2, lo.getX()+2, lo.getX()+2, lo.getX()+2 ,lo.getX()+2,
						 lo.getX()+4, lo.getX()+4, lo.getX()+4, lo.getX()+4 ,lo.getX()+4
				 };
				 double az[] = {
						 lo.getZ()+4,lo.getZ()+2 ,lo.getZ(), lo.getZ()-2 ,lo.getZ()-4,
						 lo.getZ()+4,lo.getZ()+2 ,lo.getZ(), lo.getZ()-2 ,lo.getZ()-4,
						 lo.getZ()+4,lo.getZ()+2 ,lo.getZ(), lo.getZ()-2 ,lo.getZ()-4,
						 lo.getZ()+4,lo.getZ()+2 ,lo.getZ(), lo.getZ()-2 ,lo.getZ()-4,
						 lo.getZ()+4,lo.getZ()+2 ,lo.getZ(), lo.getZ()-2 ,lo.getZ()-4
				 };
				 for(int a=0;a<25;a++){
					 lo.setX(ax[a]);lo.setZ(az[a]);
					// Rain arrows fall at velocity (0, -5, 0), speed 0.6 and spread 12, and keep
					// the volley's shooter. They carry no tag, so their hits spawn no further
					// rain; five volley arrows give 125.
					Arrow ar =e.getEntity().getWorld().spawnArrow(lo,new Vector(0,-5,0),0.6F,12);
					ar.setShooter(e.getEntity().getShooter());
					
				 }
			}
			 // Each snowball hit gives slowness for 600 ticks at amplifier 5 to players and
			 // creatures within 1 block.
			 if(e.getEntity().hasMetadata("snowRain")){
				 for(Entity entity : e.getEntity().getNearbyEntities(1.0,1.0,1.0)){
					 PotionEffect pe = new PotionEffect(PotionEffectType.SLOW, 600, 5);
					 if(entity instanceof Player){
						Player p = (Player) entity;
						p.addPotionEffect(pe);
					 }
					 if(entity instanceof Creature){
							Creature c = (Creature) entity;
							c.addPotionEffect(pe);
						 }
				 }
			 }
			 // Fireballs from the iron sword bring lightning where they land.
			 if(e.getEntity().hasMetadata("fireball")){
				 e.getEntity().getWorld().strikeLightning(e.getEntity().getLocation());
			 }

			
			// Every arrow is removed on hit, tagged or not, after its effects above are applied.
			if(e.getEntity().getType().equals(EntityType.ARROW)){
			    e.getEntity().remove();  
			}
		}
	/**
	 * 玩家移動時，把離得太遠的馬傳送回玩家身邊
	 */
	@EventHandler
	public void onPlayerMoveEvent(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if(myConfig.getConfigurationSection("players."+p.getName()) == null){
			return;
		}
		// Any exception in the lookup is swallowed and the move goes on, for example when the
		// horse section is missing or the player and horse are in different worlds.
		try{
		Boolean pb = myConfig.getConfigurationSection("players."+p.getName()+".horse").getBoolean("spawn");
		if(pb == true){
			// The horse is pulled to the player once it is more than 10 blocks away, checked on
			// every move.
			double distancep = p.getLocation().distance(horsehm.get(p.getName()).getLocation());
			if(distancep > 10 && horsehm.get(p.getName()) != null){
				horsehm.get(p.getName()).teleport(p);
			}
		}
		 
		}catch(Exception e1){
			
		}
	}		
		
		@EventHandler
		public void onHit(EntityDamageByEntityEvent e) {
			
			Entity damager = e.getDamager();
			Entity victim = e.getEntity();
			// One roll from 1 to 100 serves every chance below. A check of roll > 100 - chance
			// fires on the top chance values: chance 10 passes on 91 to 100. Two effects with
			// equal chances always fire together.
			int randomNumber = random.nextInt(100)+1;

     		if( damager instanceof Player ){
     			//屬性武器
     			if(victim instanceof Creature)
     			{
     				// Levelled weapons add level × WeaponPerLevel. After the try block the damage
     				// is divided by 100/(100 - PlayerHitMonsterReduce) in integer maths: 50
     				// divides by 2, while 30 gives 100/70 = 1 and no reduction.
     				try{
     		    	 if(!((Player) e.getDamager()).getItemInHand().getType().equals(Material.AIR) 
     		    			&& ((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName() != null){
     		    		int level=0;
     		    		// The level is the digit at index 1 of the display name and must be a key
     		    		// in that weapon's level table. Missing meta or a non-digit throws, and
     		    		// the empty catch leaves the damage as it was.
     		    		if(weapon.get(Integer.toString(((Player) e.getDamager()).getItemInHand().getTypeId())).containsKey(Integer.parseInt(((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName().substring(1, 2)))) {
     		    			 level = Integer.parseInt(((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName().substring(1, 2));
     		    			e.setDamage(e.getDamage()+level*myConfig.getInt("WeaponPerLevel"));
     		    		}
     		    	 }}catch(Exception e1){
     		    	}
     				//傷害減免
     				e.setDamage(e.getDamage()/(100/(100-myConfig.getInt("PlayerHitMonsterReduce"))));
     			}//玩家
     			 else if(victim instanceof Player){
     				Player p = (Player) victim;
     				for (ItemStack itemst : p.getEquipment().getArmorContents()) {
     					try{
     			    	 // Each armour piece reduces the damage in turn. When the damage does not
     			    	 // exceed the piece's level × ArmorPerLevel, the damage is set to 0.1 instead.
     			    	 if(itemst.getType() != Material.AIR && itemst.getItemMeta().getDisplayName() != null){
     			    		if(armor.get(Integer.toString(itemst.getTypeId())).containsKey(Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2)))) {
     			    			int level = Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2));
     			    			if(e.getDamage()-level*myConfig.getInt("ArmorPerLevel") > 0){
     			    			e.setDamage(e.getDamage() - level*myConfig.getInt("ArmorPerLevel"));
     			    			}else{
     			    				e.setDamage(0.1);
     			    			}
     			    		}
     			    	 }}catch(Exception e1){
     			    	}
     			    }
     				// PvP damage is divided by 100/PlayerHitPlayerReduce in integer maths: 50
     				// halves it, 25 quarters it, and 60 gives 100/60 = 1, which leaves it
     				// unchanged.
     				e.setDamage(e.getDamage()/(100/myConfig.getInt("PlayerHitPlayerReduce")));
     			}
     			// These buffs go to the attacker for any victim type; their amplifier is damage/3
     			// truncated, so 9.5 damage gives amplifier 3 for 200 ticks.
     			Player p=((Player) damager).getPlayer();
     			if(randomNumber > 100 - myConfig.getInt("perHitAbsorptionChance")){
     			   p.addPotionEffect(new PotionEffect(PotionEffectType.ABSORPTION, 200, (int) (e.getDamage()/3)));
     			}
     			if(randomNumber > 100 - myConfig.getInt("perHitHealthBoostChance")){
     				PotionEffect pe = new PotionEffect(PotionEffectType.HEALTH_BOOST, 200, (int) (e.getDamage()/3));
     				p.addPotionEffect(pe);
     			}
     		
     		}else if( damager instanceof Monster && victim instanceof Player){
     			Player p=((Player) victim).getPlayer();
     			//怪物攻擊方式(減速機率(面板))
     			if(randomNumber > 100 - myConfig.getInt("MonsterHitSlowChance")){
     			   p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 200, (int) (e.getDamage()/3)));
     			}
     			if(randomNumber > 100 - myConfig.getInt("MonsterHitBlindnessChance")){
     				PotionEffect pe = new PotionEffect(PotionEffectType.BLINDNESS, 200, 10);
     				p.addPotionEffect(pe);
     			}
     			// Mobs tagged "damage" deal that amount again through a direct damage call beside
     			// the event, set by monsterLevel, monsterBoss and the tower skeleton and giant.
     			if(damager.hasMetadata("damage")){
     				p.damage(damager.getMetadata("damage").get(0).asInt());
     			}
     			// This loop subtracts the bare level with no ArmorPerLevel factor, and it skips a
     			// piece when that would leave damage at or below zero, or when it is not a levelled
     			// armour piece.
     			for (ItemStack itemst : p.getEquipment().getArmorContents()){
     				try{
     				if(itemst.getType() != Material.AIR && itemst.getItemMeta().getDisplayName() != null){
		    			if(armor.get(Integer.toString(itemst.getTypeId())).containsKey(Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2)))) {
		    				int level = Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2));
		    			    if(e.getDamage()-level > 0){
		    			      e.setDamage(e.getDamage() - level);
		    			    }
		    			}
     				} 
     				}catch(Exception e1){
     				}
     			}
     		}
    	}
		//監聽召喚
		    @EventHandler
	public void onCreatureSpawnEvent(CreatureSpawnEvent event) {
					// Roll 1 to MonsterLevel, and Lv is its integer square root: a roll of 50
					// gives Lv.7, 96 gives Lv.9.
					int randomNumber = random.nextInt(myConfig.getInt("MonsterLevel"))+1;
					int Lv = (int) Math.sqrt(randomNumber);
					// The thresholds are fractions of MonsterLevel. With 100, rolls 1..60 are
					// tagged [耐打], 66..90 [增傷] and 96..100 become a boss, while the rest stay unnamed.
					double chance = myConfig.getInt("MonsterLevel")*0.60;
					double chanceMax = myConfig.getInt("MonsterLevel")*0.90;
					double chanceMin = myConfig.getInt("MonsterLevel")*0.65;
					double bosschance = myConfig.getInt("MonsterLevel")*0.95;
					String r = ChatColor.GREEN+"[耐打]";
					String red = ChatColor.RED+"[增傷]";
		
			// Plugin spawns through spawnEntity and spawn carry the CUSTOM reason, so bosses,
			// tower mobs and minions skip levelling.
			if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM){
				
				return;
			}
			
			// Zombies alone can become a boss; the three ranges never overlap, so at most one name
			// and one setup apply to a given spawn.
			if(event.getEntityType().equals(EntityType.ZOMBIE)){
				Creature c = (Creature) event.getEntity();
				
				String name = "殭屍";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+"Lv."+Lv);
					monsterLevel(c,randomNumber);
				}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(
						red+name+"Lv."+Lv);
					monsterLevel(c,randomNumber);
				}
				// Above 95% of MonsterLevel, monsterBoss adds larger health and the attack loop on
				// top of the boss name.
				if(randomNumber>bosschance){
					
					c.setCustomName(
							ChatColor.RED+"[BOSS]殭屍王"+"Lv."+Lv);
					monsterBoss(c,randomNumber);
				}
					
				
			}else if(event.getEntityType().equals(EntityType.BAT)){
			}else if(event.getEntityType().equals(EntityType.BLAZE)){
				Creature c = (Creature) event.getEntity();
				String name="烈焰Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.CAVE_SPIDER)){
				Creature c = (Creature) event.getEntity();
				String name="洞穴隻豬Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.CREEPER)){
				Creature c = (Creature) event.getEntity();
				String name="苦力怕Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.ENDERMAN)){
				Creature c = (Creature) event.getEntity();
				String name="安德曼Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.GHAST)){
			}else if(event.getEntityType().equals(EntityType.GIANT)){
				Creature c = (Creature) event.getEntity();
				String name="巨人Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.MAGMA_CUBE)){
			}else if(event.getEntityType().equals(EntityType.PIG_ZOMBIE)){
				Creature c = (Creature) event.getEntity();
				String name="殭屍豬Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.PRIMED_TNT)){
		
			}else if(event.getEntityType().equals(EntityType.SILVERFISH)){
				Creature c = (Creature) event.getEntity();
				String name="蠹魚Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.SKELETON)){
				Creature c = (Creature) event.getEntity();
				String name="骷髏Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
				
			}else if(event.getEntityType().equals(EntityType.SLIME)){
			}else if(event.getEntityType().equals(EntityType.SPIDER)){
				Creature c = (Creature) event.getEntity();
				String name="蜘蛛Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}else if(event.getEntityType().equals(EntityType.WITCH)){
				Creature c = (Creature) event.getEntity();
				String name="巫婆Lv.";
				if(randomNumber<=chance){
					c.setCustomName(
						r+name+Lv);monsterLevel(c,randomNumber);}
				if(randomNumber>chanceMin && randomNumber<=chanceMax ){
					
					c.setCustomName(red+name+Lv);
					monsterLevel(c,randomNumber);
				}
			}
	}

	
	/**
	 * Boosts a spawned zombie into a field boss: "damage" metadata of sqrt(rd), max health raised
	 * by 4·rd and filled, and the "kalelabboss" tag that keeps its chunk loaded and gives it loot
	 * on death.
	 */
	public void monsterBoss(final Creature c, final int rd){
				
				c.setMetadata("damage", new FixedMetadataValue(plugins,(int) Math.sqrt(rd)));
				c.setCustomNameVisible(false);
				// With rd 98, max health grows by 392 and the extra hit damage is (int)sqrt(98) =
				// 9.
				c.setMaxHealth(c.getMaxHealth() + (rd*4));
				c.setHealth(c.getMaxHealth());
				
				c.setMetadata("kalelabboss", new FixedMetadataValue(plugins, true));
				



			if(c instanceof Zombie){
			Zombie zombie = (Zombie) c;
		    final ControllableMob<Zombie> controlledZombie = ControllableMobs.assign(zombie);     
		    // Loop of roughly one cycle per 20-tick wait. With a target: fireball every 2 cycles
		    // within 10; pull the player every 5 cycles at 10 to 20; lightning every 7 below 40%;
		    // blast and web every 11 between 40% and 80%.
		    controlledZombie.getActions().callback(new Runnable() {
		        int count = 0;
		        public void run() {
		        	
		        	if(controlledZombie.getEntity().getTarget() != null ){
		        		//遠程攻擊
	        			if(controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 10 && controlledZombie.getEntity().getTarget() instanceof Player && count % 2 == 0 ){
	        			Monster m = controlledZombie.getEntity();                                                                                               
                        m.launchProjectile(Fireball.class);
	        			}
	        			//闊地移動
	        			if(controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 10&& controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 20.0 && controlledZombie.getEntity().getTarget() instanceof Player && count % 5 == 0 ){
		        			Monster m = controlledZombie.getEntity();         
		        			if(controlledZombie.getEntity().getTarget() instanceof Player ){
		        				controlledZombie.getEntity().getTarget().teleport(m.getLocation());
		        			}
		        			if(controlledZombie.getEntity().getTarget() instanceof Player ){
		        				((Player)controlledZombie.getEntity().getTarget()).sendMessage(ChatColor.RED + "殭屍王:你逃不出我的手掌心的~");
		        			}
		        			
	        			}
	        			if(controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <(controlledZombie.getEntity().getMaxHealth() * 0.4) && count % 7 == 0 && controlledZombie.getEntity().getTarget() instanceof Player ){
	        				controlledZombie.getEntity().getWorld().strikeLightning(controlledZombie.getEntity().getTarget().getLocation());
	        			}
	        			if(controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <=  (controlledZombie.getEntity().getMaxHealth() * 0.8) && controlledZombie.getEntity().getHealth()>=  (controlledZombie.getEntity().getMaxHealth() * 0.4)&& controlledZombie.getEntity().getTarget() instanceof Player && count % 11 == 0  ){
		        			Monster m = controlledZombie.getEntity();         
		        			m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 2.0F, false, false );
		        			// The block one above the target's feet is saved first so that the web
		        			// can be undone with update(true) 10 ticks later.
		        			final Block block = m.getTarget().getLocation().add(0, 1, 0).getBlock();
		        			final BlockState old = block.getState();
		        			block.setTypeId(Material.WEB.getId());
		        			plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable(){
		        				public void run(){
		        					// After 10 ticks the block is set back to what was
		        					// there before.
		        					old.update(true);
		        				}
		        			
		        			}, 10L);
	        			}
	        				Monster m = controlledZombie.getEntity();         
	        			// At or below 5% health, on every cycle, players within 10 are teleported
	        			// onto the boss and a power 6 explosion goes off there, breaking no
	        			// blocks.
	        			if(controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <=  (controlledZombie.getEntity().getMaxHealth() * 0.05) && controlledZombie.getEntity().getTarget() instanceof Player){
	        			for(Entity entity : m.getNearbyEntities(10, 10, 10)){
	        				if(entity instanceof Player){
	        					Player p = (Player)entity;
	        					entity.teleport(m);
	        					p.sendMessage(ChatColor.RED + "殭屍王狂爆狀態；殭屍王:殭屍無敵");
	        				}
	        			}
	        			m.getWorld().createExplosion(m.getLocation().getX(), m.getLocation().getY(), m.getLocation().getZ(), 6.0F, false, false );
	        			
	        			
	        		}
	        			
		        	}
		        	
		        	
		            //等待20 tick後再次排入回呼，持續循環
		            controlledZombie.getActions().wait(20);
		            // count wraps at 1000 to stay small; 1000 is a multiple of 2 and 5, so those
		            // periods keep their rhythm across the wrap, while 7 and 11 shift once.
		            count = count + 1;
		            if(count == 1000){
		            	count = 0;
		            }
		            controlledZombie.getActions().callback(this);
		        }
		    } );
			}

	
	}
	
	/**
	 * Levels an ordinary spawn: "damage" metadata of sqrt(rd), max health raised by 2·rd, and the
	 * "kalelab" tag. With rd 60 that is +120 health and 7 extra hit damage.
	 */
	public void monsterLevel(Creature c,int rd){//剛生成怪物加血
		
		c.setMetadata("damage", new FixedMetadataValue(plugins,(int) Math.sqrt(rd)));
		c.setMaxHealth(c.getMaxHealth() + (rd*2));
		c.setCustomNameVisible(false);
		c.setHealth(c.getMaxHealth());
		

	c.setMetadata("kalelab", new FixedMetadataValue(plugins, true));
	// Zombies, skeletons and creepers are handed to ControllableMobs and get a nearest-target
	// behaviour with a second argument of 80, where fight mobs use 20.
	if(c instanceof Zombie){
		Zombie zombie = (Zombie) c;
	    ControllableMob<Zombie> controlledZombie = ControllableMobs.assign(zombie);
	    AITargetNearest behavior = new AITargetNearest(4, 80, true, 100);
	    
	    controlledZombie.getAI().addBehavior(behavior);
		}
	if(c instanceof Skeleton){
		Skeleton skeleton = (Skeleton) c;
	    ControllableMob<Skeleton> controlledMob = ControllableMobs.assign(skeleton);
	    AITargetNearest behavior = new AITargetNearest(4, 80, true, 100);
	    controlledMob.getAI().addBehavior(behavior);
		}
	if(c instanceof Creeper){
		Creeper creeper = (Creeper) c;
	    ControllableMob<Creeper> controlledMob = ControllableMobs.assign(creeper);
	    AITargetNearest behavior = new AITargetNearest(4, 80, true, 100);
	    controlledMob.getAI().addBehavior(behavior);
		}
	
	}
	
	//取消傷害事件
	
	@EventHandler
	public void onEntityDamageEvent(EntityDamageEvent e){
		// Creepers, zombies and skeletons ignore block explosions, entity explosions and
		// lightning, which lets the plugin's own blasts and strikes hit players around its mobs
		// without hurting the mobs.
		if(((e.getEntity() instanceof Creeper) || (e.getEntity() instanceof Zombie) || (e.getEntity() instanceof Skeleton)) && ((e.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) || e.getCause().equals(EntityDamageEvent.DamageCause.LIGHTNING)) || e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) )       )
		{
			e.setCancelled(true);
		}
		// Players never take fall damage, which also covers drops after the dash and the boss pull
		// teleports.
		if((e.getEntity() instanceof Player) && (e.getCause().equals(EntityDamageEvent.DamageCause.FALL)))
		{
			e.setCancelled(true);
		}
		if((e.getEntity() instanceof Pig)&&(e.getEntity().hasMetadata("pig")))
		{
			e.setCancelled(true);
		}
	}
	@EventHandler
	public void onChunkUnloadEvent(ChunkUnloadEvent e){
		// A chunk stays loaded while it holds any entity tagged "kalelabboss", "towerc" or "pig",
		// so fight loops keep running when players move away.
		for (Entity entity: e.getChunk().getEntities()){
			if(entity.hasMetadata("kalelabboss")){
			e.setCancelled(true);
			}
			if(entity.hasMetadata("towerc")){
				e.setCancelled(true);
				}
			if(entity.hasMetadata("pig")){
				e.setCancelled(true);
				}
		}
	}


	
/**
 * Tower state (towerPlayer, towerSign, towerLocation, towerEntity, myConfig, plugins, economy,
 * redHeal) is inherited from KaleLab and keyed by tower id; every end-of-challenge path below
 * clears the same entries.
 */
	// Rewards the player for clearing a tower layer, then spawns the next layer's mob after 5 seconds.
	public void inTowerMob(Entity e) {
		// layer is the dead mob's layer; the next mob gets layer + 1. Killing layer 1 yields a
		// layer-2 zombie with 40 health and damage 5.5; killing layer 3 yields a special one with
		// 95 health and damage 13.
		final int layer = e.getMetadata("towerlayer").get(0).asInt();
		Player p = plugins.getServer().getPlayer(towerPlayer.get(e.getMetadata("towerid").get(0).asString()));
		final String tid = e.getMetadata("towerid").get(0).asString();
		String mobType = "";
		// Tower.<id>.mobtype defaults to ZOMBIE; the switch matches the exact strings ZOMBIE,
		// SKELETON and GIANT, and any other value spawns nothing.
		if (myConfig.getString("Tower." + tid + ".mobtype") == null) {
			mobType = "ZOMBIE";
		} else {
			mobType = myConfig.getString("Tower." + tid + ".mobtype");
		}
		final String mmt = mobType;
		if (p != null) {
			p.sendMessage(ChatColor.GREEN + "[無限之塔]恭喜你進入下一層，怪物將在5秒後出現!");
			// firstEmpty returns -1 for a full inventory; the five heal items go only to a player
			// with a free slot, while the money is paid either way.
			if (p.getInventory().firstEmpty() != -1) {
				p.sendMessage(ChatColor.GREEN + "[" + "無限之塔" + "]恭喜你獲得補品與金錢100元!");
				p.getInventory().addItem(redHeal);
				p.getInventory().addItem(redHeal);
				p.getInventory().addItem(redHeal);
				p.getInventory().addItem(redHeal);
				p.getInventory().addItem(redHeal);
				p.updateInventory();
				economy.depositPlayer(p.getName(), 100.0);
			} else {
				p.sendMessage(ChatColor.RED + "[" + "無限之塔" + "]恭喜你獲得補品與金錢100元!(可惜你背包滿了)");
				economy.depositPlayer(p.getName(), 100.0);
			}
		}
		plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
            public void run () {
            	// getInt returns 0 for a missing path, so 0 means no record yet: the first record
            	// is stored without a broadcast, later higher layers broadcast the new record.
            	if (myConfig.getInt("Tower." + tid + ".MaxLayer") == 0) {
    				myConfig.set("Tower." + tid + ".MaxLayer", layer);
    				plugins.saveConfig();
    				if (towerSign.get(tid) != null) {
    					towerSign.get(tid).setLine(3, ChatColor.DARK_RED + "最高記錄"+layer+"層");
        				towerSign.get(tid).update();
    				}
    			} else if (myConfig.getInt("Tower." + tid + ".MaxLayer") < layer) {
    				myConfig.set("Tower." + tid + ".MaxLayer", layer);
    				plugins.saveConfig();
    				if (p != null) p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" + ChatColor.DARK_RED + "恭喜"+ChatColor.AQUA+p.getName()+ChatColor.DARK_RED+"刷新了"+ChatColor.YELLOW+tid+"記錄"+" "+ChatColor.LIGHT_PURPLE+layer+"層");
    				if (towerSign.get(tid) != null) {
    					towerSign.get(tid).setLine(3, ChatColor.DARK_RED + "最高記錄"+layer+"層");
        				towerSign.get(tid).update();
    				}
    			}
            	// The next mob spawns at the same configured spot 100 ticks after the death.
            	World wb = Bukkit.getServer().getWorld(myConfig.getString("Tower." + tid + ".mob.world"));
            	final double xb = myConfig.getDouble("Tower." + tid + ".mob.x");
            	final double yb = myConfig.getDouble("Tower." + tid + ".mob.y");
            	final double zb = myConfig.getDouble("Tower." + tid + ".mob.z");
            	// Normal layers get 20 + 20·layer health and 4 + 1.5·layer attack; layers
            	// divisible by 3 get 20 + 25·layer and 4 + 3·layer.
            	double maxHealth = 20 + (layer * 20);
            	switch(mmt) {
            		case "ZOMBIE":
	        			final Zombie zom = (Zombie) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.ZOMBIE);
	        			zom.setMetadata("towerc",new FixedMetadataValue(plugins, true));
	        			zom.setMetadata("towerid",new FixedMetadataValue(plugins, String.valueOf(tid)));
		    			zom.setMetadata("towerlayer",new FixedMetadataValue(plugins, layer+1));
		    			zom.setTarget(p);
		    			zom.setRemoveWhenFarAway(false);
		    			ControllableMob<Zombie> controlledZombie = ControllableMobs.assign(zom);
		    			// layer 3, 6, 9 and so on produce a special mob with the boss tag, so its
		    			// death also drops the fixed boss loot.
		    			if ((layer % 3) == 0) {
		    				zom.setMetadata("kalelabboss",new FixedMetadataValue(plugins, true));
		    				double baseDamage = 4 + (layer * 3);
		    				controlledZombie.getAttributes().getAttackDamageAttribute().setBasisValue(baseDamage);
		    				zom.setCustomName(ChatColor.GOLD + "Specal"+"無限之塔"+"Lv."+(layer+1));
			    			zom.setCustomNameVisible(false);
			    			maxHealth = 20 + (layer * 25);
			    			zom.setMaxHealth(maxHealth);
			    			zom.setHealth(maxHealth);
			    			if (p != null) p.sendMessage(ChatColor.LIGHT_PURPLE + "[無限之塔]Special Moster");
			    			// Uses the same three end checks as the first-layer loop, each also
			    			// broadcasting the end, then adds the boss skills with shorter
			    			// periods: lightning every 4 cycles and blast every 3.
			    			controlledZombie.getActions().callback(new Runnable() {
			    				int count = 0;
								@Override
								public void run() {
									if(plugins.getServer().getOfflinePlayer(towerPlayer.get(tid)).isOnline()) {
										
									} else {
										controlledZombie.getEntity().remove();
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										return;
									}
									
									if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isDead()) {
										controlledZombie.getEntity().remove();
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										return;
									}
									
									if (controlledZombie.getEntity().getTarget() != null && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 30) && controlledZombie.getEntity().getTarget() instanceof Player) {
										controlledZombie.getEntity().remove();
										plugins.getServer().getPlayer(towerPlayer.get(tid)).removeMetadata("towerplay",plugins);
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										return;
									}
									
									// Fireballs fly every 2 cycles while the target is within 10;
									// from 10 to 20 the target is pulled onto the mob every 5
									// cycles.
									if ((controlledZombie.getEntity().getTarget() != null) && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 10) && controlledZombie.getEntity().getTarget() instanceof Player && (count%2) == 0) {
										Monster m = controlledZombie.getEntity();
										m.launchProjectile(Fireball.class);
									}
									
									if ((controlledZombie.getEntity().getTarget() != null) && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 10) && controlledZombie.getEntity().getTarget() instanceof Player && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 20) && (count%5) == 0) {
										Monster m = controlledZombie.getEntity();
										if (controlledZombie.getEntity().getTarget() instanceof Player) {
											controlledZombie.getEntity().getTarget().teleport(m.getLocation()); 
										}
										
										if (controlledZombie.getEntity().getTarget() instanceof Player) {
											((Player) controlledZombie.getEntity().getTarget()).sendMessage(ChatColor.RED + "殭屍王:你逃不出我的手掌心的~");
										}
										
									}
										
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() < (controlledZombie.getEntity().getMaxHealth() * 0.4) && controlledZombie.getEntity().getTarget() instanceof Player && (count%4) == 0) {
										controlledZombie.getEntity().getWorld().strikeLightning(controlledZombie.getEntity().getTarget().getLocation());
									}
									
									// Between 40% and 80% health, on every third cycle, there is
									// an explosion of power 1.0 at the target that sets no fire
									// and breaks no blocks. The block one above the target's feet
									// is set to a web and set back to what it was after 200/20 = 10 ticks.
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <= (controlledZombie.getEntity().getMaxHealth() * 0.8) && (controlledZombie.getEntity().getHealth() >= (controlledZombie.getEntity().getMaxHealth() * 0.4)) && controlledZombie.getEntity().getTarget() instanceof Player && (count%3) == 0) {
										Monster m = controlledZombie.getEntity();
										m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 1.0F, false, false);
										final Block block = m.getTarget().getLocation().add(0,1,0).getBlock();
										final BlockState old = block.getState();
										block.setTypeId(Material.WEB.getId());
										plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
								            public void run () {
								            	old.update(true);
								            }
								        }, 200/20);
									}
									
									Monster m = controlledZombie.getEntity();
									// At or below 10% health, every cycle teleports players within
									// 10 onto the mob and sets off a power 1 explosion.
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <= (controlledZombie.getEntity().getMaxHealth() * 0.1) && controlledZombie.getEntity().getTarget() instanceof Player) {
										for (Entity entity : m.getNearbyEntities(10.0, 10.0, 10.0)) {
											if (entity instanceof Player) {
												Player p = (Player)entity;
												entity.teleport(m);
												p.sendMessage(ChatColor.RED + "殭屍狂爆狀態；殭屍:殭屍無敵");
											}
										}
										m.getWorld().createExplosion(m.getLocation().getX(), m.getLocation().getY(), m.getLocation().getZ(), 1.0F, false, false);
									}
			    					controlledZombie.getActions().wait(20);
			    					count+=1; 
			    					if (count == 1000) {
			    						count = 0;
			    					}
									controlledZombie.getActions().callback(this);
								}
			    			});
			    			
		    			} else {
		    				// A normal zombie layer has no pull or fireball; once it has a player
		    				// target it calls lightning on them every 4 cycles at any health.
		    				double baseDamage = 4 + (layer * 1.5);
		    				controlledZombie.getAttributes().getAttackDamageAttribute().setBasisValue(baseDamage);
		    				zom.setCustomName(ChatColor.GOLD + "無限之塔"+"Lv."+(layer+1));
			    			zom.setCustomNameVisible(false);
			    			maxHealth = 20 + (layer * 20);
			    			zom.setMaxHealth(maxHealth);
			    			zom.setHealth(maxHealth);
			    			controlledZombie.getActions().callback(new Runnable() {
								int count = 0;
								@Override
								public void run() {
										if(plugins.getServer().getOfflinePlayer(towerPlayer.get(tid)).isOnline()) {
											
										} else {
											controlledZombie.getEntity().remove();
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
										
										if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isDead()) {
											controlledZombie.getEntity().remove();
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
										
										if (controlledZombie.getEntity().getTarget() != null && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 30) && controlledZombie.getEntity().getTarget() instanceof Player) {
											controlledZombie.getEntity().remove();
											plugins.getServer().getPlayer(towerPlayer.get(tid)).removeMetadata("towerplay",plugins);
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
									
										if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getTarget() instanceof Player && (count%4) == 0) {
											controlledZombie.getEntity().getWorld().strikeLightning(controlledZombie.getEntity().getTarget().getLocation());
										}
										
			    					controlledZombie.getActions().wait(20);
			    					count+=1; 
			    					if (count == 1000) {
			    						count = 0;
			    					}
									controlledZombie.getActions().wait(20);
									controlledZombie.getActions().callback(this);
								}
			    			});
		    			}
		    			AITargetNearest behavior = new AITargetNearest(4, 20.0, true, 100);
		    			controlledZombie.getAI().addBehavior(behavior);
            			break;
            		
            		case "SKELETON":
            			final Skeleton skeleton = (Skeleton) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.SKELETON);
            			skeleton.setMetadata("towerc",new FixedMetadataValue(plugins, true));
            			skeleton.setMetadata("towerid",new FixedMetadataValue(plugins, String.valueOf(tid)));
            			skeleton.setMetadata("towerlayer",new FixedMetadataValue(plugins, layer+1));
            			// The skeleton's extra hit damage is (int)(4 + 1.5·layer): layer 3 gives
            			// 8.
            			skeleton.setMetadata("damage",new FixedMetadataValue(plugins, (int) (4 + (layer * 1.5))));
            			skeleton.setTarget(p);
            			skeleton.setRemoveWhenFarAway(false);
		    			ControllableMob<Skeleton> controlledSkeleton = ControllableMobs.assign(skeleton);
		    			if ((layer % 3) == 0) {
		    				skeleton.setMetadata("kalelabboss",new FixedMetadataValue(plugins, true));
		    				double baseDamage = 4 + (layer * 3);
		    				controlledSkeleton.getAttributes().getAttackDamageAttribute().setBasisValue(baseDamage);
		    				skeleton.setCustomName(ChatColor.GOLD + "Specal"+"無限之塔"+"Lv."+(layer+1));
			    			skeleton.setCustomNameVisible(false);
			    			maxHealth = 20 + (layer * 25);
			    			skeleton.setMaxHealth(maxHealth);
			    			skeleton.setHealth(maxHealth);
			    			if (p != null) p.sendMessage(ChatColor.LIGHT_PURPLE + "[無限之塔]Special Moster");
	    					controlledSkeleton.getActions().callback(new Runnable() {
	    						int count = 0;
								@Override
								public void run() {
									if(plugins.getServer().getOfflinePlayer(towerPlayer.get(tid)).isOnline()) {
										
									} else {
										controlledSkeleton.getEntity().remove();
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										return;
									}
									
									if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isDead()) {
										controlledSkeleton.getEntity().remove();
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										return;
									}
									
									if (controlledSkeleton.getEntity().getTarget() != null && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) >= 30) && controlledSkeleton.getEntity().getTarget() instanceof Player) {
										plugins.getServer().getPlayer(towerPlayer.get(tid)).removeMetadata("towerplay",plugins);
										towerLocation.remove(tid);
										towerPlayer.remove(tid);
										towerEntity.get(tid).remove();
										towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
						        		towerSign.get(tid).update();
										if (p != null) {
											p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
										}
										controlledSkeleton.getEntity().remove();
										return;
									}
									
									// Every 5 cycles while the target is within 10, a timer fires
									// exploding arrows every 10 ticks at each player within 10 of
									// the skeleton.
									if (controlledSkeleton.getEntity().getTarget() != null && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) <= 10) && controlledSkeleton.getEntity().getTarget() instanceof Player && (count%5) == 0) {
										final Monster m = controlledSkeleton.getEntity();
										arrowking = new BukkitRunnable() {
											int count = 0;
										    public void run(){ 
										    	for (Entity ent : m.getNearbyEntities(10.0, 10.0, 10.0)) {
										    		if (ent instanceof Player) {
										    			Player player = (Player)ent;
										    			int h = 1;
										    			if (player.getLocation().distance(m.getLocation()) >= 8) { h = 2; }
										    			if (player.isFlying()) { h = 1; }
										    			Vector v1 = m.getLocation().toVector();
										    			Vector v2 = player.getLocation().add(0,h,0).toVector();
										    			Vector st = v1.subtract(v2).normalize();
										    			st.setX(st.getX() * -1.00);
										    			st.setY(st.getY() * -1.00);
										    			st.setZ(st.getZ() * -1.00);
										    			Arrow arrow = m.launchProjectile(Arrow.class);
										    			arrow.setShooter(controlledSkeleton.getEntity());
										    			arrow.setMetadata("arrowking",new FixedMetadataValue(plugins, true));
						                                arrow.setVelocity(st);
										    		}
										    	}
										    	// count is checked before it is raised, so runs 0 to
										    	// 5 all fire and the sixth cancels the timer.
										    	if (count == 5) {
										    		cancel();
										    	}
										    	count++;
										    }
										}.runTaskTimer(plugins, 10, 10);
										
									}
									
									// Between 10 and 20 blocks the target is pulled onto the
									// skeleton every 5 cycles, as with the zombie.
									if ((controlledSkeleton.getEntity().getTarget() != null) && controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) >= 10 && controlledSkeleton.getEntity().getTarget() instanceof Player && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation())) <= 20 && (count%5) == 0) {
										Monster m = controlledSkeleton.getEntity();
										if (controlledSkeleton.getEntity().getTarget() instanceof Player) {
											controlledSkeleton.getEntity().getTarget().teleport(m.getLocation()); 
										}
										
										if (controlledSkeleton.getEntity().getTarget() instanceof Player) {
											((Player) controlledSkeleton.getEntity().getTarget()).sendMessage(ChatColor.RED + "骷髏王:你逃不出我的手掌心的~");
										}
										
									}
									
									if (controlledSkeleton.getEntity().getTarget() != null && controlledSkeleton.getEntity().getHealth() < (controlledSkeleton.getEntity().getMaxHealth() * 0.4) && controlledSkeleton.getEntity().getTarget() instanceof Player && (count%4) == 0) {
										controlledSkeleton.getEntity().getWorld().strikeLightning(controlledSkeleton.getEntity().getTarget().getLocation());
									}
									
									if (controlledSkeleton.getEntity().getTarget() != null && controlledSkeleton.getEntity().getTarget() instanceof Player && controlledSkeleton.getEntity().getHealth() <= (controlledSkeleton.getEntity().getMaxHealth() * 0.8) && (controlledSkeleton.getEntity().getHealth() >= (controlledSkeleton.getEntity().getMaxHealth() * 0.4)) && (count%3) == 0) {
										Monster m = controlledSkeleton.getEntity();
										m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 1.0F, false, false);
										final Block block = m.getTarget().getLocation().add(0,1,0).getBlock();
										final BlockState old = block.getState();
										block.setTypeId(Material.WEB.getId());
										plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
								            public void run () {
								            	old.update(true);
								            }
								        }, 200/20);
									}
									
									Monster m = controlledSkeleton.getEntity();
									if (controlledSkeleton.getEntity().getTarget() != null && controlledSkeleton.getEntity().getHealth() <= (controlledSkeleton.getEntity().getMaxHealth() * 0.1) && controlledSkeleton.getEntity().getTarget() instanceof Player) {
										for (Entity entity : m.getNearbyEntities(10.0, 10.0, 10.0)) {
											if (entity instanceof Player) {
												Player p = (Player)entity;
												entity.teleport(m);
												p.sendMessage(ChatColor.RED + "骷髏狂爆狀態；骷髏:骷髏無敵");
											}
										}
										m.getWorld().createExplosion(m.getLocation().getX(), m.getLocation().getY(), m.getLocation().getZ(), 1.0F, false, false);
									}
	    					controlledSkeleton.getActions().wait(20);
	    					count+=1; 
	    					if (count == 1000) {
	    						count = 0;
	    					}
							controlledSkeleton.getActions().callback(this);
							}
	    					});
	    					} else {
	    						double baseDamage = 4 + (layer * 1.5);
	    						controlledSkeleton.getAttributes().getAttackDamageAttribute().setBasisValue(baseDamage);
	    						skeleton.setCustomName(ChatColor.GOLD + "無限之塔"+"Lv."+(layer+1));
	    						skeleton.setCustomNameVisible(false);
	    						maxHealth = 20 + (layer * 20);
	    						skeleton.setMaxHealth(maxHealth);
	    						skeleton.setHealth(maxHealth);
	    						controlledSkeleton.getActions().callback(new Runnable() {
	    						int count = 0;
								@Override
								public void run() {
										if(plugins.getServer().getOfflinePlayer(towerPlayer.get(tid)).isOnline()) {
											
										} else {
											controlledSkeleton.getEntity().remove();
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
										
										if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isDead()) {
											controlledSkeleton.getEntity().remove();
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
										
										if (controlledSkeleton.getEntity().getTarget() != null && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) >= 30) && controlledSkeleton.getEntity().getTarget() instanceof Player) {
											controlledSkeleton.getEntity().remove();
											plugins.getServer().getPlayer(towerPlayer.get(tid)).removeMetadata("towerplay",plugins);
											towerLocation.remove(tid);
											towerPlayer.remove(tid);
											towerEntity.get(tid).remove();
											towerSign.get(tid).setLine(2, ChatColor.GOLD + "目前無人挑戰");
							        		towerSign.get(tid).update();
											if (p != null) {
												p.getServer().broadcastMessage(ChatColor.GOLD + "[" + "無限之塔" + "]" +tid+ "已結束");
											}
											return;
										}
										
										// A normal skeleton layer's volley launches six plain
										// arrows in the way it faces; they carry no tag, so their
										// hits only remove them.
										if (controlledSkeleton.getEntity().getTarget() != null && controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) <= 10 && controlledSkeleton.getEntity().getTarget() instanceof Player && (count%5) == 0) {
											final Monster m = controlledSkeleton.getEntity();
											arrowking = new BukkitRunnable() {
												int count = 0;
											    public void run(){ 
											    	m.launchProjectile(Arrow.class);
											    	if (count == 5) {
											    		cancel();
											    	}
											    	count++;
											    }
											}.runTaskTimer(plugins, 10, 10);
											
										}
									
			    					controlledSkeleton.getActions().wait(20);
			    					count+=1; 
			    					if (count == 1000) {
			    						count = 0;
			    					}
									controlledSkeleton.getActions().wait(20);
									controlledSkeleton.getActions().callback(this);
								}
			    			});
	    					}
	    		
	    					AITargetNearest behavior1 = new AITargetNearest(4, 20.0, true, 100);
	    					controlledSkeleton.getAI().addBehavior(behavior1);
            			break;
            			
            		// The giant gets a damage tag and health but no monitoring loop or targeting
            		// behaviour, unlike the zombie and skeleton cases.
            		case "GIANT":
            			final Giant giant = (Giant) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.GIANT);
            			giant.setMetadata("towerc",new FixedMetadataValue(plugins, true));
            			giant.setMetadata("towerid",new FixedMetadataValue(plugins, String.valueOf(tid)));
            			giant.setMetadata("towerlayer",new FixedMetadataValue(plugins, layer+1));
            			giant.setMetadata("damage",new FixedMetadataValue(plugins, (int) (4 + (layer * 1.5))));
            			giant.setTarget(p);
            			giant.setRemoveWhenFarAway(false);
	    				giant.setCustomName(ChatColor.GOLD + "無限之塔"+"Lv."+(layer+1));
	    				giant.setCustomNameVisible(false);
	    				maxHealth = 20 + (layer * 20);
	    				giant.setMaxHealth(maxHealth);
	    				giant.setHealth(maxHealth);
            			break;
            	}
            }
        },100);
	}
		
	@EventHandler
	public void onEntityDeathEvent(EntityDeathEvent e)
	{
		// Only creatures are handled, so players and other non-creature deaths leave here.
		if(!(e.getEntity() instanceof Creature))
			return;
		
		// Horses drop nothing.
		if(e.getEntity() instanceof Horse)
		{
			e.getDrops().clear();
			return;
		}
		
		Creature c =(Creature) e.getEntity();
		
		// Tower mobs advance the climb before any other drop logic, so a special tower mob both
		// opens the next layer and drops boss loot.
		if(c.hasMetadata("towerlayer")&&c.hasMetadata("towerid"))
		{
			inTowerMob(e.getEntity());
		}
		
		// Boss loot is fixed: 1 iron ore, 3 paper, 3 defPaper and 8 redHeal.
		if(c.hasMetadata("kalelabboss"))
		{
			c.getWorld().dropItem(c.getLocation(), new ItemStack(Material.IRON_ORE, 1));
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), paper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), defPaper);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
			c.getWorld().dropItem(c.getLocation(), redHeal);
		}			
		// Sign boss deaths free the sign and pay each player within 50 of the corpse.
		if(c.hasMetadata("bossdrop"))
		{
			String bid = c.getMetadata("bossdrop").get(0).asString();
			String name =myConfig.getString("Boss."+bid+".mobtype");
			c.getServer().broadcastMessage(ChatColor.LIGHT_PURPLE+name+":你們給我記住，我會重生的!!");
			bossFight.get(bid).setLine(2, ChatColor.GOLD+"目前無人挑戰");
			bossFight.get(bid).update();
			bossFight.remove(bid);
			//玩家挑戰獎勵
			for(Entity entity :  e.getEntity().getNearbyEntities(50, 50, 50))
			{
				if(entity instanceof Player)
				{
					Player p =(Player)entity;
					if(p!= null)
					{
						// getInt gives 0 when the player has no record for this boss, so the first
						// kill always pays.
						if(myConfig.getInt("Boss."+bid+".gain."+p.getName()) == 0)
						{	
							p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你擊敗"+name+"!");
							if(p.getInventory().firstEmpty() != -1)
							{
								p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你獲得寶物與金錢2000元!");
								p.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
								p.updateInventory();
								economy.depositPlayer(p.getName(), 2000);
							}
							else
							{
								p.sendMessage(ChatColor.RED+"[BOSS]恭喜你獲得寶物與金錢2000元!(可惜你背包滿了)");
								economy.depositPlayer(p.getName(), 2000);
							}
							// The payout time is stored in milliseconds under
							// Boss.<id>.gain.<name> and saved at once.
							myConfig.set("Boss."+bid+".gain."+p.getName(), System.currentTimeMillis());
							plugins.saveConfig();
						}
						else
						{
							// 86,400,000 ms is 24 hours; a kill inside that window gives only the
							// blue message.
							if(System.currentTimeMillis()- myConfig.getLong("Boss."+bid+".gain."+p.getName())>86400000)
							{
								p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你擊敗"+name+"!");
								if(p.getInventory().firstEmpty() != -1)
								{
									p.sendMessage(ChatColor.GREEN+"[BOSS]恭喜你獲得寶物與金錢2000元!");
									p.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
									p.updateInventory();
									economy.depositPlayer(p.getName(), 2000);
								}
								else
								{
									p.sendMessage(ChatColor.RED+"[BOSS]恭喜你獲得寶物與金錢2000元!(可惜你背包滿了)");
									economy.depositPlayer(p.getName(), 2000);
								}
								myConfig.set("Boss."+bid+".gain."+p.getName(), System.currentTimeMillis());
								plugins.saveConfig();
							}
							else
								p.sendMessage(ChatColor.BLUE+"你24小時內打過"+name+"!無法再獲取寶物...");
						}
					}
				}
			}
		}
		
		if(e.getEntity().getKiller() instanceof Player)
		{
			int ran=0;
			// Each drop rolls 1 to 10000 against a per-ten-thousand config value: WeaponPaper 250
			// drops paper on 2.5% of player kills.
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("WeaponPaper"))			
				c.getWorld().dropItem(c.getLocation(), paper);
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("DefensePaper"))			
				c.getWorld().dropItem(c.getLocation(), defPaper);
			ran = random.nextInt(10000)+1;
			if(ran<=myConfig.getInt("HealPaper"))			
				c.getWorld().dropItem(c.getLocation(), redHeal);
		}
	}
	
	@EventHandler
	public void onPlayerRespawnEvent(PlayerRespawnEvent e)
	{
		Player p = e.getPlayer();
		// A tower death clears the tower maps for the id in "towerplay" and gives back the saved
		// items and armour.
		if(p.hasMetadata("towerplay"))
		{
        	String tid = p.getMetadata("towerplay").get(0).asString();        	
        	towerLocation.remove(tid);
			towerPlayer.remove(tid);
			towerEntity.get(tid).remove();
			
			for(ItemStack is :playerDeath.get(p.getName()))
			{
				if(is != null)
				{
					p.getInventory().addItem(is);
				}
			}
			p.getEquipment().setArmorContents(playerDeathEquip.get(p.getName()));
			p.removeMetadata("towerplay", plugins);
			// "play" is cleared here as well, so the block below does not add the same stacks a
			// second time.
			p.removeMetadata("play", plugins);
		}
		
		// Boss fight deaths restore the items saved under the player's name the same way.
		if(p.hasMetadata("play"))
		{
			for(ItemStack is :playerDeath.get(p.getName()))
			{
				if(is != null)
				{
					p.getInventory().addItem(is);
				}				
			}
			p.getEquipment().setArmorContents(playerDeathEquip.get(p.getName()));
			p.removeMetadata("play", plugins);
			return;
		}
		
		return;
	}
	
	@EventHandler
	public void onPlayerDeathEvent(PlayerDeathEvent e)
	{
		Player p = e.getEntity();
		// Levels are kept on every death, tagged or not.
		e.setKeepLevel(true);
		if(p.hasMetadata("towerplay"))
		{
			playerDeathEquip.put(p.getName(), p.getEquipment().getArmorContents());
			// For tagged players the inventory and armour are stored by name and the drops
			// cleared, so nothing falls to the ground and respawn puts it all back.
			playerDeath.put(p.getName(), p.getInventory().getContents());
			e.getDrops().clear();
		}
		if(p.hasMetadata("play"))
		{
			playerDeathEquip.put(p.getName(), p.getEquipment().getArmorContents());
			playerDeath.put(p.getName(), p.getInventory().getContents());
			e.getDrops().clear();
		}
	}
	
	@EventHandler
	public void onSignChangeEvent(SignChangeEvent e)
	{
		// The typed header is plain text; the handler rewrites it with colour so that
		// onPlayerInteractEvent's coloured comparison matches later.
		if(e.getLine(0).equalsIgnoreCase("無限之塔"))
		{
			// A missing Tower.<id> section cancels the change; the lines below still run on the
			// cancelled event.
			if(myConfig.getConfigurationSection("Tower."+e.getLine(1))==null)
				e.setCancelled(true);
			
			e.setLine(0, ChatColor.GREEN+"無限之塔");
			e.setLine(2, ChatColor.GOLD+"目前無人挑戰");
			if(myConfig.getString("Tower."+e.getLine(1)+".MaxLayer")==null)
				e.setLine(3, ChatColor.DARK_RED+"最高記錄N/A");
			else
				e.setLine(3, ChatColor.DARK_RED+"最高記錄"+myConfig.getInt("Tower."+e.getLine(1)+".MaxLayer")+"層");
			
			// The id is also stored as block metadata under "intower".
			e.getBlock().setMetadata("intower", new FixedMetadataValue(plugins,String.valueOf(e.getLine(1))));
		}
		
		if(e.getLine(0).equalsIgnoreCase("挑戰王"))
		{
			if(myConfig.getConfigurationSection("Boss."+e.getLine(1))==null)
				e.setCancelled(true);
			
			e.setLine(0, ChatColor.DARK_RED+"挑戰王");
			e.setLine(2, ChatColor.GOLD+"目前無人挑戰");
			if(myConfig.getString("Boss."+e.getLine(1)+".mobtype")==null)
				e.setLine(3, "骷髏王");
			else
				e.setLine(3, ChatColor.LIGHT_PURPLE+myConfig.getString("Boss."+e.getLine(1)+".mobtype"));
				
		}
	}
	
	@EventHandler
	public void onBlockPlaceEvent(BlockPlaceEvent e)
	{
		// Obsidian placed on stained clay builds a defense tower; its state lives in metadata on
		// the clay block.
		if(e.getBlock().getType().equals(Material.OBSIDIAN)&&(e.getBlock().getRelative(0, -1, 0).getType().equals(Material.STAINED_CLAY)))
		{
			// The owner's name is stored so the tower never hurts them.
			e.getBlock().getRelative(0, -1, 0).setMetadata("cannonPlayer", new FixedMetadataValue(plugins,String.valueOf(e.getPlayer().getName())));
			// Placing again on the same clay cancels the old timer by its stored id before
			// starting a new one.
			if(e.getBlock().getRelative(0, -1, 0).hasMetadata("cannon"))
				plugins.getServer().getScheduler().cancelTask(e.getBlock().getRelative(0, -1, 0).getMetadata("cannon").get(0).asInt());
			// The timer runs every 20 ticks, first after 20, and uses the event's block each run
			// to find the tower.
			defenseTower = new BukkitRunnable()
			{

        		public void run() 
        		{
        			// Once the obsidian is gone the timer stops itself.
        			if(!e.getBlock().getType().equals(Material.OBSIDIAN)) { cancel(); return; }
        			double radius = myConfig.getInt("DefenseTowerDamageRange");
        			Location location = e.getBlock().getLocation();
        			// Every entity in the world is checked by distance; only those within
        			// DefenseTowerDamageRange are hurt.
        			List<Entity> near = location.getWorld().getEntities();
        			for( Entity et : near)
        			{
        				if(et instanceof Damageable)
        				{
        					if(et instanceof Player)
        					{
        						Player p =(Player)et;
        						// Players other than the owner take 5 per run; the name compare
        						// ignores case.
        						if (et.getLocation().distance(location) <= radius && !p.getName().equalsIgnoreCase(e.getBlock().getRelative(0, -1, 0).getMetadata("cannonPlayer").get(0).asString()))
        							p.damage(5);
        					}

        					
        					if(et instanceof Monster)
        					{
        						Monster m = (Monster)et;
        						if (et.getLocation().distance(location) <= radius )
        							m.damage(myConfig.getInt("DefenseTowerDamage"));
        					}
        				}
        			}
        			
        		}        		
        		
        	}.runTaskTimer(plugins,20,20);
			
			// The task id saved here is what the place and break handlers use to cancel the timer.
			e.getBlock().getRelative(0, -1, 0).setMetadata("cannon", new FixedMetadataValue(plugins,defenseTower.getTaskId()));
		}
	}
	
	 public ArrayList<Location> multipleLocation(Location loc,Integer ilength)
	 {		 
	     ArrayList<Location> result = new ArrayList<Location>();
	     for(int i = 0; i < ilength; i++)
	     {
	     }
	    return result;
	  }
	
	@EventHandler
	public void onBlockBreakEvent(BlockBreakEvent e)
	{
		// Breaking the clay or the obsidian above it cancels the tower's timer by its stored id.
		if(e.getBlock().hasMetadata("cannon"))
		{
			plugins.getServer().getScheduler().cancelTask(e.getBlock().getMetadata("cannon").get(0).asInt());
		}
		if(e.getBlock().getRelative(0, -1, 0).hasMetadata("cannon"))
		{
			plugins.getServer().getScheduler().cancelTask(e.getBlock().getRelative(0, -1, 0).getMetadata("cannon").get(0).asInt());
		}
	}

	@EventHandler
	public void onPlayerJoinEvent(PlayerJoinEvent event)
	{
		Player p =event.getPlayer();
		// Joins get the same health scale as level changes, so the heart count stays fixed.
		p.setHealthScale(myConfig.getInt("MaxHealthScaled"));	
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event)
	{

		Player p =event.getPlayer();
		// Players without a config section have no horse state to save.
		if(myConfig.getConfigurationSection("players."+p.getName())== null)
			return;
		try
		{	
			// spawn is set to false and ride records whether the horse had a saddle; the horse
			// entity is then removed and the config saved.
			myConfig.set("players."+p.getName()+".horse.spawn", false);	
			if(horsehm.get(p.getName()) != null && horsehm.get(p.getName()).getInventory().getSaddle() != null)
			{
				myConfig.set("players."+p.getName()+".horse.ride", true);
			}
			else if(horsehm.get(p.getName()) != null)
			{
				myConfig.set("players."+p.getName()+".horse.ride", false);
			}	
			if(horsehm.get(p.getName()) != null)
				horsehm.get(p.getName()).remove();
			plugins.saveConfig();
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e)
	{
		// Only anvil views with an item in input slot 0 are checked.
		if(e.getInventory().getType() == InventoryType.ANVIL && e.getView().getItem(0) != null)
		{
			if(weapon.containsKey(Integer.toString(e.getView().getItem(0).getTypeId())))
			{
				if(e.getView().getItem(0).getItemMeta().getDisplayName() != null)
				{
					if(e.getRawSlot() == e.getSlot())
					{
						// Fires on a left click on the top-view result slot 2 when the input's
						// name level is a key in the table for its type id.
						if(e.getClick().isLeftClick()&&e.getRawSlot()==2 && displayLevel(e.getView().getItem(0)) >= 0 && weapon.get(Integer.toString(e.getView().getItem(0).getTypeId())).containsKey(displayLevel(e.getView().getItem(0))))
						{
							Map<Enchantment, Integer> ench = e.getView().getItem(0).getEnchantments();
							int mid = e.getView().getItem(0).getTypeId();							
							int level = displayLevel(e.getView().getItem(0));
							// The table item for that level is cloned, so the shared template is
							// not changed, and the input's enchantments are added to the result.
							ItemStack is=weapon.get(Integer.toString(mid)).get(level).clone();
							is.addEnchantments(ench);
							e.setCurrentItem(is);
						}
					}
				}
			}
			
			if(armor.containsKey(Integer.toString(e.getView().getItem(0).getTypeId())))
			{
				if(e.getView().getItem(0).getItemMeta().getDisplayName() != null)
				{
					if(e.getRawSlot() == e.getSlot())
					{
						if(e.getClick().isLeftClick()&&e.getRawSlot()==2 && displayLevel(e.getView().getItem(0)) >= 0 && armor.get(Integer.toString(e.getView().getItem(0).getTypeId())).containsKey(displayLevel(e.getView().getItem(0))))
						{
							Map<Enchantment, Integer> ench = e.getView().getItem(0).getEnchantments();
							int mid = e.getView().getItem(0).getTypeId();							
							int level = displayLevel(e.getView().getItem(0));
							ItemStack is=armor.get(Integer.toString(mid)).get(level).clone();
							is.addEnchantments(ench);
							e.setCurrentItem(is);
						}
					}
				}
			}
		}	
	}
	
		
	
	/**
	 * Reads the digit at index 1 of the display name: a second character '4' gives 4. Missing
	 * meta, a name shorter than two or a non-digit gives -1.
	 */
	private int displayLevel(ItemStack item)
	{
		if(item == null || !item.hasItemMeta())
			return -1;
		String name = item.getItemMeta().getDisplayName();
		if(name == null || name.length() < 2)
			return -1;
		return Character.digit(name.charAt(1), 10);
	}
	
	@EventHandler
	public void onPrepareItemCraftEvent(PrepareItemCraftEvent e)
	{
		// empty grid slots and an empty result slot are null
		if(e.getView().getItem(0) == null || e.getView().getItem(4) == null || e.getView().getItem(5) == null)
			return;
		
		// Paper matching repairPaper's type and data in grid slot 5 copies slot 4's enchantments
		// onto the result in slot 0.
		if(e.getView().getItem(5).getData().equals(repairPaper.getData()))
		{
			ItemStack is = e.getView().getItem(0);
			Map<Enchantment, Integer> enmap4 = e.getView().getItem(4).getEnchantments();
			is.addEnchantments(enmap4);
			is.setDurability(is.getDurability());
		}
		
		// A diamond sword in slot 4 with any paper in slot 5 copies the sword's enchantments onto
		// the result.
		if(((e.getView().getItem(4).getData().getItemType()).equals(Material.DIAMOND_SWORD))&&(e.getView().getItem(5).getData().getItemType().equals(Material.PAPER)))
		{
			ItemStack is = e.getView().getItem(0);
			Map<Enchantment, Integer> enmap4 = e.getView().getItem(4).getEnchantments();
			is.addEnchantments(enmap4);
		}
	}
		
// Crafting handler: compares the crafted item with the configured weapons and armors and,
// depending on a random roll, announces the result and may replace it.
	
	
	@EventHandler
	public void onCraftItemEvent(CraftItemEvent e){ //合成事件
		// Cancelled crafts are skipped before any roll or broadcast.
		if(e.isCancelled()){
			return;
		}
		//获取config中所有武器并遍历
		for(String s : myConfig.getConfigurationSection("Weapons").getKeys(false)){
			for(int i = 1; i < 10; i++){//对每个武器升级的情况进行遍历
				//创建的物品与取出的物品对比data值（包括方块的类型和数据值）
				ItemStack is = new ItemStack(Integer.parseInt(s), 1, (short) (i+7));
				if(e.getView().getItem(0).getData().equals(is.getData())){ //看视图的第0格
					// Upgrade tier i fails with i×10% odds: a failure broadcasts and replaces the
					// result with wheat. Tier 4 fails on rolls 1 to 40.
					int randomNumber = random.nextInt(100) + 1;
					switch(i){
					case 1:
						if(randomNumber <= 10){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));
						}
						break;
					case 2:
						if(randomNumber <= 20){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						break;
					case 3:
						if(randomNumber <= 30){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 4:
						if(randomNumber <= 40){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						break;
					case 5:
						if(randomNumber <= 50){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 6:
						if(randomNumber <= 60){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));											
						}
						else{
							// From tier 6 up a success is broadcast too; for tiers 1 to 5 a
							// success passes silently.
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 7:
						if(randomNumber <= 70){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 8:
						if(randomNumber <= 80){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 9:
						if(randomNumber <= 90){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");		
						}
						break;
					}
				}
			}
		}
		//获取config中所有防具并遍历
		for(String s : myConfig.getConfigurationSection("Armors").getKeys(false)){
			// Armour types get the same tiers, odds and broadcasts as weapons, read from the
			// Armors section.
			for(int i = 1; i < 10; i++){//对每个防具升级的情况进行遍历
				//创建的物品与取出的物品对比data值（包括方块的类型和数据值）
				ItemStack is = new ItemStack(Integer.parseInt(s), 1, (short) (i+7));
				if(e.getView().getItem(0).getData().equals(is.getData())){ //看视图的第0格
					int randomNumber = random.nextInt(100) + 1;
					switch(i){
					case 1:
						if(randomNumber <= 10){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));
						}
						break;
					case 2:
						if(randomNumber <= 20){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						break;
					case 3:
						if(randomNumber <= 30){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 4:
						if(randomNumber <= 40){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));		
						}
						break;
					case 5:
						if(randomNumber <= 50){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));	
						}
						break;
					case 6:
						if(randomNumber <= 60){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));											
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 7:
						if(randomNumber <= 70){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 8:
						if(randomNumber <= 80){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");
						}
						break;
					case 9:
						if(randomNumber <= 90){
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒" + ChatColor.RED + "消失了");
							e.setCurrentItem(new ItemStack(Material.WHEAT));			
						}
						else{
							e.getWhoClicked().getServer().broadcastMessage
							(ChatColor.GOLD + "恭喜" + " " + ChatColor.YELLOW + e.getWhoClicked().getName()
							+ " " + ChatColor.DARK_AQUA + "+" + (i-1) + " " + e.getCurrentItem().getType() + ChatColor.LIGHT_PURPLE + "發出閃耀的光芒");		
						}
						break;
					}
				}
			}
		}
	}
}
