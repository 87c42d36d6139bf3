// Stand-in for DataFixerUpper's Codec: the game saves states with it; the stand-in keeps them in memory, so it only takes the codec's shape.
package com.mojang.serialization;

import java.util.List;
import java.util.function.Function;

public final class Codec<A> {
    public static final Codec<String> STRING = new Codec<>();

    private Codec() {}

    public Codec<List<A>> listOf() { return new Codec<>(); }

    /**
     * Ignores both functions, unlike DataFixerUpper, which maps values through them.
     */
    public <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return new Codec<>(); }
}
