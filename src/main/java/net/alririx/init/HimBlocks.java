/*
 * Declares the deferred register that queues blocks for the "him" namespace.
 */
package net.alririx.init;

import net.neoforged.neoforge.registries.DeferredRegister;

public class HimBlocks {
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("him");
}
