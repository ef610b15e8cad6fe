package io.github.mitanex;

import de.ntcomputer.minecraft.controllablemobs.api.ControllableMob;
import de.ntcomputer.minecraft.controllablemobs.api.ControllableMobs;
import de.ntcomputer.minecraft.controllablemobs.api.ai.behaviors.AITargetNearest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Giant;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Listener;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

/**
 * Tower state (towerPlayer, towerSign, towerLocation, towerEntity, myConfig, plugins, economy,
 * redHeal) is inherited from KaleLab and keyed by tower id; every end-of-challenge path below
 * clears the same entries.
 */
public class pluginListener extends KaleLab implements Listener {
	/**
	 * Handle of the most recent skeleton arrow volley, kept so the repeating task can cancel
	 * itself after its sixth run. Each new volley replaces it.
	 */
	public BukkitTask arrowking = null;
	// Rewards the player for clearing a tower layer, then spawns the next layer's mob after 5 seconds.
	public void inTowerMob(Entity e) {
		// The entity must carry "towerlayer" and "towerid" metadata, because get(0) is read
		// without a check. The layer is the one just cleared, and the next mob is tagged layer+1.
		final int layer = e.getMetadata("towerlayer").get(0).asInt();
		// The challenger is looked up by tower id. This is null when that player is offline, so
		// every use of p below is guarded.
		Player p = plugins.getServer().getPlayer(towerPlayer.get(e.getMetadata("towerid").get(0).asString()));
		final String tid = e.getMetadata("towerid").get(0).asString();
		String mobType = "";
		// A tower with no configured mob type falls back to zombies.
		if (myConfig.getString("Tower." + tid + ".mobtype") == null) {
			mobType = "ZOMBIE";
		} else {
			mobType = myConfig.getString("Tower." + tid + ".mobtype");
		}
		// This is a final copy so the delayed Runnable can read the mob type.
		final String mmt = mobType;
		if (p != null) {
			p.sendMessage(ChatColor.GREEN + "[無限之塔]恭喜你進入下一層，怪物將在5秒後出現!");
			// firstEmpty() returns -1 for a full inventory. The 100 money is paid in both
			// branches; only the five healing items are skipped when the inventory is full.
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
		// The delay of 100 ticks is 5 seconds at 20 ticks per second, which matches the message
		// sent above. The record update also waits for this delay.
		plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
            public void run () {
            	// getInt returns 0 for a missing key, so 0 means no record yet. The first record
            	// is stored and the sign is updated without a broadcast.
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
            	// The spawn point comes from Tower.<tid>.mob.world/x/y/z. A missing world name
            	// leaves wb unusable for the spawn calls below.
            	World wb = Bukkit.getServer().getWorld(myConfig.getString("Tower." + tid + ".mob.world"));
            	final double xb = myConfig.getDouble("Tower." + tid + ".mob.x");
            	final double yb = myConfig.getDouble("Tower." + tid + ".mob.y");
            	final double zb = myConfig.getDouble("Tower." + tid + ".mob.z");
            	// This is the default health, which each branch sets again. For example, layer 2
            	// gives 20 + 40 = 60.
            	double maxHealth = 20 + (layer * 20);
            	switch(mmt) {
            		case "ZOMBIE":
	        			final Zombie zom = (Zombie) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.ZOMBIE);
	        			zom.setMetadata("towerc",new FixedMetadataValue(plugins, true));
	        			zom.setMetadata("towerid",new FixedMetadataValue(plugins, String.valueOf(tid)));
		    			// The new mob carries layer+1, so its death brings this method back one
		    			// layer higher.
		    			zom.setMetadata("towerlayer",new FixedMetadataValue(plugins, layer+1));
		    			zom.setTarget(p);
		    			zom.setRemoveWhenFarAway(false);
		    			ControllableMob<Zombie> controlledZombie = ControllableMobs.assign(zom);
		    			// Every third layer (0, 3, 6, …) spawns a boss. At layer 3 a boss has
		    			// damage 4 + 9 = 13 and health 20 + 75 = 95.
		    			if ((layer % 3) == 0) {
		    				// The "kalelabboss" flag marks boss mobs; the normal branch never sets
		    				// it.
		    				zom.setMetadata("kalelabboss",new FixedMetadataValue(plugins, true));
		    				double basacDamage = 4 + (layer * 3);
		    				controlledZombie.getAttributes().getAttackDamageAttribute().setBasisValue(basacDamage);
		    				// The name shows the mob's own layer (layer+1) and is hidden from
		    				// players.
		    				zom.setCustomName(ChatColor.GOLD + "Specal"+"無限之塔"+"Lv."+(layer+1));
			    			zom.setCustomNameVisible(false);
			    			maxHealth = 20 + (layer * 25);
			    			zom.setMaxHealth(maxHealth);
			    			zom.setHealth(maxHealth);
			    			if (p != null) p.sendMessage(ChatColor.LIGHT_PURPLE + "[無限之塔]Special Moster");
			    			// This callback re-queues itself at the end of each run, after a wait,
			    			// so it acts as a per-mob loop for as long as the mob lives.
			    			controlledZombie.getActions().callback(new Runnable() {
			    				// count is a per-mob cycle counter. Each ability fires only on
			    				// cycles where count is a multiple of its own number, which
			    				// staggers them.
			    				int count = 0;
								@Override
								public void run() {
									// If the challenger is offline, the mob and all tower state
									// are cleared and the sign shows the tower as free.
									if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isOnline()) {
										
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
									}
									
									// The same cleanup runs when the challenger is dead.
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
									}
									
									// A target 30 or more blocks away ends the challenge. This
									// path also clears the player's "towerplay" metadata, which
									// the offline and death paths do not.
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
									}
									
									// Within 10 blocks the boss fires a fireball on every second
									// cycle.
									if ((controlledZombie.getEntity().getTarget() != null) && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 10) && controlledZombie.getEntity().getTarget() instanceof Player && (count%2) == 0) {
										Monster m = (Monster) controlledZombie.getEntity();
										Fireball fireball = (Fireball) m.launchProjectile(Fireball.class);
									}
									
									// Between 10 and 20 blocks, on every fifth cycle, the target
									// is pulled to the boss.
									if ((controlledZombie.getEntity().getTarget() != null) && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) >= 10) && controlledZombie.getEntity().getTarget() instanceof Player && (controlledZombie.getEntity().getTarget().getLocation().distance(controlledZombie.getEntity().getLocation()) <= 20) && (count%5) == 0) {
										Monster m = (Monster) controlledZombie.getEntity();
										if (controlledZombie.getEntity().getTarget() instanceof Player) {
											controlledZombie.getEntity().getTarget().teleport(m.getLocation()); 
										}
										
										if (controlledZombie.getEntity().getTarget() instanceof Player) {
											((Player) controlledZombie.getEntity().getTarget()).sendMessage(ChatColor.RED + "殭屍王:你逃不出我的手掌心的~");
										}
										
									}
										
									// Below 40% health the boss strikes lightning at the target on
									// every fourth cycle.
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() < (controlledZombie.getEntity().getMaxHealth() * 0.4) && controlledZombie.getEntity().getTarget() instanceof Player && (count%4) == 0) {
										controlledZombie.getEntity().getWorld().strikeLightning(controlledZombie.getEntity().getTarget().getLocation());
									}
									
