/*
 * Attaches ownership contract data as a Forge capability, in the same way as the holding stone.
 * Each provider holds one OwnershipContractHandler, hands it out through a LazyOptional, and
 * persists it via the registered storage. That storage nests the handler's NBT under a "Contract"
 * key. Both saving and loading depend on INSTANCE having been injected.
 */
package com.pelvano.soulbound.util.capability;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityInject;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class OwnershipContractCapability
{

    /**
     * Null until Forge injects it when IOwnershipContract is registered.
     */
    @CapabilityInject(IOwnershipContract.class)
    public static Capability<IOwnershipContract> INSTANCE = null;

    public static class OwnershipContractStorage implements Capability.IStorage<IOwnershipContract>
    {
        @Override
        public CompoundNBT writeNBT(Capability<IOwnershipContract> capability, IOwnershipContract instance, Direction side)
        {
            CompoundNBT saveData = new CompoundNBT();
            saveData.func_218657_a("Contract", instance.getContractNBT());
            return saveData;
        }

        @Override
        public void readNBT(Capability<IOwnershipContract> capability, IOwnershipContract instance, Direction side, INBT nbt)
        {
            // The incoming tag must be a CompoundNBT or the cast throws. An absent "Contract"
            // entry gives an empty compound, which is passed on to the handler.
            instance.setOwnershipContract(((CompoundNBT)nbt).func_74775_l("Contract"));
        }

    }

    public static class OwnershipContractProvider implements ICapabilitySerializable<CompoundNBT>
    {

        private final OwnershipContractHandler contractHandler = new OwnershipContractHandler();
        /**
         * The supplier always returns this provider's single handler, so every capability lookup
         * here shares one instance.
         */
        private final LazyOptional<IOwnershipContract> contractOptional = LazyOptional.of(() -> this.contractHandler);

        public void invalidate()
        {
            this.contractOptional.invalidate();
        }

        @Override
        public CompoundNBT serializeNBT()
        {
            // With no registered capability an empty compound is saved, so the contract data is
            // not written.
            if (INSTANCE == null) return new CompoundNBT();
            return (CompoundNBT) INSTANCE.writeNBT(this.contractHandler, null);
        }

        @Override
        public void deserializeNBT(CompoundNBT nbt)
        {
            // With no registered capability the loaded data is silently dropped.
            if (INSTANCE != null) INSTANCE.readNBT(this.contractHandler, null, nbt);
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side)
        {
            // The side is ignored; any capability other than INSTANCE gets an empty optional.
            return cap == INSTANCE ? this.contractOptional.cast() : LazyOptional.empty();
        }

    }

}
