// Stand-in for Minecraft's BlockState: a block's one state, saved as the block's name.
package net.minecraft.world.level.block.state;

import java.util.Optional;

import com.mojang.serialization.Codec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BlockState {
    /**
     * Writes only the block name, while Minecraft's codec also writes the state's properties.
     */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        public String encode(BlockState state) { return state.block.name.toString(); }

        public Optional<BlockState> decode(String name) {
            return Block.states().stream().filter(state -> state.block.name.toString().equals(name)).findFirst();
        }
    };
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean is(TagKey<Block> tag) { return block.tags.contains(tag); }

    @Override
    public String toString() { return block.toString(); }
}
