// Stand-in for NeoForge's DeferredRegister: makes each value and binds its holder on RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final List<Runnable> binds = new ArrayList<>();

    public static Entities createEntities(String namespace) { return new Entities(); }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        DeferredHolder<T, I> holder = new DeferredHolder<>();
        binds.add(() -> holder.value = supplier.get());
        return holder;
    }

    public void register(IEventBus bus) {
        // Binds every holder on each RegisterEvent, whatever registry that event is for.
        bus.addListener(RegisterEvent.class, event -> binds.forEach(Runnable::run));
    }

    public static class Entities extends DeferredRegister<EntityType<?>> {}
}
