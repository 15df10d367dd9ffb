/*
 * Declares the per-player soullink capability and how it is saved. The provider owns one
 * SoullinkHandler and hands it out through a LazyOptional only when asked for INSTANCE. Saving and
 * loading go through INSTANCE's storage, which wraps the handler's own NBT under the key
 * "Soullinks". While INSTANCE is still null, serializeNBT returns an empty compound and
 * deserializeNBT does nothing.
 */
package com.pelvano.soulbound.util.capability;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class SoullinkCapability {
    @CapabilityInject(ISoullink.class)
    public static Capability<ISoullink> INSTANCE = null;

    /**
     * Handles NBT tag storage for the soullinks capability
     * Dont use this directly
     */
    public static class SoullinkStorage implements Capability.IStorage<ISoullink> {
        @Override
        public CompoundNBT writeNBT(Capability<ISoullink> capability, ISoullink instance, Direction side) {
            CompoundNBT saveData = new CompoundNBT();
            // The key must match the one readNBT reads below, or saved soullinks will not load.
            saveData.func_218657_a("Soullinks", instance.getSoullinksNBT());
            return saveData;
        }

        @Override
        public void readNBT(Capability<ISoullink> capability, ISoullink instance, Direction side, INBT nbt) {
            // This cast assumes the stored tag is a compound, as writeNBT always produces.
            instance.setSoullinks(((CompoundNBT)nbt).func_74775_l("Soullinks"));
        }
    }

    /**
     * Provides the soullinks capability
     * Use PlayerEntity.getCapability(SoullinkCapability.INSTANCE) to access it
     * It handles saving and loading soullinks through NBT
     * Don't use this directly
     */
    public static class SoullinkProvider implements ICapabilitySerializable<CompoundNBT> {
        private final SoullinkHandler soullink = new SoullinkHandler();
        /**
         * Every lookup is given the same handler instance, so changes made through one holder are
         * seen by all.
         */
        private final LazyOptional<ISoullink> soullinkOptional = LazyOptional.of(() -> soullink);

        /**
         * After invalidation, LazyOptionals already handed out report no value, so callers must
         * not keep them past the owner's lifetime.
         */
        public void invalidate() {
            soullinkOptional.invalidate();
        }

        @Override
        public CompoundNBT serializeNBT() {
            if(INSTANCE != null) {
                return (CompoundNBT)INSTANCE.writeNBT(soullink, null);
            } else {
                return new CompoundNBT();
            }
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt) {
            if(INSTANCE != null) {
                INSTANCE.readNBT(soullink, null, nbt);
            }
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // Any other capability, and any side, gets an empty optional; the side is ignored.
            return cap == INSTANCE ? soullinkOptional.cast() : LazyOptional.empty();
        }
    }
}
