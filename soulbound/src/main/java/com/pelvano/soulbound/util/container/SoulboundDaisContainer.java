/*
 * Builds the screen container for a dais block, where a player revives a linked entity by spending
 * catalyst. It holds one catalyst slot followed by the player's 27 main and 9 hotbar slots. It
 * also keeps the block position and two NBT compounds read from the opening packet: soullink data
 * and the catalyst cost per entity type. tryRevive, which only acts on the server, looks up the
 * requested link, checks its cost through getCatalystCost, revives at the dais position and sets
 * shouldClose. After that the validity check fails and the close handler returns leftover
 * catalyst.
 */
package com.pelvano.soulbound.util.container;

import com.pelvano.soulbound.Soulbound;
import com.pelvano.soulbound.util.SoulboundRegister;
import com.pelvano.soulbound.util.capability.ISoullink;
import com.pelvano.soulbound.util.capability.SoullinkCapability;
import com.pelvano.soulbound.util.capability.SoullinkDataPackage;

import java.util.UUID;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.IWorldPosCallable;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.Constants;

public class SoulboundDaisContainer extends Container
{
    private final PlayerInventory playerInv;
    /**
     * Ties the player's world to the dais position; it is used both by the validity check and to
     * return items on close.
     */
    private final IWorldPosCallable worldPosCallable;
    private final BlockPos daisPos;
    private final Inventory daisInventory = new Inventory(1); //the size is the number of slots
    private final Slot daisSlot;
    /**
     * Soullink data read from the opening packet and exposed through getSoullinks; tryRevive reads
     * links from the player's capability instead.
     */
    private final CompoundNBT soullinksCompound;
    /**
     * Maps entity registry names to numeric catalyst costs; types without an entry cannot be
     * revived.
     */
    private final CompoundNBT resurrectionCosts;
    /**
     * Set once a revive attempt passes the cost check, whether or not the revive succeeds.
     */
    private boolean shouldClose = false;

    public SoulboundDaisContainer(int id, PlayerInventory playerInv, BlockPos pos, CompoundNBT soullinks, CompoundNBT resurrectionCosts)
    {
        super(SoulboundRegister.DAIS_CONTAINER_TYPE, id);

        //the catalyst slot only accepts pneumite catalyst
        this.daisSlot = this.func_75146_a(new Slot(this.daisInventory, 0, 152, 85)
        {
            @Override
            public boolean func_75214_a(ItemStack stack)
            {
                return stack.func_77973_b() == SoulboundRegister.PNEUMITE_CATALYST;
            }
        });

        for(int row=0; row < 3; ++row)
        {
            for(int col = 0; col < 9; ++col)
            {
                // Container slots 1 to 27 map to player indexes 9 to 35, in rows at y 107, 125 and
                // 143, which is 23 pixels lower than in the charm screen.
                this.func_75146_a(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 125 + row * 18 - 18));
            }
        }

        for(int col = 0; col < 9; ++col)
        {
            // Hotbar slots 28 to 36 hold player indexes 0 to 8, in one row at y 165.
            this.func_75146_a(new Slot(playerInv, col, 8 + col * 18, 165));
        }

