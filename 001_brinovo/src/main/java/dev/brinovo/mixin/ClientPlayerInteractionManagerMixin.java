/*
 * Hooks the start of interactEntity. While the mark key is held, using the main hand (field_5808)
 * on another player within 24 blocks adds that player's UUID to the marked set and echoes their
 * name to chat. The injection never cancels, so the normal interaction still proceeds.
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

	/** 24 * 24 */
	private static final double MAX_DIST_SQ = BrinoVo.MAX_DISTANCE * BrinoVo.MAX_DISTANCE;

	@Inject(method = "interactEntity", at = @At("HEAD"))
	private void ncnt_markOnInteract(class_1657 player, class_1297 entity, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
		if (player == null || entity == null) return;

		if (!(entity instanceof class_1657 target)) return;

		if (!BrinoVo.isMarkKeyPressed()) return;

		if (target == player) return;

		if (hand != class_1268.field_5808) return;

		// Squared distances avoid a square root: 24 blocks becomes 576.
		if (player.method_5858(target) > MAX_DIST_SQ) return;

		BrinoVo.markByUuid(target.method_5667());
		BrinoVo.msg("Marked: " + target.method_5477().getString());
	}
}
