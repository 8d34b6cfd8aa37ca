/*
 * Decides at the head of hasLabel whether players other than the local one show a label. It forces
 * false unless the player is marked, within 24 blocks, and visible from the viewer's eyes through
 * nothing but allowed glass. When all three hold, it forces true. Non-player entities, and any
 * call before the client player and world exist, fall through to the normal logic.
 */
package dev.brinovo.mixin;

import dev.brinovo.BrinoVo;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2248;
import net.minecraft.class_2389;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4262;
import net.minecraft.class_746;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309> {

	/** 24^2 */
	private static final double MAX_DISTANCE_SQ = BrinoVo.MAX_DISTANCE * BrinoVo.MAX_DISTANCE;

	@Shadow
	protected abstract boolean method_4055(T entity);

	@Inject(method = "hasLabel(Lnet/minecraft/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
	private void nnt_hasLabel(class_1309 entity, CallbackInfoReturnable<Boolean> cir) {
		if (!(entity instanceof class_1657 target)) return;

		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1687 == null) return;

		class_746 player = mc.field_1724;

		// The local player's own label is left to the default logic.
		if (target == player) return;

		if (!BrinoVo.isMarked(target.method_5477().getString(), target.method_5667())) {
			cir.setReturnValue(false);
			return;
		}

		if (player.method_5858(target) > MAX_DISTANCE_SQ) {
			cir.setReturnValue(false);
			return;
		}

		if (!hasLineOfSightOrAllowedGlass(mc, player, target)) {
			cir.setReturnValue(false);
			return;
		}

		cir.setReturnValue(true);
	}

	// Casts rays from the viewer's eyes toward the target, stepping through allowed glass blocks.
	private static boolean hasLineOfSightOrAllowedGlass(class_310 mc, class_1657 viewer, class_1657 target) {
		class_243 currentFrom = viewer.method_5836(1.0F);
		// Aims at the target's position raised by 0.9 times method_5751 rather than at its feet.
		class_243 to = new class_243(target.method_23317(), target.method_23318() + target.method_5751() * 0.9, target.method_23321());

		// Each pass restarts the ray 0.05 past the last glass hit, so at most 64 glass surfaces
		// can be crossed. If the loop runs out, the view counts as blocked.
		for (int i = 0; i < 64; i++) {
			class_3965 hit = mc.field_1687.method_17742(new class_3959(
				currentFrom,
				to,
				class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348,
				viewer
			));

			if (hit.method_17783() == class_239.class_240.field_1333) return true;
			if (hit.method_17783() != class_239.class_240.field_1332) return false;

			// Only hits of type field_1332 reach here, so a block position is available to
			// inspect.
			class_2680 state = mc.field_1687.method_8320(hit.method_17777());
			if (!isAllowedGlass(state)) return false;

			class_243 pos = hit.method_17784();
			class_243 dir = to.method_1020(currentFrom);
			// Avoids normalizing a near-zero vector when the start and end nearly coincide; that
			// case counts as visible.
			if (dir.method_1027() < 1e-7) return true;
			dir = dir.method_1029();

			currentFrom = pos.method_1019(dir.method_1021(0.05));
		}
		return false;
	}

	private static boolean isAllowedGlass(class_2680 state) {
		class_2248 b = state.method_26204();

		// Tinted glass is rejected by simple class name before the instanceof checks, so it fails
		// even if it subclasses an allowed type.
		if (b.getClass().getSimpleName().equals("TintedGlassBlock")) return false;

		return (b instanceof class_4262) || (b instanceof class_2389);
	}
}
