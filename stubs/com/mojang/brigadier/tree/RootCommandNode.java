// Stand-in for Brigadier's RootCommandNode; not the real one: only the members this mod calls, written from those calls.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, s -> true);
    }
}
