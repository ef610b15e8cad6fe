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
import org.bukkit.entity.PigZombie;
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
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class pluginListener extends KaleLab implements Listener{
    private static final Logger log = Logger.getLogger("Minecraft");
    Random random = new Random();
    World world;
    public boolean check = true;
    /**
     * start and check hold the bow cooldown. check is false while a volley's 5 s window is open.
     */
    public long start = System.currentTimeMillis();
    /**
     * Each repeating task cancels itself by reading its field when it runs, so the field must hold
     * that task's handle at that time.
     */
    public BukkitTask task1 = null;
    public BukkitTask bt = null;
    public BukkitTask rush = null;
    public BukkitTask snowRain = null;
    public BukkitTask arrowking = null;
    public BukkitTask skeletonBossAE = null;
    public BukkitTask zombieBossAE = null;
    public BukkitTask zombieBossSAE = null;
    public BukkitTask zombieBossSingle = null;
    public BukkitTask zombieBossfinal = null;
    public BukkitTask pigZombieBossfinal = null;
 
    private static HashMap<String,ItemStack[]> playerDeath = new HashMap<String,ItemStack[]>();
    private static HashMap<String,ItemStack[]> playerDeathEquip = new HashMap<String,ItemStack[]>();
    
  
    @EventHandler
    public void onPlayerLevelChangeEvent(PlayerLevelChangeEvent event) {
    	final Player p = event.getPlayer();
    	double baseMaxHealth = p.getMaxHealth();
    	// At or above the cap, max health is clamped to MaxHealth even if the player is dead or
    	// level-up growth is off. This also runs when the level goes down.
    	if (baseMaxHealth >= myConfig.getInt("MaxHealth")) {
    		p.setMaxHealth(myConfig.getInt("MaxHealth"));
    	}
    	else {
    		if (p.isDead()==false && myConfig.getBoolean("AddMaxHealthWhenLevelup")==true) {
    			// The new max is the old max plus MaxHealthGetPerLevel, rounded half-up to 2
    			// decimals. For example, 20 + 2 gives 22.00, and the health bar is then rescaled
    			// to MaxHealthScaled.
    			double re=baseMaxHealth+myConfig.getInt("MaxHealthGetPerLevel");
    			BigDecimal b=new BigDecimal(re);
    			double f1=b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
    			p.setMaxHealth(f1);
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"Level Up!!");
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"MaxHealth+"+myConfig.getInt("MaxHealthGetPerLevel"));
        		p.sendMessage(ChatColor.GOLD+"["+"KaleLab"+"]"+"Your MaxHealth is "+f1);
        		p.setHealthScale(myConfig.getInt("MaxHealthScaled"));
    		}
    	}
    }
    
    @EventHandler
    public void onPlayerInteractEvent(PlayerInteractEvent e)throws Exception  {
    // Every interact event, of any action or item, first cancels the dash and snow-rain timers.
    // Any click therefore cuts a running dash or snow rain short. Each field holds only the latest
    // task of its kind.
    if(rush!=null){
        plugins.getServer().getScheduler().cancelTask(rush.getTaskId());
    }
    if(snowRain!=null){
        plugins.getServer().getScheduler().cancelTask(snowRain.getTaskId());
    }
    Player p =e.getPlayer();
    // The pull radius is the player's level, capped at IronAxeMonsterItemRange. With level 30 and
    // a cap of 10, monsters and dropped items within 10 blocks on each axis are pulled. At level 0
    // the radius is 0.
    double dlevel = (p.getLevel()<=myConfig.getInt("IronAxeMonsterItemRange")) ? (double)p.getLevel() : (double)myConfig.getInt("IronAxeMonsterItemRange");
    //Iron Axe
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.IRON_AXE) {
    	for (Entity entity : p.getNearbyEntities(dlevel, dlevel, dlevel)) {
 		   if (entity instanceof Monster)
 		   {
 		       Monster c = (Monster) entity;
 		       c.teleport(p.getLocation());
 		   }
 		   else if (entity instanceof Item) 
 		   {
 		   	Item i = (Item) entity;
 		   	i.teleport(p.getLocation());
 		   }
 		}
    }
  //Plus Axe
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_AXE) {
    	float yaw = p.getLocation().getYaw();
    	HashMap<Integer,Location> il = new HashMap<Integer,Location>(); 
    	int count = 0;
        for(Block block : e.getPlayer().getLineOfSight(null, 10)) {
        	block.getWorld().playEffect(block.getLocation(), Effect.SMOKE,10);
        	// Points are stored under keys 0..n-1 in line-of-sight order, each lifted to the
        	// highest block of its column so the dash follows the ground surface.
        	il.put(count, block.getWorld().getHighestBlockAt(block.getLocation()).getLocation());
   			count++;
   			// The sight line is recomputed on each pass. This branch runs on the last block,
   			// putting the hit at the far end of the line.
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
	   		 // Power 3 with no fire and no block breaking. The small fireball spawned above only
	   		 // marks the 3-block damage area and is removed before this.
	   		 p.getWorld().createExplosion(block.getLocation().getX(), block.getLocation().getY(), block.getLocation().getZ(), 3.0F, false ,false);
	   		 p.getWorld().playEffect(p.getLocation(), Effect.BLAZE_SHOOT, 5);
   			}
         }
        //walk the player along the collected ground points, one per tick
        rush = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
        {
         int count = 0;         
         public void run() {
         // Setting the yaw on each stored point keeps the player facing the direction they cast in
         // while teleporting.
         il.get(count).setYaw(yaw);         
         p.teleport(il.get(count));	
	        count++;
	 	        // The timer cancels itself through the rush field after it has visited every
	 	        // point, one per tick. The first run is one tick after scheduling, by which time
	 	        // the field has been assigned.
	 	        if(il.size() == count) {
	 	        	plugins.getServer().getScheduler().cancelTask(rush.getTaskId());
	 	        }  
          
         }   
       }, 1L, 1L);
    }
  //Plus Sword
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_SWORD) {
    	int count = 0;
		Location loc = p.getLocation();
		for (Block block : e.getPlayer().getLineOfSight(null, 10)) {
   	    	count++;
   	    	if(count == e.getPlayer().getLineOfSight(null, 10).size()){
   	    		loc = block.getLocation();
   	    	}
		}
		// The snow falls from 10 blocks above the last block in the player's line of sight.
		loc.setY(loc.getY()+10);
		final Location lo = loc;
		//5x5 grid of snowballs above the target, dropped 5 times
		snowRain = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
		{
    		int count = 0;
    		// ax and az are paired by index to give 25 points on a 5x5 grid spaced 2 blocks apart,
    		// from -4 to +4 on X and Z. With the centre at x=100, z=50, index 0 is (96, 54) and
    		// index 24 is (104, 46).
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
       			for(int a = 0; a < 25; a++){
            	    // The loop moves lo itself. ax and az were filled once from the original
            	    // centre when the runnable was built, so later waves still use the same grid
            	    // even though lo ends each run at the last point.
            	    lo.setX(ax[a]);
            	    lo.setZ(az[a]);
           			Snowball sb = (Snowball)lo.getWorld().spawn(lo, Snowball.class);
           			sb.setMetadata("snowRain",new FixedMetadataValue(plugins,true));
       			}
    			count++;
    			// This gives five waves 10 ticks apart, the first after 10 ticks: 125 snowballs
    			// over about 2.5 s, all tagged "snowRain" so other handlers can tell them apart.
    			if(count == 5){
    			plugins.getServer().getScheduler().cancelTask(snowRain.getTaskId());
    			}
        	}  	
        }, 10L, 10L);
    }
  //Plus Sword End

  //Iron Sword
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.IRON_SWORD) {
    	p.getLocation();
    	Block bplayer = p.getLocation().getBlock().getRelative(0, 1, 0);
    	// Four fireballs at the corners of a square 3 blocks out diagonally, one block above the
    	// player's feet, tagged "fireball" and removed after 100 ticks (5 s).
    	final Fireball fb1 = (Fireball) p.getWorld().spawn(bplayer.getRelative(3, 0, 3).getLocation(), Fireball.class);
    	final Fireball fb2 = (Fireball) p.getWorld().spawn(bplayer.getRelative(3, 0, -3).getLocation(), Fireball.class);
    	final Fireball fb3 = (Fireball) p.getWorld().spawn(bplayer.getRelative(-3, 0, 3).getLocation(), Fireball.class);
    	final Fireball fb4 = (Fireball) p.getWorld().spawn(bplayer.getRelative(-3, 0, -3).getLocation(), Fireball.class);
    	fb1.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb2.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb3.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb4.setMetadata("fireball", new FixedMetadataValue(plugins, true));
    	fb1.setDirection(new Vector(0, 0, 0).normalize());
    	fb2.setDirection(new Vector(0, 0, 0).normalize());
    	fb3.setDirection(new Vector(0, 0, 0).normalize());
    	fb4.setDirection(new Vector(0, 0, 0).normalize());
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
    	int amount = p.getItemInHand().getAmount();
    	if (amount == 1)
    	{
    		p.getInventory().removeItem(new ItemStack[] { e.getPlayer().getInventory().getItemInHand()});
    	}else{
    		p.getItemInHand().setAmount(amount - 1);
    	}
    	Arrow arrow1 = (Arrow) p.launchProjectile(Arrow.class);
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
        	// Heals a random 25..64, capped at max health. One item is used up per use.
        	int ran =random.nextInt(40)+25;
     		if(p.getHealth()+ran < p.getMaxHealth()){
     		p.setHealth(p.getHealth()+ran);
     		}else{
     			p.setHealth(p.getMaxHealth());
     		}
		Location loc = p.getLocation();
	    Firework firework = (Firework) p.getWorld().spawn(loc, Firework.class);
	    FireworkMeta data = (FireworkMeta) firework.getFireworkMeta();
	    data.addEffects(new FireworkEffect[]{FireworkEffect.builder()
		.withColor(Color.RED).with(FireworkEffect.Type.BALL).build()});
	    data.setPower(0);
	    firework.setFireworkMeta(data);	
    }