									// Between 40% and 80% health, on every third cycle, there is
									// an explosion of power 1.0 at the target that sets no fire
									// and breaks no blocks. The block one above the target's feet
									// is set to type 30 and reset to 0 after 200/20 = 10 ticks.
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <= (controlledZombie.getEntity().getMaxHealth() * 0.8) && (controlledZombie.getEntity().getHealth() >= (controlledZombie.getEntity().getMaxHealth() * 0.4)) && controlledZombie.getEntity().getTarget() instanceof Player && (count%3) == 0) {
										Monster m = (Monster) controlledZombie.getEntity();
										m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 1.0F, false, false);
										final Block block = m.getTarget().getLocation().add(0,1,0).getBlock();
										block.setTypeId(30);
										plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
								            public void run () {
								            	block.setTypeId(0);
								            }
								        }, 200/20);
									}
									
									Monster m = (Monster) controlledZombie.getEntity();
									// At or below 10% health this runs on every cycle. All players
									// within a 10-block box are pulled onto the boss and then a
									// power-1.0 explosion goes off there.
									if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getHealth() <= (controlledZombie.getEntity().getMaxHealth() * 0.1) && controlledZombie.getEntity().getTarget() instanceof Player) {
										for (Entity entity : m.getNearbyEntities(10.0, 10.0, 10.0)) {
											if (entity instanceof Player) {
												// This p is a nearby player and shadows the
												// challenger p inside this loop.
												Player p = (Player)entity;
												entity.teleport(m);
												p.sendMessage(ChatColor.RED + "殭屍狂爆狀態；殭屍:殭屍無敵");
											}
										}
										m.getWorld().createExplosion(m.getLocation().getX(), m.getLocation().getY(), m.getLocation().getZ(), 1.0F, false, false);
									}
			    					// The wait is queued before the callback, so the next cycle
			    					// runs only after it. count wraps at 1000, and because 1000 is
			    					// not a multiple of 3, the every-third-cycle rhythm shifts
			    					// once at each wrap.
			    					controlledZombie.getActions().wait(20);
			    					count+=1; 
			    					if (count == 1000) {
			    						count = 0;
			    					}
									controlledZombie.getActions().callback(this);
								}
			    			});
			    			
		    			} else {
		    				// Normal mobs get damage 4 + 1.5 × layer; layer 1 gives 5.5. Health is
		    				// 20 + 20 × layer.
		    				double basacDamage = 4 + (layer * 1.5);
		    				controlledZombie.getAttributes().getAttackDamageAttribute().setBasisValue(basacDamage);
		    				zom.setCustomName(ChatColor.GOLD + "無限之塔"+"Lv."+(layer+1));
			    			zom.setCustomNameVisible(false);
			    			maxHealth = 20 + (layer * 20);
			    			zom.setMaxHealth(maxHealth);
			    			zom.setHealth(maxHealth);
			    			controlledZombie.getActions().callback(new Runnable() {
								int count = 0;
								@Override
								public void run() {
										if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isOnline()) {
											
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
										}
									
										// Unlike the boss, a normal zombie strikes lightning on
										// every fourth cycle at any health.
										if (controlledZombie.getEntity().getTarget() != null && controlledZombie.getEntity().getTarget() instanceof Player && (count%4) == 0) {
											controlledZombie.getEntity().getWorld().strikeLightning(controlledZombie.getEntity().getTarget().getLocation());
										}
										
			    					controlledZombie.getActions().wait(20);
			    					count+=1; 
			    					if (count == 1000) {
			    						count = 0;
			    					}
									// A second wait is queued here, so each normal cycle waits
									// twice as long as a boss cycle before repeating.
									controlledZombie.getActions().wait(20);
									controlledZombie.getActions().callback(this);
								}
			    			});
		    			}
		    			// The targeting behaviour is added after the ability loop is set up, for
		    			// both bosses and normal zombies.
		    			AITargetNearest behavior = new AITargetNearest(4, 20.0, true, 100);
		    			controlledZombie.getAI().addBehavior(behavior);
            			break;
            		
            		case "SKELETON":
            			final Skeleton skeleton = (Skeleton) wb.spawnEntity(new Location(wb, xb, yb, zb), EntityType.SKELETON);
            			skeleton.setMetadata("towerc",new FixedMetadataValue(plugins, true));
            			skeleton.setMetadata("towerid",new FixedMetadataValue(plugins, String.valueOf(tid)));
            			skeleton.setMetadata("towerlayer",new FixedMetadataValue(plugins, layer+1));
            			// The "damage" metadata is truncated to int. Layer 1 gives (int) 5.5 = 5,
            			// while the attribute set below keeps 5.5.
            			skeleton.setMetadata("damage",new FixedMetadataValue(plugins, (int) (4 + (layer * 1.5))));
            			skeleton.setTarget(p);
            			skeleton.setRemoveWhenFarAway(false);
		    			ControllableMob<Skeleton> controlledSkeleton = ControllableMobs.assign(skeleton);
		    			if ((layer % 3) == 0) {
		    				skeleton.setMetadata("kalelabboss",new FixedMetadataValue(plugins, true));
		    				double basacDamage = 4 + (layer * 3);
		    				controlledSkeleton.getAttributes().getAttackDamageAttribute().setBasisValue(basacDamage);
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
									if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isOnline()) {
										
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
									}
									
									// Here the state is cleared before the skeleton is removed.
									// The zombie path removes the mob first.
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
									}
									
									// Within 10 blocks, on every fifth cycle, a repeating task
									// starts after 10 ticks and then runs every 10 ticks. It
									// cancels when its own count reaches 5, so it fires 6 volleys.
									if (controlledSkeleton.getEntity().getTarget() != null && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) <= 10) && controlledSkeleton.getEntity().getTarget() instanceof Player && (count%5) == 0) {
										final Monster m = (Monster) controlledSkeleton.getEntity();
										arrowking = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable() {
											int count = 0;
										    public void run(){ 
										    	// Each volley shoots one arrow at every player
										    	// inside a 10-block box around the skeleton, not
										    	// only at the challenger.
										    	for (Entity ent : m.getNearbyEntities(10.0, 10.0, 10.0)) {
										    		if (ent instanceof Player) {
										    			Player player = (Player)ent;
										    			int h = 1;
										    			// The arrow aims 2 blocks above the feet for players
										    			// 8 or more blocks away and 1 block above for closer
										    			// players. Flying players are always aimed at 1
										    			// block.
										    			if (player.getLocation().distance(m.getLocation()) >= 8) { h = 2; }
										    			if (player.isFlying()) { h = 1; }
										    			Vector v1 = m.getLocation().toVector();
										    			Vector v2 = player.getLocation().add(0,h,0).toVector();
										    			// subtract() changes v1, then normalize() gives a
										    			// unit vector from player to skeleton. Negating it
										    			// points the arrow from the skeleton toward the
										    			// player at speed 1.
										    			Vector st = v1.subtract(v2).normalize();
										    			st.setX(st.getX() * -1.00);
										    			st.setY(st.getY() * -1.00);
										    			st.setZ(st.getZ() * -1.00);
										    			Arrow arrow = m.launchProjectile(Arrow.class);
										    			arrow.setShooter(controlledSkeleton.getEntity());
										    			// The "arrowking" flag lets arrows from these
										    			// volleys be told apart from ordinary arrows.
										    			arrow.setMetadata("arrowking",new FixedMetadataValue(plugins, true));
						                                arrow.setVelocity(st);
										    		}
										    	}
										    	if (count == 5) {
										    		arrowking.cancel();
										    	}
										    	count++;
										    }
										}, 10, 10);
										
									}
									
									if ((controlledSkeleton.getEntity().getTarget() != null) && controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) >= 10 && controlledSkeleton.getEntity().getTarget() instanceof Player && (controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation())) <= 20 && (count%5) == 0) {
										Monster m = (Monster) controlledSkeleton.getEntity();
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
										Monster m = (Monster) controlledSkeleton.getEntity();
										m.getWorld().createExplosion(m.getTarget().getLocation().getX(), m.getTarget().getLocation().getY(), m.getTarget().getLocation().getZ(), 1.0F, false, false);
										final Block block = m.getTarget().getLocation().add(0,1,0).getBlock();
										block.setTypeId(30);
										plugins.getServer().getScheduler().scheduleSyncDelayedTask(plugins, new Runnable() {
								            public void run () {
								            	block.setTypeId(0);
								            }
								        }, 200/20);
									}
									
									Monster m = (Monster) controlledSkeleton.getEntity();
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
	    						double basacDamage = 4 + (layer * 1.5);
	    						controlledSkeleton.getAttributes().getAttackDamageAttribute().setBasisValue(basacDamage);
	    						skeleton.setCustomName(ChatColor.GOLD + "無限之塔"+"Lv."+(layer+1));
	    						skeleton.setCustomNameVisible(false);
	    						maxHealth = 20 + (layer * 20);
	    						skeleton.setMaxHealth(maxHealth);
	    						skeleton.setHealth(maxHealth);
	    						controlledSkeleton.getActions().callback(new Runnable() {
	    						int count = 0;
								@Override
								public void run() {
										if(plugins.getServer().getPlayer(towerPlayer.get(tid)).isOnline()) {
											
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
										}
										
										if (controlledSkeleton.getEntity().getTarget() != null && controlledSkeleton.getEntity().getTarget().getLocation().distance(controlledSkeleton.getEntity().getLocation()) <= 10 && controlledSkeleton.getEntity().getTarget() instanceof Player && (count%5) == 0) {
											final Monster m = (Monster) controlledSkeleton.getEntity();
											arrowking = plugins.getServer().getScheduler().runTaskTimer(plugins, new Runnable() {
												int count = 0;
											    public void run(){ 
											    	// Normal skeleton volleys launch 6 arrows in the
											    	// default facing direction without aiming, and these
											    	// arrows get no "arrowking" flag.
											    	Arrow ar = m.launchProjectile(Arrow.class);
											    	if (count == 5) {
											    		arrowking.cancel();
											    	}
											    	count++;
											    }
											}, 10, 10);
											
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
            			
            		// Giants get no controllable AI, no ability loop and no boss variant. Every
            		// layer uses health 20 + 20 × layer.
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
}
