package com.tree;

import com.tree.neoforge.TreeNeoForge;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Loads the mod once per run, as NeoForge does: the event bus and the registers are static.
 */
final class TestMod {
    static final EntityRenderersEvent.RegisterRenderers RENDERERS = new EntityRenderersEvent.RegisterRenderers();
    /** The falling tree's type, as the mod bound it. */
    static final EntityType<FallingTreeEntity> TYPE;

    static {
        IEventBus modBus = BusBuilder.builder().build();
        new TreeNeoForge(modBus);
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(RENDERERS);
        TYPE = ModEntities.FALLING_TREE_ENTITY_TYPE;
    }

    /** An oak on dirt: a trunk of the given height with a leaf on top. */
    static void plant(Level level, BlockPos base, int height) {
        level.setBlockAndUpdate(base.below(), Blocks.DIRT.defaultBlockState());
        for (int y = 0; y < height; y++) {
            level.setBlockAndUpdate(new BlockPos(base.getX(), base.getY() + y, base.getZ()), Blocks.OAK_LOG.defaultBlockState());
        }
        level.setBlockAndUpdate(new BlockPos(base.getX(), base.getY() + height, base.getZ()), Blocks.OAK_LEAVES.defaultBlockState());
    }

    /** Breaks the block at pos with the player north of the tree, as the game does. */
    static void breakBlock(ServerPlayer player, BlockPos pos) {
        player.setPos(0.5, 1, -4.5);
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.level(), pos, player.level().getBlockState(pos), player));
    }

    static List<FallingTreeEntity> fallingTrees(Level level) {
        return level.entities.stream().filter(FallingTreeEntity.class::isInstance).map(FallingTreeEntity.class::cast).toList();
    }
}
