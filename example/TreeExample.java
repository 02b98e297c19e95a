/*
 * Runs the mod outside the game: TreeNeoForge subscribes to a fresh mod bus, and then the
 * registration, payload, setup and renderer events are posted in loader order. Two oaks are
 * planted in a ServerLevel, which mirrors each new entity into a ClientLevel. A BreakEvent for the
 * first trunk's bottom log then goes on the game bus. Both levels are ticked in turn until no
 * falling tree is left, and the recorded sounds and drops are printed at the end.
 */
import com.mojang.blaze3d.vertex.PoseStack;
import com.tree.FallingTreeEntity;
import com.tree.neoforge.FallingTreeEntityRendererNeoForge;
import com.tree.neoforge.TreeNeoForge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.joml.Vector3f;

/**
 * The host's part: loads the mod as NeoForge does, has a player break a tree's bottom log, and
 * ticks the fall to the end. Arguments: trunk height, player x, player z.
 */
public class TreeExample {

    public static void main(String[] args) {
        // With no arguments the trunk has 6 logs, and the player stands at (0.5, -4.5), five
        // blocks along -z from the trunk's centre.
        int height = args.length > 0 ? Integer.parseInt(args[0]) : 6;
        double playerX = args.length > 1 ? Double.parseDouble(args[1]) : 0.5;
        double playerZ = args.length > 2 ? Double.parseDouble(args[2]) : -4.5;

        IEventBus modBus = BusBuilder.builder().build();
        new TreeNeoForge(modBus);
        modBus.post(new RegisterEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        // The renderer event is kept because its providers map is where the falling tree's
        // renderer is looked up later.
        EntityRenderersEvent.RegisterRenderers renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());

        ServerLevel server = new ServerLevel();
        ServerPlayer player = new ServerPlayer(server);
        player.setPos(playerX, 1, playerZ);
        ClientLevel client = new ClientLevel();
        // The client level is set before anything spawns, so ServerLevel.addFreshEntity copies
        // each new entity into it under the same id.
        Minecraft.getInstance().level = client;

        // The second tree stands 3 blocks away from the player's side of the first.
        BlockPos base = new BlockPos(0, 1, 0);
        // dx and dz point from the player to the trunk's centre. With the defaults, dx = 0, dz = 5
        // and length = 5, so the second tree goes at (0, 1, round(3)) = (0, 1, 3), on the far side
        // of the first.
        double dx = 0.5 - playerX, dz = 0.5 - playerZ, length = Math.hypot(dx, dz);
        plant(server, base, height);
        plant(server, new BlockPos((int) Math.round(3 * dx / length), 1, (int) Math.round(3 * dz / length)), 4);

        // The event carries the log's state and is posted before removeBlock, so the log is still
        // in the level while the mod handles the break.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(server, base, server.getBlockState(base), player));
        // The game then breaks the log itself.
        server.removeBlock(base, false);

        // Planting adds only blocks, so the first server entity is the falling tree, and its
        // client copy shares that id.
        FallingTreeEntity clientTree = (FallingTreeEntity) client.getEntity(server.entities.get(0).getId());
        boolean drawn = false;
        // The loop ends only when no FallingTreeEntity remains, so it also waits for a tree
        // knocked over in a chain. In each round the server ticks before the client.
        while (server.entities.stream().anyMatch(entity -> entity instanceof FallingTreeEntity)) {
            server.tick();
            client.tick();
            if (!drawn && clientTree.getTiltAngle() > 45) {
                drawn = true;
                System.out.printf("Drawing the client's tree at tilt %.1f:%n", clientTree.getTiltAngle());
                var renderer = (FallingTreeEntityRendererNeoForge) renderers.providers.get(clientTree.getType())
                        .create(new EntityRendererProvider.Context());
                var state = renderer.createRenderState();
                // A partial tick of 1.0 takes the latest tick's tilt, with nothing blended from
                // the tick before.
                renderer.extractRenderState(clientTree, state, 1.0F);
                renderer.submit(state, new PoseStack(), (pose, block) -> System.out.println("  " + block.blockState
                        + " drawn at " + pose.last().pose().getTranslation(new Vector3f())), new CameraRenderState());
            }
        }
        server.sounds.forEach(sound -> System.out.println("Heard " + sound));
        server.entities.stream().filter(entity -> entity instanceof ItemEntity).map(ItemEntity.class::cast)
                .forEach(drop -> System.out.printf("Drop %s at (%.1f, %.1f, %.1f)%n", drop.getItem(), drop.getX(), drop.getY(), drop.getZ()));
    }

    /** An oak on dirt: a trunk of the given height, a leaf on each side of its top and one above. */
    private static void plant(ServerLevel level, BlockPos base, int height) {
        // The dirt makes the base log a bottom log, since isBottomLog only asks that the block
        // below is not a log.
        level.setBlockAndUpdate(base.below(), Blocks.DIRT.defaultBlockState());
        for (int y = 0; y < height; y++) {
            level.setBlockAndUpdate(new BlockPos(base.getX(), base.getY() + y, base.getZ()), Blocks.OAK_LOG.defaultBlockState());
        }
        // top is the highest log. For height 6 on a base at y = 1, top is at y = 6, with four
        // leaves around it and one at y = 7.
        BlockPos top = new BlockPos(base.getX(), base.getY() + height - 1, base.getZ());
        for (BlockPos leaf : new BlockPos[] {top.above(), new BlockPos(top.getX() + 1, top.getY(), top.getZ()),
                new BlockPos(top.getX() - 1, top.getY(), top.getZ()), new BlockPos(top.getX(), top.getY(), top.getZ() + 1),
                new BlockPos(top.getX(), top.getY(), top.getZ() - 1)}) {
            level.setBlockAndUpdate(leaf, Blocks.OAK_LEAVES.defaultBlockState());
        }
    }
}
