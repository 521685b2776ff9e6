package org.bukkit.craftbukkit;

import net.minecraft.server.MinecraftServer;
import org.bukkit.Server;

public class CraftServer implements Server {
    private final MinecraftServer console;

    public CraftServer(MinecraftServer console) {
        this.console = console;
        console.server = this;
    }

    public String getName() {
        return "CraftBukkit";
    }
}