        //assign our variables
        this.playerInv = playerInv;
        this.worldPosCallable = IWorldPosCallable.func_221488_a(playerInv.field_70458_d.field_70170_p, pos);
        this.daisPos = pos;
        this.soullinksCompound = soullinks;
        this.resurrectionCosts = resurrectionCosts;
    }

    public SoulboundDaisContainer(int id, PlayerInventory playerInventory, PacketBuffer data)
    {
        // Reads the position, then the soullinks compound, then the cost compound; the sender must
        // write them in that order.
        this(id, playerInventory, data.func_179259_c(), data.func_150793_b(), data.func_150793_b());
    }

    //This is for using the shift key to move items between the dais slot and the player inventory
    //if(index == 0), move it to slots 1-36, else move it to slot 0
    @Override
    public ItemStack func_82846_b(PlayerEntity playerEntity, int sourceSlotIndex)
    {
        Slot sourceSlot = this.field_75151_b.get(sourceSlotIndex);
        if(sourceSlot == null || !sourceSlot.func_75216_d())
        {
            return ItemStack.field_190927_a;
        }

        ItemStack sourceStack = sourceSlot.func_75211_c();
        ItemStack copyOfSourceStack = sourceStack.func_77946_l();

        // Inventory slots 1 to 36 merge into slot 0 alone, and slot 0 merges into slots 1 to 36.
        if(sourceSlotIndex > 0 && sourceSlotIndex < this.field_75151_b.size())
        {
            //if the source slot is past slot 0
            if (!this.func_75135_a(sourceStack, 0, 1, false))
            {
                return ItemStack.field_190927_a;
            }
        }
        else if (sourceSlotIndex == 0)
        {
            //if the source slot is the dais slot
            if (!this.func_75135_a(sourceStack, 1, this.field_75151_b.size(), false))
            {
                return ItemStack.field_190927_a;
            }
        }
        else
        {
            Soulbound.getLogger().warn("Invalid slotIndex for Dais Container:" + sourceSlotIndex);
            return ItemStack.field_190927_a;
        }

        // A fully merged stack empties the slot; a partial move keeps the remainder and marks the
        // slot changed.
        if(sourceStack.func_190916_E() == 0)
        {
            sourceSlot.func_75215_d(ItemStack.field_190927_a);
        }
        else
        {
            sourceSlot.func_75218_e();
        }

        sourceSlot.func_190901_a(playerEntity, sourceStack);
        return copyOfSourceStack;
    }

    //returns the numeric cost stored for the entity type, or -1 if there is none
    public int getCatalystCost(EntityType<?> type)
    {
        // Any numeric tag matches, so a cost stored as byte, short or int is found. Keys are
        // registry names.
        if (this.resurrectionCosts.func_150297_b(type.getRegistryName().toString(), Constants.NBT.TAG_ANY_NUMERIC))
        {
            // E.g. an entry stored as the byte 3 is read back as the int 3; with no entry the
            // method falls through to -1.
            return this.resurrectionCosts.func_74762_e(type.getRegistryName().toString());
        }
        // -1 is the value tryRevive tests for, so a stored cost of -1 reads the same as no entry.
        return -1;
    }

    //Runs on the server when the client requests a revive
    public void tryRevive(UUID entityID)
    {
        // Requires the server side and a ServerWorld, which reviveEntity is given.
        if (!this.playerInv.field_70458_d.field_70170_p.field_72995_K && this.playerInv.field_70458_d.field_70170_p instanceof ServerWorld)
        {
            ServerWorld serverWorld = (ServerWorld)this.playerInv.field_70458_d.field_70170_p;
            if (this.daisSlot.func_75216_d())
            {
                ISoullink playerSoullinks = this.playerInv.field_70458_d.getCapability(SoullinkCapability.INSTANCE).orElse(null);
                if (playerSoullinks != null)
                {
                    // A null result from validation is logged and skipped.
                    SoullinkDataPackage entityData = SoullinkDataPackage.getValidatedEntityDataPackage(playerSoullinks.getSoullink(entityID));
                    if (entityData != null)
                    {
                        // E.g. cost 4 with 10 catalyst passes and leaves 6 after a successful
                        // revive. Cost 0 passes with any non-empty stack, since the slot must
                        // already hold something.
                        if (this.getCatalystCost(entityData.getEntityType()) > -1 && this.daisSlot.func_75211_c().func_190916_E() >= this.getCatalystCost(entityData.getEntityType()))
                        {
                            // The entity is revived at the dais position.
                            boolean revivedEntity = playerSoullinks.reviveEntity(serverWorld, entityID, this.daisPos);

                            if (revivedEntity)
                            {
                                if (!this.playerInv.field_70458_d.func_184812_l_())
                                {
                                    // Catalyst is spent only when reviveEntity reports success,
                                    // and never under the player check.
                                    this.daisSlot.func_75211_c().func_190918_g(this.getCatalystCost(entityData.getEntityType()));
                                }
                            }

                            // Set even when the revive fails, so the validity check fails after
                            // any attempt that reaches this point.
                            this.shouldClose = true;
                        }
                        else
                        {
                            Soulbound.getLogger().warn("trySoulbind was called but the stack in the dais slot on the server is not equal to the requested amount!  This could indicate a client/server discrepancy.  Skipping...");
                        }
                    }
                    else
                    {
                        Soulbound.getLogger().warn("trySoulbind was called but the stack in the dais slot on the server is not equal to the requested amount!  This could indicate a client/server discrepancy.  Skipping...");
                    }
                }
                else
                {
                    Soulbound.getLogger().warn("Player does not have a soullink capability!  Skipping...");
                }
            }
            else
            {
                Soulbound.getLogger().warn("trySoulbind was called but there is no stack in the dais slot on server!  This could indicate a client/server discrepancy.  Skipping...");
            }
        }
        else
        {
            Soulbound.getLogger().warn("trySoulbind was called from the client!  Skipping...");
        }
    }

    @Override
    public boolean func_75145_c(PlayerEntity playerIn)
    {
        // Valid while the player passes the check for the dais block at this position and no
        // attempt has set shouldClose.
        return func_216963_a(this.worldPosCallable, playerIn, SoulboundRegister.DAIS) && !this.shouldClose;
    }

    public CompoundNBT getSoullinks()
    {
        return this.soullinksCompound;
    }

    @Override
    public void func_75134_a(PlayerEntity playerIn)
    {
        // The parent close logic runs first; the callable then supplies the dais world and
        // position for returning the slot's contents.
        super.func_75134_a(playerIn);
        //return the items in the dais slot to the player when this container is closed
        this.worldPosCallable.func_221486_a((world, pos) -> this.func_193327_a(playerIn, world, this.daisInventory));
    }

    //returns the slot's items to the player, or drops them if the player can't take them
    @Override
    protected void func_193327_a(PlayerEntity playerIn, World worldIn, IInventory inventoryIn)
    {
        // Only slot 0 is handled; its stack is removed from the inventory in both branches.
        if (playerIn.func_70089_S() && (!(playerIn instanceof ServerPlayerEntity) || !((ServerPlayerEntity)playerIn).func_193105_t()))
        {
            playerIn.field_71071_by.func_191975_a(worldIn, inventoryIn.func_70304_b(0));
        }
        else
        {
            playerIn.func_71019_a(inventoryIn.func_70304_b(0), false);
        }
    }

    public ItemStack getDaisInventory()
    {
        // Returns the current stack in the catalyst slot, which is empty when nothing is held.
        return this.daisInventory.func_70301_a(0);
    }
}
