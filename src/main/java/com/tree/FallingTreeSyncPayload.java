/*
 * Carries a falling tree's entity id, base, fall yaw and block list as a custom packet, encoded by
 * hand. The order of fields in write must stay the order used in read, or every later value is
 * misread.
 */
package com.tree;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 倒树数据同步载荷。
 */
public record FallingTreeSyncPayload(
        int entityId,
        BlockPos basePos,
        float fallYaw,
        List<TreeScanner.TreeBlockInfo> treeBlocks
) implements CustomPacketPayload {

    /**
     * Packet type tree:falling_tree_sync, returned by type() so the payload is matched to its
     * codec.
     */
    public static final Type<FallingTreeSyncPayload> ID =
            new Type<>(Identifier.fromNamespaceAndPath("tree", "falling_tree_sync"));

    public static final StreamCodec<RegistryFriendlyByteBuf, FallingTreeSyncPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> payload.write(buf),
                    buf -> read(buf)
            );

    /**
     * Layout: entity id, base, yaw and block count, then, for each block, its position and its
     * numeric block-state id.
     */
    private void write(RegistryFriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBlockPos(basePos);
        buf.writeFloat(fallYaw);
        buf.writeInt(treeBlocks.size());
        for (TreeScanner.TreeBlockInfo blockInfo : treeBlocks) {
            buf.writeBlockPos(blockInfo.pos());
            // The numeric id comes from the game's block-state registry, so stateById on the
            // reading side returns the same state only when both sides share the same block set.
            buf.writeInt(Block.getId(blockInfo.state()));
        }
    }

    private static FallingTreeSyncPayload read(RegistryFriendlyByteBuf buf) {
        int entityId = buf.readInt();
        BlockPos basePos = buf.readBlockPos();
        float fallYaw = buf.readFloat();
        // The count written by write drives the loop, and blocks come back in the same order.
        int blockCount = buf.readInt();
        List<TreeScanner.TreeBlockInfo> blocks = new ArrayList<>();
        for (int i = 0; i < blockCount; i++) {
            BlockPos pos = buf.readBlockPos();
            BlockState state = Block.stateById(buf.readInt());
            blocks.add(new TreeScanner.TreeBlockInfo(pos, state));
        }
        return new FallingTreeSyncPayload(entityId, basePos, fallYaw, blocks);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
