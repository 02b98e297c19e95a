package com.tree.neoforge;

import com.tree.TreeConstants;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * NeoForge client-side initialization for the tree mod.
 * Registers the {@link FallingTreeEntityRendererNeoForge} for the falling tree entity
 * using the NeoForge {@link EntityRenderersEvent.RegisterRenderers} event.
 */
public class TreeClientNeoForge {

    /**
     * Register entity renderers on the mod event bus.
     */
    public static void init(IEventBus modBus) {
        // This method is called only on the client dist, so the renderer class is never loaded on
        // a dedicated server.
        modBus.addListener(TreeClientNeoForge::registerRenderers);
        TreeConstants.LOGGER.info("NeoForge client renderers registered.");
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The holder is resolved when the event fires, after entity types have been registered.
        event.registerEntityRenderer(TreeNeoForge.FALLING_TREE.get(), FallingTreeEntityRendererNeoForge::new);
    }
}
