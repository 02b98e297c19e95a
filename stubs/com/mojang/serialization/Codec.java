// Stand-in for DataFixerUpper's Codec: encodes a value to a String and back.
package com.mojang.serialization;

import java.util.Optional;

public interface Codec<A> {
    String encode(A value);

    Optional<A> decode(String encoded);
}
