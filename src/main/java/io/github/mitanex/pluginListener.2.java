package io.github.mitanex;
import java.util.Random;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * 事件管理
 */
public class pluginListener extends KaleLab implements Listener  {
		 Random random = new Random();
		 
		/**
		 * Creepers tagged "towerc" have their own blast cancelled and replaced by a power-2
		 * explosion that sets no fire and breaks no blocks.
		 */
		@EventHandler
		 public void onExplosionPrimeEvent(ExplosionPrimeEvent e){
			 if(e.getEntity() instanceof Creeper){
				 	if(e.getEntity().hasMetadata("towerc")){
				 		
				 		Creeper creeper = (Creeper) e.getEntity();
				 		e.getEntity().getWorld().createExplosion(creeper.getLocation().getX(),creeper.getLocation().getY(),creeper.getLocation().getZ(),(float) 2,false,false);
				 		e.setCancelled(true);
			 }
			 
		 }
}
		@EventHandler
		public void onProjectileHitEvent(ProjectileHitEvent e){
			
			 // "arrowking" projectiles explode with the same harmless-to-blocks power 2, then deal
			 // 0.5 extra damage to each player within 5 blocks on every axis.
			 if(e.getEntity().hasMetadata("arrowking")){
				 Location lo = e.getEntity().getLocation();
				 e.getEntity().getWorld().createExplosion(lo.getX(),lo.getY(),lo.getZ(),(float) 2,false,false);
				 for(Entity entity : e.getEntity().getNearbyEntities(5.0,5.0,5.0)){
					 if(entity instanceof Player){
						Player p = (Player) entity;
						p.damage(0.5f);
					 }
				 }
			 }
			 if(e.getEntity().hasMetadata("arrow")){
				
				 Location lo = e.getEntity().getLocation();
				 lo.setY(lo.getY()+10.0);
				 // A 5x5 grid with 2-block spacing, 10 blocks above the impact. Index a maps to an
				 // x offset from a/5 and a z offset from a%5. For example, a=7 gives x-2 and z+0.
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
					// Each arrow flies straight down at speed 0.6 with spread 12. The shooter is
					// copied so hits count as the original shooter's.
					Arrow ar =e.getEntity().getWorld().spawnArrow(lo,new Vector(0,-5,0),(float) 0.6,(float) 12);
					ar.setShooter(e.getEntity().getShooter());
					
				 }
			}
			 if(e.getEntity().hasMetadata("snowRain")){
				 // Slowness lasts 600 ticks (30 s) at amplifier 5 and reaches only entities within
				 // 1 block. A Player is not a Creature, so no entity gets the effect twice.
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
			 if(e.getEntity().hasMetadata("fireball")){
				 e.getEntity().getWorld().strikeLightning(e.getEntity().getLocation());
			 }

			
			// Every arrow is removed on impact, including the 25 rain arrows, so none stay lying
			// in the world.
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
		// Players with no section under "players." are skipped before any lookup.
		if(myConfig.getConfigurationSection("players."+p.getName()) == null){
			return;
		}
		// Any exception, such as a player with no entry in horsehm, ends the handler without
		// effect.
		try{
		Boolean pb = myConfig.getConfigurationSection("players."+p.getName()+".horse").getBoolean("spawn");
		if(pb == true){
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
			// The roll is 1..100, and "roll > 100 - C" passes for exactly C of the 100 values. For
			// example, C=20 passes on 81..100. All chance checks in one hit share this roll, so a
			// lower-chance effect always comes with every higher-chance one.
			int randomNumber = random.nextInt(100)+1;

     		if( damager instanceof Player ){
     			//屬性武器
     			if(victim instanceof Creature)
     			{
     				// The weapon bonus is added before the PlayerHitMonsterReduce division, so the
     				// reduction also scales the bonus. The divisor is the integer 100/(100-R):
     				// R=50 halves the damage, while R=30 gives 1 and no change.
     				Creature c = (Creature) victim;
     				try{
     		    	 if(!((Player) e.getDamager()).getItemInHand().getType().equals(Material.AIR) 
     		    			&& ((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName() != null){
     		    		int level=0;
     		    		// The level is the character at index 1 of the display name, and it must
     		    		// be a key in the weapon map for this item's type id. A non-digit or
     		    		// unknown type throws and is swallowed, so the damage stays unchanged.
     		    		if(weapon.get(Integer.toString(((Player) e.getDamager()).getItemInHand().getTypeId())).containsKey(Integer.parseInt(((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName().substring(1, 2)))) {
     		    			int id = ((Player) e.getDamager()).getItemInHand().getTypeId();
     		    			 level = Integer.parseInt(((Player) e.getDamager()).getItemInHand().getItemMeta().getDisplayName().substring(1, 2));
     		    			// For example, level 3 with WeaponPerLevel 2 adds 6 damage.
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
     			    	 // exceed the piece's level, the damage is set to 0.1 instead.
     			    	 if(itemst.getType() != Material.AIR && itemst.getItemMeta().getDisplayName() != null){
     			    		if(armor.get(Integer.toString(itemst.getTypeId())).containsKey(Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2)))) {
     			    			int level = Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2));
     			    			if(e.getDamage()-level > 0){
     			    			e.setDamage(e.getDamage() - level*myConfig.getInt("ArmorPerLevel"));
     			    			}else{
     			    				e.setDamage(0.1);
     			    			}
     			    		}
     			    	 }}catch(Exception e1){
     			    	}
     			    }
     				// Integer divisor 100/PlayerHitPlayerReduce: 25 divides the damage by 4, and
     				// any value over 50 gives 1.
     				e.setDamage(e.getDamage()/(100/myConfig.getInt("PlayerHitPlayerReduce")));
     			}
     			Player p=((Player) damager).getPlayer();
     			if(randomNumber > 100 - myConfig.getInt("perHitAbsorptionChance")){
     			   // 200 ticks is 10 s. The amplifier is the final damage / 3, truncated, so 7
     			   // damage gives amplifier 2.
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
     			// The "damage" metadata is applied as a separate hit on top of the event damage,
     			// and it is not reduced by the armour loop below.
     			if(damager.hasMetadata("damage")){
     				p.damage(((MetadataValue) damager.getMetadata("damage").get(0)).asInt());
     			}
     			// This loop subtracts the bare level with no ArmorPerLevel factor, and it skips a
     			// piece when that would leave damage at or below zero.
     			for (ItemStack itemst : p.getEquipment().getArmorContents()){
     				if(itemst.getType() != Material.AIR && itemst.getItemMeta().getDisplayName() != null){
		    			if(armor.get(Integer.toString(itemst.getTypeId())).containsKey(Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2)))) {
		    				int level = Integer.parseInt(itemst.getItemMeta().getDisplayName().substring(1, 2));
		    			    if(e.getDamage()-level > 0){
		    			      e.setDamage(e.getDamage() - level);
		    			    }
		    			}
     				} 
     			}
     		}
    	}
		//監聽召喚
		    @EventHandler
	public void onCreatureSpawnEvent(CreatureSpawnEvent event) {
					// The roll is 1..MonsterLevel, so MonsterLevel must be at least 1 for nextInt.
					// The level is the floor of the root: with MonsterLevel 100, a roll of 50
					// gives Lv 7.
					int randomNumber = random.nextInt(myConfig.getInt("MonsterLevel"))+1;
					int Lv = (int) Math.sqrt(randomNumber);
					// The thresholds are fractions of MonsterLevel. With 100, rolls 1..60 are
					// tagged [耐打] and rolls 96..100 become a boss, while the rest stay unnamed.
					double chance = myConfig.getInt("MonsterLevel")*0.60;
					double chanceMax = myConfig.getInt("MonsterLevel")*0.65;
					double chanceMin = myConfig.getInt("MonsterLevel")*0.90;
					double bosschance = myConfig.getInt("MonsterLevel")*0.95;
					String r = ChatColor.GREEN+"[耐打]";
					String red = ChatColor.RED+"[增傷]";
		
			// Plugin-spawned mobs keep their own names and stats, although a roll has already been
			// drawn.
			if(event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.CUSTOM){
				
				return;
			}
			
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
				// A boss roll always exceeds the tough-mob threshold, so a boss gets only
				// monsterBoss and never monsterLevel. Only zombies can become bosses.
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
}
