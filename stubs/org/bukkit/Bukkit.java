// Stand-in for the Bukkit server API (not the real library): the static door to the one running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Host control: the server that getServer() answers with. */
    public static void setServer(Server running) {
        server = running;
    }
}
