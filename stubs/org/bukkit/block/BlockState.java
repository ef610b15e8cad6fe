// Stand-in for the Bukkit API (not the real library): a snapshot of a block, written back by update().
package org.bukkit.block;

public class BlockState {
    private final Block block;

    BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean update() {
        return true;
    }
}
