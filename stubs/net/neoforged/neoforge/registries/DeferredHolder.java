// Stand-in for NeoForge's DeferredHolder: a value bound when its register's event fires.
package net.neoforged.neoforge.registries;

public class DeferredHolder<R, T extends R> {
    T value;

    public T get() { return value; }
}
