// Stand-in for Minecraft's ClientLevel: a client-side level; nothing renders here.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    @Override
    public boolean isClientSide() { return true; }

    public Object getBiome(BlockPos pos) { return "plains"; }

    public Object cardinalLighting() { return "default"; }

    public Object getLightEngine() { return "full bright"; }
}
