// Stand-in for the Bukkit API (not the real library): a snapshot of a block's type, written back by
// update().
package org.bukkit.block;

public class BlockState {
    private final Block block;
    private final int typeId;

    BlockState(Block block) {
        this.block = block;
        typeId = block.getTypeId();
    }

    public Block getBlock() {
        return block;
    }

    public boolean update() {
        return true;
    }

    /** Writes the snapshot's type back (the plug-in always forces it). */
    public boolean update(boolean force) {
        block.setTypeId(typeId);
        return true;
    }
}
