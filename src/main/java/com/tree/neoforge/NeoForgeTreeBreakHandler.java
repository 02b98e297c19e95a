package com.tree.neoforge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;
import com.tree.ModEntities;
import com.tree.TreeConstants;
import com.tree.TreeScanner;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * NeoForge BlockEvent.BreakEvent handler for tree felling.
 */
public class NeoForgeTreeBreakHandler {

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Felling runs only on the server, and clients learn of it through the sync payload.
        if (event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        Player player = event.getPlayer();

        // Must be a log block
        if (!TreeScanner.isLog(state)) return;

        // Must be at the bottom of the tree trunk
        if (!TreeScanner.isBottomLog(serverLevel, pos)) return;

        // Must have another log directly above
        BlockPos abovePos = pos.above();
        // A single log with nothing above it is left to breaking as usual.
        BlockState aboveState = serverLevel.getBlockState(abovePos);
        if (!TreeScanner.isLog(aboveState)) return;

        // Scan the tree
        List<TreeScanner.TreeBlockInfo> treeBlocks = TreeScanner.scanTree(serverLevel, abovePos);
        if (treeBlocks.isEmpty()) return;

        // Remove all tree blocks from the world
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            // removeBlock clears each block without item drops, so the blocks exist only in the
            // entity from here on.
            serverLevel.removeBlock(blockInfo.pos(), false);
        }

        // Calculate fall direction based on player position
        float fallYaw = calculateFallYaw(player, pos);

        // Create falling tree entity
        FallingTreeEntity fallingTree = new FallingTreeEntity(ModEntities.FALLING_TREE_ENTITY_TYPE, serverLevel);
        // The entity is initialized before it joins the level, so it carries its blocks from the
        // start. Its id is already set, so the payload can name it.
        fallingTree.initialize(pos, treeBlocks, fallYaw);
        serverLevel.addFreshEntity(fallingTree);

        // Sync to all players in the level
        FallingTreeSyncPayload payload = new FallingTreeSyncPayload(
                fallingTree.getId(), pos, fallYaw, treeBlocks
        );
        // Every player in this level is sent the payload. Clients that do not track the entity
        // ignore it.
        for (ServerPlayer serverPlayer : serverLevel.players()) {
            NeoForgeNetworkHandler.sendToPlayer(serverPlayer, payload);
        }

        TreeConstants.LOGGER.info("Tree fell! {} blocks, yaw: {}", treeBlocks.size(), fallYaw);
    }

    /**
     * Calculate the direction the tree should fall based on the player's position
     * relative to the tree base. The tree falls away from the player.
     */
    private static float calculateFallYaw(Player player, BlockPos treeBase) {
        // Offsets run from the player to the centre of the base block. With the player due north,
        // dx is 0 and dz is positive, so atan2 gives 0 (south) and the tree falls away from the
        // player.
        double dx = treeBase.getX() + 0.5 - player.getX();
        double dz = treeBase.getZ() + 0.5 - player.getZ();

        // atan2 gives the angle; Minecraft yaw: 0 = south (+Z), 90 = west (-X)
        return (float) Math.toDegrees(Math.atan2(-dx, dz));
    }
}
