// Stand-in for Fabric Loader net.fabricmc.api.ModInitializer: the "main" entrypoint, called by FabricLoaderImpl.launch().
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
