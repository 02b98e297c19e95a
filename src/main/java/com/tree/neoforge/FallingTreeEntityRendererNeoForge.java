/*
 * Draws a falling tree entity as a set of moving blocks that tip over together. extractRenderState
 * copies the entity's blocks, base position, yaw and interpolated tilt into a
 * FallingTreeRenderState and builds one MovingBlockRenderState per block in the same order. submit
 * reads that state afterwards: it applies one shared rotation, then places each block by its
 * offset from the base. The two lists in the state must stay index-aligned for submit to pair
 * them.
 */
package com.tree.neoforge;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.tree.FallingTreeEntity;
import com.tree.TreeScanner;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;

/**
 * NeoForge entity renderer for FallingTreeEntity.
 * Uses {@link SubmitNodeCollector} to submit each tree block as a moving block.
 *
 * <p>Uses the {@code extractRenderState} pattern: entity data is snapshotted
 * into a {@link FallingTreeRenderState}, which {@link #submit} then renders.</p>
 */
public class FallingTreeEntityRendererNeoForge
        extends EntityRenderer<FallingTreeEntity, FallingTreeEntityRendererNeoForge.FallingTreeRenderState> {

    public FallingTreeEntityRendererNeoForge(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public FallingTreeRenderState createRenderState() {
        return new FallingTreeRenderState();
    }

    @Override
    public void extractRenderState(FallingTreeEntity entity, FallingTreeRenderState state, float tickDelta) {
        super.extractRenderState(entity, state, tickDelta);

        // Copy entity data into the render state
        state.treeBlocks = entity.getTreeBlocks();
        state.basePos = entity.getBasePos();
        state.fallYaw = entity.getFallYaw();
        // Tilt is blended between the previous and current tick, e.g. prev 10, current 20,
        // tickDelta 0.25 gives 12.5 degrees.
        state.tiltAngle = Mth.lerp(tickDelta, entity.getPrevTiltAngle(), entity.getTiltAngle());

        // Build a MovingBlockRenderState for each tree block
        state.blockRenderStates.clear();
        // Outside a ClientLevel the block state list stays empty after the clear, so submit skips
        // the tree.
        if (entity.level() instanceof ClientLevel clientLevel) {
            BlockPos entityPos = entity.blockPosition();
            for (TreeScanner.TreeBlockInfo blockInfo : state.treeBlocks) {
                MovingBlockRenderState mbrs = new MovingBlockRenderState();
                mbrs.blockState = blockInfo.state();
                mbrs.blockPos = blockInfo.pos();
                mbrs.randomSeedPos = blockInfo.pos();
                // The biome is sampled once at the entity's position and shared by every block.
                mbrs.biome = clientLevel.getBiome(entityPos);
                mbrs.cardinalLighting = clientLevel.cardinalLighting();
                mbrs.lightEngine = clientLevel.getLightEngine();
                state.blockRenderStates.add(mbrs);
            }
        }
    }

    @Override
    public void submit(FallingTreeRenderState state, PoseStack matrices,
                       SubmitNodeCollector collector, CameraRenderState camera) {
        // Both lists must have equal size because index i pairs a tree block with its block render
        // state.
        if (!state.treeBlocks.isEmpty() && state.blockRenderStates.size() == state.treeBlocks.size()) {
            matrices.pushPose();

            // Apply fall rotation: entity yaw + tilt around fall edge
            matrices.mulPose(Axis.YP.rotationDegrees(-state.fallYaw));
            // Rotating by -fallYaw, tilting about X and rotating back by +fallYaw tilts about an
            // axis turned by fallYaw. This leaves no net yaw on the blocks.
            matrices.mulPose(Axis.XP.rotationDegrees(state.tiltAngle));
            matrices.mulPose(Axis.YP.rotationDegrees(state.fallYaw));

            for (int i = 0; i < state.treeBlocks.size(); i++) {
                TreeScanner.TreeBlockInfo blockInfo = state.treeBlocks.get(i);
                MovingBlockRenderState mbrs = state.blockRenderStates.get(i);

                // Offset relative to base position, centered on the block
                var blockPos = blockInfo.pos();
                // Offsets are integer differences. For example, base (10,64,10) and block
                // (11,66,10) give (1,2,0), which is then translated by (0.5,2,-0.5).
                double relX = blockPos.getX() - state.basePos.getX();
                double relY = blockPos.getY() - state.basePos.getY();
                double relZ = blockPos.getZ() - state.basePos.getZ();

                // A per-block push and pop keeps each translation from adding onto the next
                // block's.
                matrices.pushPose();
                matrices.translate(relX - 0.5, relY, relZ - 0.5);

                collector.submitMovingBlock(matrices, mbrs);

                matrices.popPose();
            }

            matrices.popPose();
        }
        // Runs even when the tree blocks were skipped.
        super.submit(state, matrices, collector, camera);
    }

    /**
     * Render state snapshot for a falling tree entity.
     */
    public static class FallingTreeRenderState extends EntityRenderState {
        /**
         * An empty default makes submit draw nothing before the first extraction.
         */
        public List<TreeScanner.TreeBlockInfo> treeBlocks = List.of();
        public BlockPos basePos = BlockPos.ZERO;
        public float fallYaw;
        public float tiltAngle;
        /**
         * The list is final and reused, and extractRenderState clears it each frame before
         * refilling it.
         */
        public final List<MovingBlockRenderState> blockRenderStates = new ArrayList<>();
    }
}
