// Stand-in for Brigadier's LiteralArgumentBuilder: a literal word, its children and its command.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;

public final class LiteralArgumentBuilder<S> {
    private final String literal;
    private final List<LiteralArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    /**
     * Returns this builder's own mutable child list, while Brigadier's getArguments gives the
     * built child nodes.
     */
    public List<LiteralArgumentBuilder<S>> getArguments() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }
}
