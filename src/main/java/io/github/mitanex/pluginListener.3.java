package io.github.mitanex;

import de.ntcomputer.minecraft.controllablemobs.api.ControllableMob;
import de.ntcomputer.minecraft.controllablemobs.api.ControllableMobs;
import de.ntcomputer.minecraft.controllablemobs.api.ai.behaviors.AITargetNearest;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.metadata.FixedMetadataValue;

public class pluginListener extends KaleLab implements Listener{

	
	public void monsterBoss(final Creature c, final int rd){
				
				// Damage is the square root of rd, truncated by the int cast: rd 10 gives 3 and rd
				// 25 gives 5. A negative rd gives NaN, which casts to 0.
				c.setMetadata("damage", new FixedMetadataValue(plugins,(int) Math.sqrt(rd)));
				c.setCustomNameVisible(false);
				// Bosses gain 4 health per rd, twice the gain in monsterLevel. rd 25 adds 100.
				c.setMaxHealth(c.getMaxHealth() + (rd*4));
				// Refills health only after the maximum is raised, so the boss spawns at full
				// health.
				c.setHealth(c.getMaxHealth());
				
				c.setMetadata("kalelabboss", new FixedMetadataValue(plugins, true));
				



			if(c instanceof Zombie){
			Zombie zombie = (Zombie) c;
		    final ControllableMob<Zombie> controlledZombie = ControllableMobs.assign(zombie);     
		    // This callback re-registers itself after each 20-tick wait, so it runs about once a
		    // second for as long as the mob stays controlled.
		    controlledZombie.getActions().callback(new Runnable() {
		        int count = 0;
		        public void run() {
		        	
		        	if(((Zombie) controlledZombie.getEntity()).getTarget() != null ){
		        		//遠程攻擊
	        			if(((Zombie) controlledZombie.getEntity()).getTarget().getLocation().distance(((Zombie) controlledZombie.getEntity()).getLocation()) <= 10 && ((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player && count % 2 == 0 ){
	        			Monster m = (Monster) controlledZombie.getEntity();                                                                                               
                        Fireball fireball= m.launchProjectile(Fireball.class);
	        			}
	        			//闊地移動
	        			if(((Zombie) controlledZombie.getEntity()).getTarget().getLocation().distance(((Zombie) controlledZombie.getEntity()).getLocation()) >= 10&& ((Zombie) controlledZombie.getEntity()).getTarget().getLocation().distance(((Zombie) controlledZombie.getEntity()).getLocation()) <= 20.0 && ((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player && count % 5 == 0 ){
		        			Monster m = (Monster) controlledZombie.getEntity();         
		        			if(((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player ){
		        				((Zombie) controlledZombie.getEntity()).getTarget().teleport(m.getLocation());
		        			}
		        			if(((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player ){
		        				((Player)((Zombie) controlledZombie.getEntity()).getTarget()).sendMessage(ChatColor.RED + "殭屍王:你逃不出我的手掌心的~");
		        			}
		        			
	        			}
	        			// Lightning fires below 40% health and the web trap from 40% to 80%. Both
	        			// gates test the 40% bound, so the two phases never overlap.
	        			if(((Zombie) controlledZombie.getEntity()).getTarget() != null && ((Zombie) controlledZombie.getEntity()).getHealth() <(((Zombie) controlledZombie.getEntity()).getMaxHealth() * 0.4) && count % 7 == 0 && ((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player ){
	        				((Zombie) controlledZombie.getEntity()).getWorld().strikeLightning(((Zombie) controlledZombie.getEntity()).getTarget().getLocation());
	        			}
	        			if(((Zombie) controlledZombie.getEntity()).getTarget() != null && ((Zombie) controlledZombie.getEntity()).getHealth() <=  (((Zombie) controlledZombie.getEntity()).getMaxHealth() * 0.8) && ((Zombie) controlledZombie.getEntity()).getHealth()>=  (((Zombie) controlledZombie.getEntity()).getMaxHealth() * 0.4)&& ((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player && count % 11 == 0  ){
		        			Monster m = (Monster) controlledZombie.getEntity();         
		        			// The explosion breaks no blocks and lights no fire. The boss takes no
		        			// harm from it because onEntityDamageEvent cancels explosion damage
		        			// for zombies.
		        			m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 2.0F, false, false );
		        			final Block block = m.getTarget().getLocation().add(0, 1, 0).getBlock();
		        			block.setTypeId(Material.WEB.getId());
		        			plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable(){
		        				public void run(){
		        					// After 10 ticks the web block is set to air, whatever was
		        					// there before.
		        					block.setTypeId(0);
		        				}
		        			
		        			}, 10L);
	        			}
	        				Monster m = (Monster) controlledZombie.getEntity();         
	        			// Below 5% health this runs every callback with no count gate. It pulls
	        			// every player within 10 blocks to the boss and then sets off a power-6
	        			// explosion.
	        			if(((Zombie) controlledZombie.getEntity()).getTarget() != null && ((Zombie) controlledZombie.getEntity()).getHealth() <=  (((Zombie) controlledZombie.getEntity()).getMaxHealth() * 0.05) && ((Zombie) controlledZombie.getEntity()).getTarget() instanceof Player){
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
		            count = count + 1;
		            // The count wraps to 0, and 0 passes every modulo gate, so all the gated
		            // attacks may fire together right after the wrap.
		            if(count == 1000){
		            	count = 0;
		            }
		            controlledZombie.getActions().callback(this);
		        }
		    } );
			}

	
	}
	
	public void monsterLevel(Creature c,int rd){//剛生成怪物加血
		
		c.setMetadata("damage", new FixedMetadataValue(plugins,(int) Math.sqrt(rd)));
		c.setMaxHealth(c.getMaxHealth() + (rd*2));
		c.setCustomNameVisible(false);
		c.setHealth(c.getMaxHealth());
		

	c.setMetadata("kalelab", new FixedMetadataValue(plugins, true));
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
		// This applies to every zombie, skeleton and creeper, tagged or not.
		if(((e.getEntity() instanceof Creeper) || (e.getEntity() instanceof Zombie) || (e.getEntity() instanceof Skeleton)) && ((e.getCause().equals(EntityDamageEvent.DamageCause.BLOCK_EXPLOSION) || e.getCause().equals(EntityDamageEvent.DamageCause.LIGHTNING)) || e.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) )       )
		{
			e.setCancelled(true);
		}
		// Players never take fall damage.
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
		// Any tagged boss, towerc or pig entity keeps its chunk loaded, so the entity and its
		// callback loop are not unloaded.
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


	
}
