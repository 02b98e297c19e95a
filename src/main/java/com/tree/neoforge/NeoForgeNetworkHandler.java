package com.tree.neoforge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge networking for the tree mod.
 * Uses {@link net.minecraft.network.protocol.common.custom.CustomPacketPayload} and the NeoForge
 * {@link RegisterPayloadHandlersEvent} + {@link PayloadRegistrar} pipeline.
 */
public class NeoForgeNetworkHandler {

    /**
     * Register all payload types and their client-side handlers using the NeoForge
     * {@link PayloadRegistrar} system.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The channel is named "tree" at version "1". Being optional, either side may connect even
        // if the other lacks it.
        PayloadRegistrar registrar = event.registrar("tree")
                .versioned("1")
                .optional();

        registrar.playToClient(
                FallingTreeSyncPayload.ID,
                FallingTreeSyncPayload.CODEC,
                NeoForgeNetworkHandler::handleTreeSyncOnClient
        );
    }

    /**
     * Send a payload to a specific player using NeoForge's PacketDistributor.
     */
    public static void sendToPlayer(ServerPlayer player, FallingTreeSyncPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }

    /**
     * Client-side handler for FallingTreeSyncPayload.
     * Finds the falling tree entity and initializes it with the received data.
     */
    private static void handleTreeSyncOnClient(FallingTreeSyncPayload payload, IPayloadContext ctx) {
        // The payload is applied on the client main thread, where the level and entities may be
        // touched.
        ctx.enqueueWork(() -> {
            Minecraft client = Minecraft.getInstance();
            // Without a loaded level, for example while disconnecting, the payload is dropped.
            if (client.level == null) return;

            var entity = client.level.getEntity(payload.entityId());
            // The payload is ignored if the id is unknown or the entity is not a falling tree,
            // such as when it has not spawned on this client yet.
            if (entity instanceof FallingTreeEntity fallingTree) {
                fallingTree.initialize(payload.basePos(), payload.treeBlocks(), payload.fallYaw());
            }
        });
    }
}
