// Plain stand-in for Minecraft 1.16.5 / Forge 36, written for the soulbound mod; not the game's code.
package net.minecraft.world;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

public interface IWorld extends IBlockReader {
	boolean func_201670_d();
	PlayerEntity func_217371_b(UUID id);
	List<Entity> func_72839_b(Entity except, AxisAlignedBB box);
}
