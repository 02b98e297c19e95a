// Stand-in for Minecraft's SubmitNodeCollector: the host passes its own.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.block.MovingBlockRenderState;

public interface SubmitNodeCollector {
    void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state);
}
