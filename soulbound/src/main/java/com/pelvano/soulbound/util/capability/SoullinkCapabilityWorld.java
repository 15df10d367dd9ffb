/*
 * Declares a world-level soullink capability and how it is saved. It mirrors the player
 * capability: one SoullinkHandlerWorld per provider, exposed only for INSTANCE, and saved under
 * the key "soullinksworld" through INSTANCE's storage. OwnershipContractHandler reads it from the
 * overworld to record transfers to players who are offline. If INSTANCE was never injected, saving
 * yields an empty compound and loading is skipped.
 */
package com.pelvano.soulbound.util.capability;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class SoullinkCapabilityWorld {
    @CapabilityInject(ISoullinkWorld.class)
    public static Capability<ISoullinkWorld> INSTANCE = null;

    /**
     * Handles NBT tag storage for the soullinksworld capability, when saving and loading it
     * Do not use this class/storage directly, instead use the SoullinkProviderWorld through INSTANCE
     */
    public static class SoullinkStorageWorld implements Capability.IStorage<ISoullinkWorld> {
        @Override
        public CompoundNBT writeNBT(Capability<ISoullinkWorld> capability, ISoullinkWorld instance, Direction side) {
            CompoundNBT saveData = new CompoundNBT();
            // This lowercase key differs from the player capability's key, and it must match the
            // key readNBT uses below.
            saveData.func_218657_a("soullinksworld", instance.getSoullinksNBT());
            return saveData;

        }

        @Override
        public void readNBT(Capability<ISoullinkWorld> capability, ISoullinkWorld instance, Direction side, INBT nbt) {
            // This assumes the stored tag is a compound, which writeNBT always produces.
            instance.setSoullinks(((CompoundNBT)nbt).func_74775_l("soullinksworld"));
        }
    }

    /**
     * Wraps an ISoullinkWorld instance and the 'Storage' class
     * use SoullinkCapabilityWorld getCapability to use this
     */
    public static class SoullinkProviderWorld implements ICapabilitySerializable<CompoundNBT> {
        private final SoullinkHandlerWorld soullink = new SoullinkHandlerWorld();
        /**
         * The same handler instance is returned on every lookup.
         */
        private final LazyOptional<ISoullinkWorld> soullinkOptional = LazyOptional.of(() -> soullink);

        /**
         * After invalidation, LazyOptionals already handed out report no value.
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
            // Only INSTANCE is served; the side argument is ignored.
            return cap == INSTANCE ? soullinkOptional.cast() : LazyOptional.empty();
        }
    }
}
