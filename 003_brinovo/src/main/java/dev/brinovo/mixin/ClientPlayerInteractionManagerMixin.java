/*
 * Hooks the start of interactEntity. Interacting with another player within MAX_DISTANCE marks
 * that player by UUID, saves the config and posts a confirmation with the player's name.
 */
package dev.brinovo.mixin;

import dev.brinovo.BrinoVo;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_636;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_636.class)
public class ClientPlayerInteractionManagerMixin {
	private static final double MAX_DIST_SQ = BrinoVo.MAX_DISTANCE * BrinoVo.MAX_DISTANCE;

	@Inject(method = "interactEntity", at = @At("HEAD"))
	private void ncnt_markOnInteract(
			class_1657 player,
			class_1297 entity,
			class_1268 hand,
			CallbackInfoReturnable<class_1269> cir
	) {
		if (player == null || entity == null) return;
		if (!(entity instanceof class_1657 target)) return;
		if (target == player) return;
		// Calls with any hand other than field_5808 do nothing.
		if (hand != class_1268.field_5808) return;
		// Squared distances are compared to avoid a square root, with a limit of 24 × 24 = 576. A
		// target 25 blocks away gives 625 and is skipped.
		if (player.method_5858(target) > MAX_DIST_SQ) return;

		// The hook injects at HEAD and does not cancel, so the interaction itself still goes
		// ahead.
		BrinoVo.markByUuid(target.method_5667());
		BrinoVo.msg("Marked: " + target.method_5477().getString());
	}
}
