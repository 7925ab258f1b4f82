// Stand-in for Fabric Loader's Mixin service bootstrap (MixinServiceKnotBootstrap): names the service, nothing else to set up.
package net.fabricmc.loader.impl;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public class MixinServiceBootstrapStandIn implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "FabricLoaderStandIn";
    }

    @Override
    public String getServiceClassName() {
        return MixinServiceStandIn.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
