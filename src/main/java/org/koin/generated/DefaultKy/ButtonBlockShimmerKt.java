/*
 * Draws a column of placeholder shapes: a spacer of Dimens.shimmerSpacerHeight, a spacer with the
 * shimmer effect clipped to a rounded-corner shape, a second spacer, and an SdkDivider padded at
 * both ends. ButtonBlockShimmer first folds the modifier's state into dirty. It then either builds
 * the column node and its four children or takes the composer.M() path. In both cases it ends by
 * handing a ButtonBlockShimmerRestart, holding the modifier, changed and defaults, to the scope
 * from composer.l() when that scope is not null.
 */
package org.koin.generated.DefaultKy;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import sid.sdk.ui.utils.extensions.ModifierExtensionsKt;

public abstract class ButtonBlockShimmerKt {
   public static final void ButtonBlockShimmer(Modifier modifier, Composer composer, int changed, int defaults) {
      composer = composer.i(-1271349471);
      // Bit 0 of defaults marks the modifier as defaulted, and its state lives in dirty bits 1-3
      // (mask 14). A defaulted modifier sets 6. Otherwise, when changed leaves those bits at zero,
      // composer.V(modifier) picks 4 (true) or 2 (false).
      int modifierDefault = defaults & 1;
      int dirty = changed;
      if (modifierDefault != 0) {
         dirty |= 6;
      } else if ((changed & 14) == 0) {
         dirty |= composer.V(modifier) ? 4 : 2;
      }

      // Mask 11 keeps bits 0, 1 and 3, so the body is skipped only when they read exactly 2 and
      // composer.j() is true. Dirty 2 gives 2, and dirty 6 gives 6 & 11 = 2, while dirty 4 gives 0
      // and always runs the body.
      if ((dirty & 11) != 2 || !composer.j()) {
         if (modifierDefault != 0) {
            // The substitution happens only inside the body. The restart below still receives
            // defaults, so each rerun repeats it.
            modifier = Modifier.i0;
         }

         // The key and label reach ComposerKt.S only when ComposerKt.J() is true, and the closing
         // ComposerKt.R() is guarded by the same check, so the two stay paired.
         if (ComposerKt.J()) {
            ComposerKt.S(-1271349471, dirty, -1, "sid.sdk.ui.base_components.shimmers.ItemDataButtonBlockShimmer (ItemDataButtonBlockShimmer.kt:25)");
         }

         int modifierFlags = dirty & 14;
         composer.B(-483455358);
         // The flag expression is 0 for every value dirty & 14 can take: at most 14 >> 3 = 1, and
         // both 1 & 112 and 1 & 14 are 0.
         MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.a.h(), Alignment.a.k(), composer, 0 | modifierFlags >> 3 & 112 | modifierFlags >> 3 & 14);
         Density density = (Density)DensityHelper.startGroupAndReadDensity(composer, -1323940314);
         LayoutDirection layoutDirection = (LayoutDirection)composer.o(CompositionLocalsKt.l());
         ViewConfiguration viewConfiguration = (ViewConfiguration)composer.o(CompositionLocalsKt.s());
         ComposeUiNode.Companion node = ComposeUiNode.m0;
         Function0 nodeFactory = node.a();
         Function3 materializer = LayoutKt.c(modifier);
         // Also constant: the largest case, 14 << 3 & 112 = 112, shifted by 9 gives 57344, whose
         // bits lie above mask 7168. So contentFlags is always 6, and contentFlags >> 3 & 112
         // below is 0.
         int contentFlags = (modifierFlags << 3 & 112) << 9 & 7168 | 6;
         if (!(composer.k() instanceof Applier)) {
            ComposablesKt.c();
         }

         composer.H();
         if (composer.g()) {
            composer.L(nodeFactory);
         } else {
            composer.r();
         }

         composer.I();
         Composer updater = Updater.a(composer);
         Updater.e(updater, measurePolicy, node.e());
         Updater.e(updater, density, node.c());
         Updater.e(updater, layoutDirection, node.d());
         ContentMaterializer.materialize(
            contentFlags >> 3 & 112,
            materializer,
            ViewConfigurationUpdater.apply(node, updater, viewConfiguration, composer, composer),
            composer,
            2058660585
         );
         ColumnScopeInstance columnScope = ColumnScopeInstance.a;
         Modifier baseModifier = Modifier.i0;
         SpacerKt.a(SizeKt.i(baseModifier, Dimens.shimmerSpacerHeight), composer, 6);
         SpacerKt.a(
            ModifierExtensionsKt.shimmerEffect(
               ClipKt.a(
                  PaddingKt.m(SizeKt.h(SizeKt.i(baseModifier, Dimens.shimmerBlockHeight), 0.0F, 1, null), 0.0F, 0.0F, Dimens.shimmerBlockEndPadding, 0.0F, 11, null),
                  RoundedCornerShapeKt.c(Dimens.shimmerBlockCornerRadius)
               )
            ),
            composer,
            0
         );
         SpacerKt.a(SizeKt.i(baseModifier, Dimens.shimmerSpacerHeight), composer, 6);
         baseModifier = PaddingKt.m(baseModifier, Dimens.dividerStartPadding, 0.0F, Dimens.dividerEndPadding, 0.0F, 10, null);
         SdkDividerKt.SdkDivider(baseModifier, 0L, 0.0F, composer, 6, 6);
         composer.U();
         composer.u();
         composer.U();
         composer.U();
         if (ComposerKt.J()) {
            ComposerKt.R();
         }
      } else {
         composer.M();
      }

      ScopeUpdateScope scope = composer.l();
      if (scope != null) {
         scope.a(new ButtonBlockShimmerRestart(modifier, changed, defaults));
      }
   }
}
