/*
 * Builds two Forge config specs, one client-side and one common, each paired with a holder object
 * whose final fields are the handles for the entries it defines. Each static block passes a holder
 * constructor to ForgeConfigSpec.Builder.configure, which runs that constructor against a fresh
 * builder. It then returns both the finished spec and the holder, and the block stores them in the
 * matching static fields. Both specs therefore exist as soon as this class is initialized.
 * onConfigLoad marks the mod's config as loaded and then has the soulbound settings handler reload
 * its entries, in that order.
 */
package com.pelvano.soulbound.util;

import com.pelvano.soulbound.Soulbound;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public final class SoulboundConfigHandler {
	public static final ForgeConfigSpec CLIENT_SPEC;
	public static final Client CLIENT;
	static {
		// configure calls Client::new with the builder, so every define in that constructor lands
		// in this spec; the right side of the pair is the built spec and the left side is the
		// Client instance holding the value handles.
		final Pair<Client, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Client::new);
		CLIENT_SPEC = specPair.getRight();
		CLIENT = specPair.getLeft();
	}

	public static final ForgeConfigSpec COMMON_SPEC;
	public static final Common COMMON;
	static {
		// Same pattern as the client block, but Common::new defines the entries, so COMMON_SPEC
		// and COMMON describe the same set of keys.
		final Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);
		COMMON_SPEC = specPair.getRight();
		COMMON = specPair.getLeft();
	}

	/**
	 * Holds one handle per client-scoped entry; the handle is created by define, so the field is
	 * only assigned inside this constructor.
	 */
	public static class Client {
		public final ForgeConfigSpec.BooleanValue enableHintTooltips;

	    public Client(ForgeConfigSpec.Builder builder) {
	    	// push opens a named section, and every define up to the matching pop is placed inside
	    	// it, so this key lives under General rather than at the top level.
	    	builder.push("General");
	            enableHintTooltips = builder
	            .comment("If enabled, mod items will include a tooltip explaining their usage.")
	            .define("enablehinttooltips", true);
	        // Each push must be matched by a pop before the constructor returns, so the builder is
	        // back at the root when configure builds the spec.
	        builder.pop();
	    }
	}

	/**
	 * Holds the common-scoped handles, grouped below by the section each one is defined in.
	 */
	public static class Common {
		public final ForgeConfigSpec.BooleanValue enablePneumiteOre;
		public final ForgeConfigSpec.BooleanValue enablePneumiteOreNether;
		public final ForgeConfigSpec.BooleanValue enablePneumiteOreEnd;

		public final ForgeConfigSpec.BooleanValue enableWanderingTradeFragments;
		public final ForgeConfigSpec.BooleanValue enableWanderingTradeShards;
		public final ForgeConfigSpec.BooleanValue enableWanderingTradeCatalysts;

		public final ForgeConfigSpec.BooleanValue enableCharm;
		public final ForgeConfigSpec.BooleanValue enableDais;
		public final ForgeConfigSpec.BooleanValue enableWhistle;
		public final ForgeConfigSpec.BooleanValue enablePetTag;
		public final ForgeConfigSpec.BooleanValue tagBlacklistMode;
		public final ForgeConfigSpec.BooleanValue requireTagTame;

		public final ForgeConfigSpec.BooleanValue enableStone;
		public final ForgeConfigSpec.BooleanValue enableStrictTame;

		public final ForgeConfigSpec.BooleanValue enableEye;
		public final ForgeConfigSpec.IntValue eyeMaxDurability;
		public final ForgeConfigSpec.IntValue eyeSeekDistance;
		/**
		 * Both handles are declared on one line but assigned separately in the EyeOfSeeking
		 * section.
		 */
		public final ForgeConfigSpec.BooleanValue eyeIgnoreFoundEntities,eyeSeekAllEntities;
		public final ForgeConfigSpec.IntValue eyeSeesAllChance;

		public final ForgeConfigSpec.BooleanValue enableContract;
		public final ForgeConfigSpec.BooleanValue contractBlacklistMode;
		public final ForgeConfigSpec.BooleanValue contractForceBothOnline;

		public Common(ForgeConfigSpec.Builder builder) {
			// The three wandering-trade toggles are defined before the pop, so they sit in the
			// Pneumite section alongside the ore switches.
			builder.push("Pneumite");
			enablePneumiteOre = builder
					.comment("Whether or not Pneumite ore will spawn in ANY dimension.  If this is false, enablepneumiteorenether and enablepneumiteoreend will have no effect!")
					.define("enablepneumiteore", true);
			enablePneumiteOreNether = builder
					.comment("Whether or not Pneumite ore will spawn in the nether.  If enablepneumiteore is false, this will have no effect!")
					.define("enablepneumiteorenether", true);
			enablePneumiteOreEnd = builder
					.comment("Whether or not Pneumite ore will spawn in the nether.  If enablepneumiteore is false, this will have no effect!")
					.define("enablepneumiteoreend", true);

			enableWanderingTradeFragments = builder
					.comment("Whether or not wandering traders will trade pneumite fragments.")
					.define("enablewanderingtradefragments", true);
			enableWanderingTradeShards = builder
					.comment("Whether or not wandering traders will trade pneumite shards.")
					.define("enablewanderingtradeshards", true);
			enableWanderingTradeCatalysts = builder
					.comment("Whether or not wandering traders will trade pneumite catalysts.")
					.define("enablewanderingtradecatalysts", true);
			builder.pop();

			// Each item gets its own push and pop pair, so every enable flag ends up in a section
			// named after its item.
			builder.push("KinshipCharm");
			enableCharm = builder
					.comment("Whether or not the Kinship Charm is enabled.  If false, the charm's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("charmenabled", true);
			builder.pop();

			builder.push("ResurrectionDais");
			enableDais = builder
					.comment("Whether or not the Resurrection Dais is enabled.  If false, the charm's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("daisenabled", true);
			builder.pop();

			builder.push("PneumiteWhistle");
			enableWhistle = builder
					.comment("Whether or not the Pneumite Whistle is enabled.  If false, the whistle's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("whistleenabled", true);
			builder.pop();

			builder.push("PetTag");
			enablePetTag = builder
					.comment("Whether or not the Pet Tag is enabled.  If false, the pet tag's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("pettagenabled", true);
			// true makes the pet tag rules act as a blacklist, and false makes them act as a
			// whitelist; the default is blacklist mode.
			tagBlacklistMode = builder
					.comment("Whether Pet Tags should use the defined rules as a blacklist (if true) or whitelist (if false).")
					.define("usetagrulesasblacklist", true);
			requireTagTame = builder
					.comment("Whether or not tameable entities must be tamed by the player using the tag in order to be named with a Pet Tag.")
					.define("requiretagtame", false);
			builder.pop();
			
			builder.push("StoneOfHolding");
			enableStone = builder
					.comment("Whether or not the Stone of Holding is enabled.  If false, the stone's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("stoneenabled", true);
			enableStrictTame = builder
					.comment("Whether or not the Stone of Holding should use strict rules for tameable entities.  If enabled, eligible tameable entities MUST be tamed by the player trying to use the stone.  Otherwise, untamed entities can also be picked up (but NOT entities belonging to other players).")
					.define("stoneenablestricttamerules", true);
			builder.pop();

			builder.push("EyeOfSeeking");
			enableEye = builder
					.comment("Whether or not the Eye of Seeking is enabled.  If false, the eye's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("eyeenabled", true);
			eyeIgnoreFoundEntities = builder
					.comment("If enabled, the eye will ignore entities that have already been located (glowing) and attempt to find new ones.")
					.define("ignorefoundentities", false);
			eyeSeekAllEntities = builder
					.comment("If enabled, the eye will cause ALL matching entities to glow instead of finding only the nearest one.")
					.define("seekallentities", false);
			// defineInRange takes the key, the default, the minimum and the maximum, so this value
			// defaults to 64 and is bounded to 1 through 1024.
			eyeMaxDurability = builder
					.comment("How much durability should a full use Eye have?)")
					.defineInRange("eyemaxdurability", 64, 1, 1024);
			// Defaults to 176 blocks and is bounded to 16 through 1024.
			eyeSeekDistance = builder
					.comment("From how many blocks away can the Eye locate targets (raising this too high could cause lag!)")
					.defineInRange("eyeseekdistance", 176, 16, 1024);
			// The minimum is 0 rather than 1, so the documented off setting of 0 is accepted; the
			// default is 1024 and the maximum is 8192.
			eyeSeesAllChance = builder
					.comment("The Eye may sometimes see more than its designated target... (higher number = higher rarity, 0 to disable)")
					.defineInRange("eyeseesallchance", 1024, 0, 8192);
			builder.pop();

			builder.push("OwnershipContract");
			enableContract = builder
					.comment("Whether or not the Ownership Transfer Contract is enabled.  If false, the contract's functions will be turned off.  It is recommended to disable its recipe via a datapack!")
					.define("contractenabled", true);
			contractBlacklistMode = builder
					.comment("Whether Ownership Transfer Contracts should use the defined rules as a blacklist (if true) or whitelist (if false).")
					.define("usecontractrulesasblacklist", true);
			// Defaults to false, so a contract does not require the recipient to be present unless
			// this is turned on.
			contractForceBothOnline = builder
					.comment("Whether or not both players must be online to enact an Ownership Transfer Contract.  If enabled, the contract will fail if used while the recepient player is not present.")
					.define("contractforcebothonline", false);
			builder.pop();
		}
	}

	/**
	 * Sets Soulbound.configLoaded before calling loadEntries, so if loadEntries reads that flag
	 * during the reload it already sees true.
	 */
	public static void onConfigLoad() {
		Soulbound.configLoaded = true;
		Soulbound.getSoulboundSettingsHandler().loadEntries();
	}
}
