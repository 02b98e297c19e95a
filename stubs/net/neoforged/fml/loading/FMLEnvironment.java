// Stand-in for NeoForge's FMLEnvironment: the dist the host runs as.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    public static Dist getDist() { return dist; }
}
