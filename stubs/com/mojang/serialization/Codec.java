// Stand-in for DataFixerUpper's Codec: encodes to and decodes from plain values and maps.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    Codec<Boolean> BOOL = primitive(text -> switch (text) {
        case "true" -> true;
        case "false" -> false;
        default -> throw new IllegalArgumentException("Not a boolean: " + text);
    });
    /**
     * Decoding parses the text form, so 2.0 throws; DataFixerUpper's INT accepts any number.
     */
    Codec<Integer> INT = primitive(Integer::parseInt);

    Object encode(A value);

    A decode(Object data);

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(name, this);
    }

    private static <A> Codec<A> primitive(Function<String, A> parse) {
        return new Codec<>() {
            public Object encode(A value) { return value; }
            public A decode(Object data) { return parse.apply(String.valueOf(data)); }
        };
    }
}
