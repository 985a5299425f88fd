// Stand-in for DataFixerUpper's RecordCodecBuilder: the nine-field group this mod uses, as a map codec.
package com.mojang.serialization.codecs;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

public record RecordCodecBuilder<O, F>(MapCodec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8, T9 t9);
    }

    public static class Instance<O> {
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Group9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
                RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
                RecordCodecBuilder<O, T7> f7, RecordCodecBuilder<O, T8> f8, RecordCodecBuilder<O, T9> f9) {
            return new Group9<>(List.of(f1, f2, f3, f4, f5, f6, f7, f8, f9));
        }
    }

    public record Group9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public Codec<O> apply(Instance<O> instance, Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> constructor) {
            return new Codec<>() {
                public Object encode(O value) {
                    Map<String, Object> map = new LinkedHashMap<>();
                    for (RecordCodecBuilder<O, ?> f : fields) map.put(f.field.name(), encodeField(f, value));
                    return map;
                }

                public O decode(Object data) {
                    // Non-map data or a missing key throws here, where a real codec returns an
                    // error result instead.
                    Map<?, ?> map = (Map<?, ?>) data;
                    Object[] v = new Object[fields.size()];
                    for (int i = 0; i < v.length; i++) {
                        MapCodec<?> field = fields.get(i).field;
                        if (!map.containsKey(field.name())) throw new IllegalArgumentException("No key " + field.name() + " in " + map);
                        v[i] = field.codec().decode(map.get(field.name()));
                    }
                    return constructor.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5], (T7) v[6], (T8) v[7], (T9) v[8]);
                }
            };
        }

        private static <O, F> Object encodeField(RecordCodecBuilder<O, F> f, O value) {
            return f.field.codec().encode(f.getter.apply(value));
        }
    }
}
