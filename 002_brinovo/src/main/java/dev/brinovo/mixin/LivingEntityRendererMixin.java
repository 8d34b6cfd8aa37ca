/*
 * Replaces the name-label decision for players other than the local one: a label shows only if the
 * player is marked, within 24 blocks of the camera, and not hidden behind a block from the local
 * player's eyes, and is otherwise forced off. Non-player entities, the local player, and calls
 * made before a player and world exist fall through to the normal logic. The checks run cheapest
 * first, so the raycast happens only for marked, nearby players.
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
	/**
	 * 576, the square of 24 blocks, compared against the squared camera distance the hook
	 * receives.
	 */
	private static final double MAX_DISTANCE_SQ = 24.0 * 24.0;
	@Shadow
	protected abstract boolean method_4055(T livingEntity, double squaredDistanceToCamera);

	/**
	 * Setting a return value here replaces the normal result outright, so every early return below
	 * that sets one overrides it.
	 */
	@Inject(method = "hasLabel(Lnet/minecraft/entity/LivingEntity;D)Z", at = @At("HEAD"), cancellable = true)
	private void nnt_hasLabel(class_1309 entity, double squaredDistanceToCamera, CallbackInfoReturnable<Boolean> cir) {
		// Нас интересуют только игроки
		if (!(entity instanceof class_1657 target)) return;

		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null || mc.field_1687 == null) return;

		class_746 self = mc.field_1724;
		// The local player's own label is left to the normal logic.
		if (target == self) return;

		// 1) "Включать" имена только у помеченных игроков
		if (!BrinoVo.isMarked(target.method_5667(), target.method_5477().getString())) {
			cir.setReturnValue(false);
			return;
		}

		// 2) Не рендерим надпись если игрок слишком далеко
		if (squaredDistanceToCamera > MAX_DISTANCE_SQ) {
			cir.setReturnValue(false);
			return;
		}

		// 3) Не рендерим если в прямой видимости есть блок
		if (!hasLineOfSight(mc, self, target)) {
			cir.setReturnValue(false);
			return;
		}

		cir.setReturnValue(true);
	}

	/**
	 * Casts a ray from the viewer's eye position to a point at 90% of the target's eye height;
	 * with an eye height of 1.62 that is 1.458 above the feet. The target is visible only if the
	 * ray reaches it without a hit.
	 */
	private static boolean hasLineOfSight(class_310 mc, class_1657 viewer, class_1657 target) {
		class_243 from = viewer.method_5836(1.0f);
		// Точка около головы цели (90% высоты глаз над ногами)
		class_243 to = new class_243(target.method_23317(), target.method_23318() + target.method_5751() * 0.9, target.method_23321());

		// The viewer is passed as the context entity of the raycast.
		class_239 hit = mc.field_1687.method_17742(new class_3959(
			from,
			to,
			class_3959.class_3960.field_17558,
			class_3959.class_242.field_1348,
			viewer
		));
		// Any hit other than a miss counts as blocked.
		return hit.method_17783() == class_239.class_240.field_1333;
	}
}
