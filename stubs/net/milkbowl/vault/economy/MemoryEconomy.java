// Stand-in for an economy plug-in behind Vault (not a real one): balances kept in memory; the host
// registers it with the services manager.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class MemoryEconomy implements Economy {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    @Override
    public void depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
    }

    @Override
    public double getBalance(String playerName) {
        Double balance = balances.get(playerName);
        return balance == null ? 0 : balance;
    }
}
