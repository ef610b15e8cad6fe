// Stand-in for the Bukkit API (not the real library): a player wrote a sign; unless cancelled, the
// server writes these lines to it.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

public class SignChangeEvent extends BlockEvent implements Cancellable {
    private final String[] lines;
    private boolean cancelled;

    public SignChangeEvent(Block sign, String[] lines) {
        super(sign);
        this.lines = lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