//     Diamond Pickaxe  //
    if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_PICKAXE) {
        // A fireball is spawned at every block along the sight line only as the centre of a
        // 10-block search, then removed. Monsters take 10 and players 5 per block. The caster is
        // within range of the nearest blocks, so they are hit too.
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
    		 // Power 0.0 makes an explosion that plays only its effect and deals no blast.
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

            // The heading is compared together with its colour prefix, so a sign without the dark
            // red code never matches.
            if (sign.getLine(0).equalsIgnoreCase(ChatColor.DARK_RED + "挑戰王"))
            {	        

            	    String bid = sign.getLine(1);
            	    // Only one boss per id from sign line 1. The map entry is freed only when the
            	    // boss leaves for lack of players.
            	    if(bossFight.get(sign.getLine(1))!=null){
            	    	p.sendMessage(sign.getLine(3)+": "+"已存在");
            	    	return;
            	    }
            	    p.getServer().broadcastMessage(sign.getLine(3)+":"+"是誰在招喚我...");
            	    // Line 2 shows the fight state, and line 3 names the boss and picks which
            	    // branch below spawns it.
            	    sign.setLine(2,sign.getLine(3)+ChatColor.GOLD+"alive");
            	    sign.update();
            	    final String temp = bid;
					// The spawn point is read from Boss.<id>.mob.world/x/y/z, with the id taken
					// from sign line 1.
					World wb = Bukkit.getServer().getWorld(myConfig.getString("Boss." + temp +".mob.world"));
	            	double xb = myConfig.getDouble("Boss." + temp +".mob.x"); 
	        		double yb = myConfig.getDouble("Boss." + temp +".mob.y"); 
	        		double zb = myConfig.getDouble("Boss." + temp +".mob.z"); 
 
            	    
            	if(sign.getLine(3).equalsIgnoreCase(ChatColor.LIGHT_PURPLE+ "骷髏王")){
            	    final Skeleton skeleton = (Skeleton) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.SKELETON);
            	    
    	        	bossFight.put(temp, sign);
    	        	skeleton.setCustomName(ChatColor.RED + "骷髏王");
    	        	skeleton.setCustomNameVisible(false); 
    	        //setTarget
    	        	skeleton.setTarget(p);
    	        	skeleton.setRemoveWhenFarAway(false);
    	        //To find mob is tower
           	    	skeleton.setMetadata("towerc", new FixedMetadataValue(plugins, true));
           	    	skeleton.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(temp)));	    	        	
    	        	// All three bosses share 8000 health, attack damage basis 2 and knockback
    	        	// resistance basis 10.
    	        	double maxHealth = 8000d;
    	        	skeleton.setMaxHealth(maxHealth);
    	        	skeleton.setHealth(maxHealth);

    	//Control the MOBS 
    	        	ControllableMob<Skeleton> controlled =ControllableMobs.assign(skeleton);
    	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
    	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
    	//Move!
    	controlled.getActions().callback(new Runnable() {
    		Monster boss = (Monster) controlled.getEntity();
    		boolean playerAlive = true;
    		int count = 0;
    	public void run() {
				// playerAlive is cleared each pass and set again by any player within 50 blocks.
				// The enrage branch clears it too, so from pass 420 (about 7 minutes) every nearby
				// player takes 1000 damage and the boss is removed in that same pass.
				playerAlive = false;					
    			for (Entity entity : boss.getNearbyEntities(50,50,50)) {
    					if (entity instanceof Player)
    					{
    	                    final Player player = (Player)entity;
    	                    player.setMetadata("play",new FixedMetadataValue(plugins, true));
    	                    playerAlive = true;
    						if(count >= 420){
    							player.sendMessage(ChatColor.RED + "骷髏王狂爆全場傷害都得死!!");
    							player.damage(1000.0);
    							playerAlive = false;
    						}
    					}
    			}
    			// Multiplying max health by 1.0 means the boss has taken any damage at all. This
    			// ability fires every 20 passes, hitting each player within 50 with one arrow.
    			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%20 == 0){

			   		for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   if (entity instanceof Player)
						   {
								
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "骷髏王:多重爆炸箭");
						           		int h = 1;
						           		// Aim 2 blocks up at 8 or more blocks away and 1 block up
						           		// otherwise. A flying target is always aimed at 1 block.
						           		if(player.getLocation().distance(boss.getLocation()) >= 8){
						           			h = 2;
						           		}
						           		if(player.isFlying()){
						           			h = 1;
						           		}
					        			Vector v1 = boss.getLocation().toVector();
					        			Vector v2 = player.getLocation().add(0, h, 0).toVector();
					        			// v1 - v2, normalised and then negated, is the unit vector
					        			// from the boss to a point h blocks above the player's
					        			// feet. That unit vector becomes the arrow's velocity.
					        			Vector st = v1.subtract(v2).normalize();//v1在v2的哪個方向
					        			st.setX(st.getX() * -1);
					        			st.setY(st.getY() * -1);
					        			st.setZ(st.getZ() * -1);
										Arrow arrow = (Arrow) boss.launchProjectile(Arrow.class);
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
    				// The delay is 2*50 = 100 ticks, so the split damage lands 5 s after the
    				// warning.
    				plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
    					// counta starts at 1 for the target and adds one per player within 3
    					// blocks of them. Damage is 30/counta in integer division, dealt to every
    					// player within 10 and to the target. With 2 others close by, each takes
    					// 10; with 3 others, 7.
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
    			    	    	   // Blindness for 40 ticks (2 s) at amplifier 1, given to the
    			    	    	   // target and players within 5 blocks, 100 ticks after the
    			    	    	   // warning.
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
    			    	   // Six strikes 10 ticks apart, starting after 100 ticks. The boss is
    			    	   // pulled back to where it stood at cast time and strikes each player
    			    	   // within 5 blocks.
    			    	   skeletonBossAE = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
    			    	   {
    			    		   int countb = 0;
    			    		   public void run()
    			    		   {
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

	        	        			 skeletonBossAE.cancel();

	        	        		 } 
    			    		   }
    			    	   }, 2*50L, 10L);
    			}  
  			//no player left nearby: the boss leaves and the sign is reset
  			if(!playerAlive){
  				boss.getServer().broadcastMessage(ChatColor.RED + "骷髏王群壓眾生 ，多練個幾年在找我挑戰吧");
  				boss.remove();
  				// The sign is read from the map to reset its status line, so the map entry must be
  				// removed after the update, not before.
  				bossFight.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
  				bossFight.get(temp).update();
  				bossFight.remove(temp);
  			}
  			count++;
  			// The boss loop: after each pass it waits 20 ticks and queues itself again, giving
  			// about one pass per second, with count going up once per pass. Nothing else schedules
  			// it, so removing these two lines stops every timed ability.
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
        	    
	        	bossFight.put(temp, sign);
	        	zombie.setCustomName(ChatColor.RED + "殭屍王");
	        	zombie.setCustomNameVisible(false); 
	        //setTarget
	        	zombie.setTarget(p);
	        	zombie.setRemoveWhenFarAway(false);
	        //To find mob is tower
       	    	zombie.setMetadata("towerc", new FixedMetadataValue(plugins, true));
       	    	zombie.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(temp)));	    	        	
	        	double maxHealth = 8000d;
	        	zombie.setMaxHealth(maxHealth);
	        	zombie.setHealth(maxHealth);

	//Control the MOBS 
	        	ControllableMob<Zombie> controlled =ControllableMobs.assign(zombie);
	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
	//Move!
	controlled.getActions().callback(new Runnable() {
		Monster boss = (Monster) controlled.getEntity();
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
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%15 == 0){//100%
				Entity target =  boss.getTarget();
				if(target instanceof Player)
				{
					final Player player = (Player)target;
					player.sendMessage(ChatColor.RED + "殭屍王:流沙陷阱");
					Location locp = player.getLocation();
					player.getLocation().getBlock().setTypeId(50);
					final Location locp1 = locp;
					final Player player1 = player;
			    	            zombieBossAE  = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
			    	            {
			    	            int count = 0;
			    	            public void run()
			    	            {
			    	            	// The egg only serves as the centre of a 3-block search and is
			    	            	// removed straight away. Ten pulses of 2 damage, 10 ticks
			    	            	// apart, mean up to 20 damage for staying on the spot.
			    	            	Entity egg=player1.getWorld().spawnEntity(locp1, EntityType.EGG);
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
			           			 // back to type id 0.
			           			 locp1.getBlock().setTypeId(0);
			           			 zombieBossAE.cancel();
			           		 } 
			    	            }
			    	      }, 1L*10, 1L*10);
				}
			}
			// This 80% ability and the one below share a threshold but repeat on different
			// periods, 17 and 13 passes.
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%17 == 0)//80%
			{
				Location locb = boss.getLocation();
				// Each offset is in -2..2, so the block goes in a 5x5 area around the boss at its
				// feet level.
				int ranx =random.nextInt(5)-2;
				int ranz =random.nextInt(5)-2;
				Location flocb = boss.getLocation().add(ranx,0,ranz);
				// The block is placed only if that spot has type id 0. Otherwise every player
				// within 50 takes 5 damage at once instead.
				if(boss.getLocation().add(ranx,0,ranz).getBlock().getTypeId() == 0){
					boss.getLocation().add(ranx,0,ranz).getBlock().setTypeId(147);
 	 		    	for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0))
 	 		    	{
 	 			       if (entity instanceof Player)
 	 			       {	 				
 	 			       	Player player = (Player) entity;
 	 			    					player.sendMessage(ChatColor.RED + "殭屍王:神奇方塊");
 	 			     }
 	 		    	}
		    	        		  //everyone nearby is hurt unless a player stands on the block
		    	        		  zombieBossSAE  = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
		    	        		  {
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
		    				    		 flocb.getBlock().setTypeId(0);
		    				    		 zombieBossSAE.cancel();
		    				    	 }
		    				    	
		    		     		 	  }
			        		  }, 5L*20, 1L*10);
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
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.5 && boss.getTarget() instanceof Player && count%12 == 0){//50%
				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了注視");
				final Player target =(Player) boss.getTarget();
						    	            // Five aimed arrows at the target, the first after 100
						    	            // ticks, then every 4 ticks.
						    	            zombieBossSingle =plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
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
												Arrow arrow = (Arrow) boss.launchProjectile(Arrow.class);
												arrow.setShooter(boss);
												arrow.setMetadata("arrowking",new FixedMetadataValue(plugins,
														true));
												arrow.setVelocity(st);
											
										   		 count++;
										   		 if(count == 5){
										   			zombieBossSingle.cancel();
										   		 }
						    	            }
						    	      }, 5L*20, 4L);//5s 0.2s
		   	
			}
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*0.8 && boss.getTarget() instanceof Player && count%13 == 0)//80%
			{   			
				((Player) boss.getTarget()).sendMessage(ChatColor.AQUA + "你中了緩術!");
				
				final Player target =(Player) boss.getTarget();
			    	    plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable()
			    	    {
			    	    public void run()
			    	    {
			    	    	   // Slowness for 100 ticks (5 s) at amplifier 1, given to the target
			    	    	   // and players within 5.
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
			    	   // Three times, 20 ticks apart and starting after 60 ticks, the boss steps
			    	   // along its sight line striking lightning on each block. It then returns to
			    	   // where it was at cast time.
			    	   zombieBossfinal = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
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
     	        			zombieBossfinal.cancel();
     	        		 } 
			    		   }
			    	   }, 3*20L, 20L);
			}
			//no player left nearby: the boss leaves and the sign is reset
			if(!playerAlive){
				boss.getServer().broadcastMessage(ChatColor.RED + "殭屍王群壓眾生 ，多練個幾年在找我挑戰吧");
				boss.remove();
				bossFight.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
				bossFight.get(temp).update();
				bossFight.remove(temp);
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
        	    final Creeper pigZombie = (Creeper) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.CREEPER);
        	    
	        	bossFight.put(temp, sign);
	        	pigZombie.setCustomName(ChatColor.RED + "苦力怕王");
	        	pigZombie.setCustomNameVisible(false); 
	        //setTarget
	        	pigZombie.setTarget(p);
	        	pigZombie.setRemoveWhenFarAway(false);
	        //To find mob is tower
       	    	pigZombie.setMetadata("towerc", new FixedMetadataValue(plugins, true));
       	    	pigZombie.setMetadata("bossdrop", new FixedMetadataValue(plugins, String.valueOf(temp)));	    	        	
	        	double maxHealth = 8000d;
	        	pigZombie.setMaxHealth(maxHealth);
	        	pigZombie.setHealth(maxHealth);

	//Control the MOBS 
	        	ControllableMob<Creeper> controlled =ControllableMobs.assign(pigZombie);
	        	controlled.getAttributes().getAttackDamageAttribute().setBasisValue(2.0);
	        	controlled.getAttributes().getKnockbackResistanceAttribute().setBasisValue(10.0);
	//Move!
	controlled.getActions().callback(new Runnable() {
		Monster boss = (Monster) controlled.getEntity();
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
			if (boss.getTarget() != null && boss.getHealth() < boss.getMaxHealth()*1.0 && boss.getTarget() instanceof Player && count%5 == 0){

			   		for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   if (entity instanceof Player)
						   {
								
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "苦力怕王:落石(小心你頭上)");
						           		int h = 1;
					        			// v1 - v2 is (0, 9, 0). Normalised and negated it becomes
					        			// (0, -1, 0), so each arrow falls straight down from 10
					        			// blocks above the player it was teleported over.
					        			Vector v1 = player.getLocation().add(0,10,0).toVector();
					        			Vector v2 = player.getLocation().add(0, h, 0).toVector();
					        			Vector st = v1.subtract(v2).normalize();
					        			st.setX(st.getX() * -1);
					        			st.setY(st.getY() * -1);
					        			st.setZ(st.getZ() * -1);
										Arrow arrow = (Arrow) boss.launchProjectile(Arrow.class);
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
    					// Same split as above with a base of 15: alone the target takes 15; with 2
    					// others close, each takes 5.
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
  int countpz = 0;
    				for (Entity entity : boss.getNearbyEntities(50.0, 50.0, 50.0)) {
						   // Each such mob within 50 blocks is removed and counted toward the heal
						   // below.
						   if (entity instanceof PigZombie)
						   {
						       countpz++;
						       entity.remove();
						   }
						   if (entity instanceof Player)
						   {
						       Player player = (Player) entity;
						       player.sendMessage(ChatColor.RED + "苦力怕王:小樓樓們讓我重生吧");
				    		   // Each nearby player gets a 100-health creeper spawned at their
				    		   // feet, tagged "towerc" like the bosses.
				    		   Creeper pz = (Creeper) player.getWorld().spawnEntity(player.getLocation(), EntityType.CREEPER);
				           	   pz.setMetadata("towerc", new FixedMetadataValue(plugins, true));
				           	   double maxHealth = 100d;
				           	   pz.setMaxHealth(maxHealth);
				           	   pz.setHealth(maxHealth);	          
	
						   }
						   // The boss heals by countpz × 5% of its current health, capped at max
						   // health. At 2000 health with 2 removed, that is +200.
						   if(boss.getMaxHealth() < boss.getHealth()+(countpz*(boss.getHealth()*0.05))){
							   boss.setHealth(boss.getMaxHealth());
						   }else{
						   boss.setHealth(boss.getHealth()+(countpz*(boss.getHealth()*0.05)));
						   }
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
    			    	   pigZombieBossfinal = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
    			    	   {
    			    		   int countb = 0;
    			    		   public void run()
    			    		   {
    			    			   	
		    			    	   for (Entity ent : boss.getNearbyEntities(50.0, 50.0, 50.0))
		    			    	   {
		    			    		   if (ent instanceof Player)
		    			    		   {
		    			    	    	   // countplayer starts at 1 and counts every entity
		    			    	    	   // within 3 blocks, not only players. A player with two
		    			    	    	   // mobs beside them takes 5*3 = 15 per pulse. There are
		    			    	    	   // four pulses 10 ticks apart, starting after 60 ticks.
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
	        	        			 pigZombieBossfinal.cancel();
	        	        		 } 
			    			    	   
    			    		   }
    			    	   }, 3*20L, 10L);
    			}  
  			//no player left nearby: the boss leaves and the sign is reset
  			if(!playerAlive){
  				boss.getServer().broadcastMessage(ChatColor.RED + "苦力怕王群壓眾生 ，多練個幾年在找我挑戰吧");
  				boss.remove();
  				bossFight.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
  				bossFight.get(temp).update();
  				bossFight.remove(temp);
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
            	// Only one climber per tower id, from sign line 1. A second click names the
            	// current climber and stops.
            	if(towerPlayer.get(sign.getLine(1))!=null){
            		p.sendMessage(ChatColor.RED+"玩家: " + towerPlayer.get(tid) + " 正在爬塔中...");
            		return;
            	}
            	sign.setLine(2,ChatColor.GOLD+"有玩家正在爬塔");
            	sign.update();
            	final String temp = tid;
	        	// The player is sent to Tower.<id>.player.* and the zombie spawns at
	        	// Tower.<id>.mob.*.
	        	World w = Bukkit.getServer().getWorld(myConfig.getString("Tower." + temp + ".player.world"));
	        	double x = myConfig.getDouble("Tower." + temp + ".player.x");
	        	double y = myConfig.getDouble("Tower." + temp + ".player.y");
	        	double z = myConfig.getDouble("Tower." + temp + ".player.z");
	        	
	        	World wb = Bukkit.getServer().getWorld(myConfig.getString("Tower." + temp +".mob.world"));
            	double xb = myConfig.getDouble("Tower." + temp +".mob.x"); 
        		double yb = myConfig.getDouble("Tower." + temp +".mob.y"); 
        		double zb = myConfig.getDouble("Tower." + temp +".mob.z"); 
	        	
	        	p.teleport(new Location(w, x, y, z));
        	    final Zombie zom = (Zombie) w.spawnEntity(new Location(wb, xb, yb, zb), EntityType.ZOMBIE);
	        	
        	    // Sign, start location, player name and zombie are stored under the same tower id.
        	    // The end checks below read and clear them together.
        	    towerSign.put(temp, sign);
	        	towerLocation.put(temp  ,p.getLocation());
	        	towerPlayer.put(temp, p.getName());
	        	towerEntity.put(temp, zom);
	        	zom.setCustomName(ChatColor.GOLD + "無限之塔Lv.1");
	        	zom.setCustomNameVisible(false); 
	        	zom.setMetadata("towerc", new FixedMetadataValue(plugins, true));
	         	// The level 1 zombie has 20 health. The layer and tower id travel as metadata, and
	         	// the player gets "towerplay" holding the id.
	         	zom.setMetadata("towerlayer", new FixedMetadataValue(plugins, 1));
	         	zom.setMetadata("towerid", new FixedMetadataValue(plugins, String.valueOf(temp)));
	         	zom.setTarget(p);
	         	zom.setRemoveWhenFarAway(false);
	         	p.setMetadata("towerplay", new FixedMetadataValue(plugins, String.valueOf(temp)));
	         	
	         	double maxHealth = 20;
	         	zom.setMaxHealth(maxHealth);
	         	zom.setHealth(maxHealth);
	         	//Control the MOBS 
	 			ControllableMob<Zombie> controlledZombie =ControllableMobs.assign(zom);
	 			//Move!	
	 			controlledZombie.getActions().callback(new Runnable() {
	 		    public void run() {
	 			// The tower run ends in any of three ways: the player goes offline, dies, or the
	 			// target is 30 or more blocks from the zombie. Each clears the tower maps and
	 			// resets the sign. Only the distance case removes the player's "towerplay"
	 			// metadata.
	 			if(!plugins.getServer().getPlayer(towerPlayer.get(temp)).isOnline()){
	 				controlledZombie.getEntity().remove();
	 				towerLocation.remove(temp);
	 				towerPlayer.remove(temp);
	 				towerEntity.get(temp).remove();
	 				towerSign.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(temp).update();
	 			}
	 			if(plugins.getServer().getPlayer(towerPlayer.get(temp)).isDead()){
	 				controlledZombie.getEntity().remove();
	 				towerLocation.remove(temp);
	 				towerPlayer.remove(temp);
	 				towerEntity.get(temp).remove();
	 				towerSign.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(temp).update();
	 			}
	 			if(controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 30 && controlledZombie.getEntity().getTarget() instanceof Player){
	 				controlledZombie.getEntity().remove();
					plugins.getServer().getPlayer(towerPlayer.get(temp)).removeMetadata("towerplay", plugins);
	 				towerLocation.remove(temp);
	 				towerPlayer.remove(temp);
	 				towerEntity.get(temp).remove();
	 				towerSign.get(temp).setLine(2, ChatColor.GOLD+"目前無人挑戰");
	 				towerSign.get(temp).update();
	 			}
	 			// Same once-per-second self-queueing loop as the bosses.
	 			controlledZombie.getActions().wait(20);
	 	        controlledZombie.getActions().callback(this);
	 		    }
	 		});  
	 			//target player
	 	        AITargetNearest behavior = new AITargetNearest(4, 20, true, 100);
	 	        controlledZombie.getAI().addBehavior(behavior);
	        	// Returning here, and at the other early returns, skips the bow branch and the
	        	// cooldown check for this event.
	        	return;
            }
        }
    }
//        bow
        if(e.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.BOW && check) {
        	// Five arrows 5 ticks (0.25 s) apart, the first after 5 ticks, each tagged "arrow".
        	// The timer cancels itself through the bt field.
        	bt = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable()
            {int count = 0;
            	public void run()
            	{
    				Arrow arrowstraight = (Arrow) p.launchProjectile(Arrow.class);
    				arrowstraight.setShooter(p);
    				arrowstraight.setMetadata("arrow",new FixedMetadataValue(plugins, true));
		    		count++;
		    		if(count == 5){
		    			plugins.getServer().getScheduler().cancelTask(bt.getTaskId());
		    		}
            	}
            }, 1L*5, 1L*5);// 0.25s 0.25s
        	// This is always true here because the branch condition already required check. The
        	// volley starts the 5 s cooldown.
        	if(check){
        		check=false;
            	start = System.currentTimeMillis();
        	}
    	  }
        // The bow cooldown is only re-armed from inside this handler, so it ends on the first
        // interact event more than 5000 ms after the last volley, not on a timer. A volley at t=0
        // followed by a click at t=4.9 s stays blocked; a click at t=5.1 s re-arms it, and the
        // next click fires.
        if(System.currentTimeMillis() - start > 1L*5000){
            check=true;
        }
    }
}
