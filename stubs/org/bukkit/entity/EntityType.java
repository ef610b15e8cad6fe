// Stand-in for the Bukkit API (not the real library): entity types and the class each spawns as.
package org.bukkit.entity;

public enum EntityType {
    PLAYER(Player.class), DROPPED_ITEM(Item.class), ARROW(Arrow.class), SNOWBALL(Snowball.class),
    EGG(Egg.class), FIREBALL(Fireball.class), SMALL_FIREBALL(Fireball.class), FIREWORK(Firework.class),
    PRIMED_TNT(Entity.class), ZOMBIE(Zombie.class), PIG_ZOMBIE(PigZombie.class), SKELETON(Skeleton.class),
    CREEPER(Creeper.class), GIANT(Giant.class), PIG(Pig.class), HORSE(Horse.class), BAT(Monster.class),
    BLAZE(Monster.class), CAVE_SPIDER(Monster.class), ENDERMAN(Monster.class), GHAST(Monster.class),
    MAGMA_CUBE(Monster.class), SILVERFISH(Monster.class), SLIME(Monster.class), SPIDER(Monster.class),
    WITCH(Monster.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }

    /** The first type that spawns as exactly that class. */
    public static EntityType fromClass(Class<? extends Entity> clazz) {
        for (EntityType type : values()) {
            if (type.entityClass == clazz) {
                return type;
            }
        }
        throw new IllegalArgumentException(clazz.getName());
    }
}
