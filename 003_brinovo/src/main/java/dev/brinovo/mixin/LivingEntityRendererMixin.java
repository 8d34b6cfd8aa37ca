/*
 * Overrides hasLabel for player entities. The result is true only for a marked player other than
 * the local one, within MAX_DISTANCE by the passed squared distance, with a clear raycast from the
 * viewer. Every other player gets false. Non-player entities, and frames without a local player or
 * world, fall through to the original method.
 */
package dev.brinovo.mixin;

import dev.brinovo.BrinoVo;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_746;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_922.class)
public abstract class LivingEntityRendererMixin<T extends class_1309> {
	private static final double MAX_DISTANCE_SQ = BrinoVo.MAX_DISTANCE * BrinoVo.MAX_DISTANCE;

	@Shadow
	protected abstract boolean method_4055(T entity, double squaredDistance);

	@Inject(method = "hasLabel(Lnet/minecraft/entity/LivingEntity;D)Z", at = @At("HEAD"), cancellable = true)
	private void nnt_hasLabel(class_1309 entity, double squaredDistance, CallbackInfoReturnable<Boolean> cir) {
		if (!(entity instanceof class_1657 target)) return;

		class_310 mc = class_310.method_1551();
		// hasLineOfSight reads field_1687, so without this check it could fail on a null value.
		if (mc.field_1724 == null || mc.field_1687 == null) return;

		class_746 player = mc.field_1724;
		if (target == player) return;

		// Unmarked players have their label hidden whatever their distance. Name entries from the
		// config match here as well as UUIDs.
		if (!BrinoVo.isMarked(target.method_5477().getString(), target.method_5667())) {
			cir.setReturnValue(false);
			return;
		}

		// Uses the caller's squared distance against 576. A player 30 blocks away gives 900 and is
		// hidden.
		if (squaredDistance > MAX_DISTANCE_SQ) {
			cir.setReturnValue(false);
			return;
		}

		if (!hasLineOfSight(mc, player, target)) {
			cir.setReturnValue(false);
			return;
		}

		cir.setReturnValue(true);
	}

	// Raycast from the viewer's eyes to a point just below the target's eye height; blocked if any block is hit.
	private static boolean hasLineOfSight(class_310 mc, class_1657 viewer, class_1657 target) {
		class_243 from = viewer.method_5836(1.0F);

		class_243 to = new class_243(
				target.method_23317(),
				target.method_23318() + target.method_5751() * 0.9,
				target.method_23321()
		);

		class_239 hit = mc.field_1687.method_17742(new class_3959(
				from,
				to,
				class_3959.class_3960.field_17558,
				class_3959.class_242.field_1348,
				viewer
		));

		// Only a result of type field_1333 counts as visible; any other hit type hides the label.
		return hit.method_17783() == class_239.class_240.field_1333;
	}
}
