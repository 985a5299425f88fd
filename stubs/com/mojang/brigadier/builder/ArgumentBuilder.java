// Stand-in for Brigadier's ArgumentBuilder: a command node with its requirement, command and children.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T executes(Command<S> command) {
        this.command = command;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T then(ArgumentBuilder<S, ?> argument) {
        // Same-named children are all kept here; Brigadier merges them into one node.
        arguments.add(argument);
        return (T) this;
    }

    public String getName() { return name; }
    public ArgumentType<?> getType() { return type; }
    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }
    public Predicate<S> getRequirement() { return requirement; }
    public Command<S> getCommand() { return command; }
}
