// Stand-in for Fabric Loader net.fabricmc.api.ClientModInitializer: the "client" entrypoint, called by FabricLoaderImpl.launch().
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
