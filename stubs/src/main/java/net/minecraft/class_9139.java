// Stand-in for Minecraft 1.21.1 net.minecraft.network.codec.PacketCodec (intermediary class_9139); plain behaviour only.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_9139<B, V> {
    V decode(B buf);
    void encode(B buf, V value);

    static <B, V> class_9139<B, V> of(java.util.function.BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return decoder.apply(buf); }
            @Override public void encode(B buf, V value) { encoder.accept(buf, value); }
        };
    }

    static <B, V> class_9139<B, V> method_56431(V value) {
        return new class_9139<>() {
            @Override public V decode(B buf) { return value; }
            @Override public void encode(B buf, V v) {
                if (!v.equals(value)) throw new IllegalStateException("Can't encode '" + v + "', expected '" + value + "'");
            }
        };
    }

    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec1, Function<C, T1> from1, Function<T1, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { return to.apply(codec1.decode(buf)); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, from1.apply(value)); }
        };
    }

    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1,
                                                     class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { T1 a = codec1.decode(buf); T2 b = codec2.decode(buf); return to.apply(a, b); }
            @Override public void encode(B buf, C value) { codec1.encode(buf, from1.apply(value)); codec2.encode(buf, from2.apply(value)); }
        };
    }

    interface Function3<A, B, C, R> { R apply(A a, B b, C c); }
    interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    static <B, C, T1, T2, T3> class_9139<B, C> tuple(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                 class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { T1 a = codec1.decode(buf); T2 b = codec2.decode(buf); T3 c = codec3.decode(buf); return to.apply(a, b, c); }
            @Override public void encode(B buf, C v) { codec1.encode(buf, from1.apply(v)); codec2.encode(buf, from2.apply(v)); codec3.encode(buf, from3.apply(v)); }
        };
    }

    static <B, C, T1, T2, T3, T4> class_9139<B, C> tuple(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2,
                                                     class_9139<? super B, T3> codec3, Function<C, T3> from3, class_9139<? super B, T4> codec4, Function<C, T4> from4,
                                                     Function4<T1, T2, T3, T4, C> to) {
        return new class_9139<>() {
            @Override public C decode(B buf) { T1 a = codec1.decode(buf); T2 b = codec2.decode(buf); T3 c = codec3.decode(buf); T4 d = codec4.decode(buf); return to.apply(a, b, c, d); }
            @Override public void encode(B buf, C v) { codec1.encode(buf, from1.apply(v)); codec2.encode(buf, from2.apply(v)); codec3.encode(buf, from3.apply(v)); codec4.encode(buf, from4.apply(v)); }
        };
    }
}
