package org.bukkit;

/**
 * Only getName is declared here; Bukkit's Server interface declares many more methods.
 */
public interface Server {
    String getName();
}
