// Stand-in for the Vault economy API (not the real library): players' money.
package net.milkbowl.vault.economy;

public interface Economy {
    void depositPlayer(String playerName, double amount);

    double getBalance(String playerName);
}
