package com.tree;

import com.tree.neoforge.TreeNeoForge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod once per run, as NeoForge does: the event bus and the registers are static.
 */
final class TestMod {
    static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();

    static {
        IEventBus modBus = BusBuilder.builder().build();
        new TreeNeoForge(modBus);
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(RENDERERS);
    }

    /** An oak on dirt: a trunk of the given height with a leaf on top. */
    static void plant(Level level, BlockPos base, int height) {
        level.setBlockAndUpdate(base.below(), Blocks.DIRT.defaultBlockState());
        for (int y = 0; y < height; y++) {
            level.setBlockAndUpdate(new BlockPos(base.getX(), base.getY() + y, base.getZ()), Blocks.OAK_LOG.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(base.getX(), base.getY() + height, base.getZ()), Blocks.OAK_LEAVES.defaultBlockState());
    }
}
