package com.tree.neoforge;

import com.tree.FallingTreeEntity;
import com.tree.FallingTreeSyncPayload;
import com.tree.ModEntities;
import com.tree.TreeConstants;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge entrypoint for the tree mod.
 * Uses the {@link Mod} annotation with NeoForge's FML to initialize entity types,
 * event handlers, and client renderers.
 *
 * <p>Block breaking is handled through NeoForge's BlockEvent.BreakEvent (see
 * {@link NeoForgeTreeBreakHandler}).</p>
 */
@Mod("tree")
public class TreeNeoForge {

    /** NeoForge DeferredRegister for entity types. */
    public static final DeferredRegister.Entities ENTITY_TYPES =
            DeferredRegister.createEntities("tree");

    /** The registered FallingTreeEntity type holder. */
    public static final DeferredHolder<EntityType<?>, EntityType<FallingTreeEntity>> FALLING_TREE =
            ENTITY_TYPES.register("falling_tree", () -> EntityType.Builder
                    .of(FallingTreeEntity::new, MobCategory.MISC)
                    .sized(1.0f, 1.0f)
                    .clientTrackingRange(128)
                    .updateInterval(1)
                    .noSave()
                    .build(ModEntities.FALLING_TREE_KEY));

    /**
     * FML passes in the mod event bus. Everything here only attaches listeners, and the work runs
     * later when each event fires.
     */
    public TreeNeoForge(IEventBus modBus) {
        TreeConstants.LOGGER.info("Realistic Tree Felling mod (NeoForge) initializing!");

        // Register entity types
        ENTITY_TYPES.register(modBus);

        // Register payload handlers
        modBus.addListener(this::registerPayloads);

        // Register common setup listener (runs after entity types are frozen)
        modBus.addListener(this::commonSetup);

        // NeoForge block break event
        NeoForge.EVENT_BUS.addListener(NeoForgeTreeBreakHandler::onBlockBreak);

        // Client-side renderer registration (only when running on the client)
        if (FMLEnvironment.getDist() == Dist.CLIENT) {
            // The dist check keeps client-only classes out of dedicated servers.
            TreeClientNeoForge.init(modBus);
        }
    }

    /**
     * Registers the network payloads.
     */
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Only the "tree" channel with a single client-bound payload is registered.
        NeoForgeNetworkHandler.register(event);
    }

    /**
     * Common setup runs after entity types are frozen (available in both client and server).
     * Initializes the shared entity type and wires the chain-fall callback.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Store the registered entity type in ModEntities
        ModEntities.init(FALLING_TREE.get());

        // Wire up chain-fall sync to all players in the level
        FallingTreeEntity.setChainFallCallback((level, chainTree) -> {
            // Trees felled by a chain fall get the same payload as trees broken by players, so
            // clients initialize them too.
            FallingTreeSyncPayload payload = new FallingTreeSyncPayload(
                    chainTree.getId(), chainTree.getBasePos(),
                    chainTree.getFallYaw(), chainTree.getTreeBlocks()
            );
            // Only players in the level where the chained tree fell are sent the payload.
            for (ServerPlayer player : level.players()) {
                NeoForgeNetworkHandler.sendToPlayer(player, payload);
            }
        });

        // The break listener was attached in the constructor, and this log marks that setup has
        // finished.
        TreeConstants.LOGGER.info("Tree break handler registered (NeoForge).");
    }
}
