/*
 * Shows a document in an Android WebView by loading it through the Google Docs embedded viewer,
 * inside a box that also holds a loading indicator and a back button rotated 180 degrees.
 * WebViewPdf folds its seven parameters into three-bit slots of dirty and substitutes
 * WebViewPdfDefaults for omitted callbacks. It then keeps three state objects: a WebView from
 * WebViewProvider, a loading flag that starts true, and the URL. PdfWebViewFactory, holding the
 * callbacks and states, and PdfUrlUpdater, holding the viewer URL, go to AndroidView_androidKt.a,
 * while WebViewBackHandler and the back button both use onClose.
 */
package org.koin.generated.DefaultKy;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.viewinterop.AndroidView_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import sid.sdk.auth.R;

public abstract class WebViewPdfKt {
   public static final void WebViewPdf(
      String url, Modifier modifier, Function0 onWebViewUnavailable, Function0 onClose, Function0 onPageLoaded, Function1 onError, Function1 onUrlLoading, Composer composer, int changed, int defaults
   ) {
      composer = composer.i(-1807586261);
      int dirty = changed;
      // Each parameter owns a three-bit slot: url has mask 14 and modifier 112, then the five
      // callbacks in order have 896, 7168, 57344, 458752 and 3670016. For a defaulted callback the
      // && short-circuits, so composer.E is not called and the slot gets its low bit, for example
      // 128 for onWebViewUnavailable.
      if ((defaults & 1) != 0) {
         dirty |= 6;
      } else if ((changed & 14) == 0) {
         dirty |= composer.V(url) ? 4 : 2;
      }

      int modifierDefault = defaults & 2;
      if (modifierDefault != 0) {
         dirty |= 48;
      } else if ((changed & 112) == 0) {
         dirty |= composer.V(modifier) ? 32 : 16;
      }

      if ((changed & 896) == 0) {
         dirty |= (defaults & 4) == 0 && composer.E(onWebViewUnavailable) ? 256 : 128;
      }

      if ((changed & 7168) == 0) {
         dirty |= (defaults & 8) == 0 && composer.E(onClose) ? 2048 : 1024;
      }

      if ((changed & 57344) == 0) {
         dirty |= (defaults & 16) == 0 && composer.E(onPageLoaded) ? 16384 : 8192;
      }

      if ((changed & 458752) == 0) {
         dirty |= (defaults & 32) == 0 && composer.E(onError) ? 131072 : 65536;
      }

      if ((changed & 3670016) == 0) {
         dirty |= (defaults & 64) == 0 && composer.E(onUrlLoading) ? 1048576 : 524288;
      }

      // 2995931 keeps bit 0 plus the low and high bit of every slot, and 599186 is the sum of the
      // low bits (2+16+128+1024+8192+65536+524288). The skip path needs every slot to have its low
      // bit set and its high bit clear, and composer.j() to be true. If onError's slot holds
      // 131072 instead of 65536, the masked value loses 65536 and the body runs.
      if ((2995931 & dirty) == 599186 && composer.j()) {
         composer.M();
      } else {
         composer.F();
         // Defaults are substituted only in this branch. The else branch keeps the passed
         // arguments but clears the same slots, so either way a defaulted callback ends with zero
         // bits in dirty.
         if ((changed & 1) == 0 || composer.O()) {
            if (modifierDefault != 0) {
               modifier = Modifier.i0;
            }

            if ((defaults & 4) != 0) {
               onWebViewUnavailable = WebViewPdfDefaults.emptyAction();
               // -897 is ~896, which wipes the onWebViewUnavailable slot; -7169, -57345, -458753
               // and -3670017 below are likewise the complements of the other callback slots.
               dirty &= -897;
            }

            if ((defaults & 8) != 0) {
               onClose = WebViewPdfDefaults.emptyAction();
               dirty &= -7169;
            }

            if ((defaults & 16) != 0) {
               onPageLoaded = WebViewPdfDefaults.emptyAction();
               dirty &= -57345;
            }

            if ((defaults & 32) != 0) {
               onError = WebViewPdfDefaults.emptyCallback();
               dirty &= -458753;
            }

            if ((defaults & 64) != 0) {
               onUrlLoading = WebViewPdfDefaults.emptyCallback();
               dirty &= -3670017;
            }
         } else {
            composer.M();
            if ((defaults & 4) != 0) {
               dirty &= -897;
            }

            if ((defaults & 8) != 0) {
               dirty &= -7169;
            }

            if ((defaults & 16) != 0) {
               dirty &= -57345;
            }

            if ((defaults & 32) != 0) {
               dirty &= -458753;
            }

            if ((defaults & 64) != 0) {
               dirty &= -3670017;
            }
         }

         composer.v();
         if (ComposerKt.J()) {
            ComposerKt.S(-1807586261, dirty, -1, "sid.sdk.ui.base_components.android.WebViewPDF (WebViewPDF.kt:57)");
         }

         WebViewClient webViewClient = new WebViewClient();
         // -1 is ViewGroup.LayoutParams.MATCH_PARENT, used for both width and height.
         ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
         Context context = (Context)composer.o(AndroidCompositionLocals_androidKt.g());
         composer.B(-492369756);
         Object remembered = composer.C();
         Composer.Companion composerCompanion = Composer.a;
         // A WebViewProvider is built from context and wrapped in state only when composer.C()
         // returns composerCompanion.a(); otherwise the object from composer.C() is reused.
         if (remembered == composerCompanion.a()) {
            WebViewProvider webViewProvider = new WebViewProvider(context);
            remembered = SnapshotStateKt.e(webViewProvider);
            composer.s(remembered);
         }

         composer.U();
         State webViewState = (State)remembered;
         // A null WebView triggers onWebViewUnavailable on every pass through this body. The
         // AndroidView below is then skipped, but the back handler, LoadingIndicator and back
         // button are still called.
         if ((WebView)webViewState.getValue() == null) {
            onWebViewUnavailable.invoke();
         }

         composer.B(-492369756);
         remembered = composer.C();
         if (remembered == composerCompanion.a()) {
            // Loading starts as true, and apart from LoadingIndicator, only PdfWebViewFactory
            // receives this state.
            remembered = SnapshotStateKt.j(true, null, 2, null);
            composer.s(remembered);
         }

         composer.U();
         MutableState loadingState = (MutableState)remembered;
         composer.B(-492369756);
         remembered = composer.C();
         if (remembered == composerCompanion.a()) {
            // url seeds this state only when this branch creates it, and nothing in this function
            // writes urlState. viewerUrl is built from urlState's value, not from the url argument
            // directly.
            remembered = SnapshotStateKt.j(url, null, 2, null);
            composer.s(remembered);
         }

         composer.U();
         MutableState urlState = (MutableState)remembered;
         // The PDF is shown through the embedded Google Docs viewer
         String viewerUrl = "https://docs.google.com/gview?embedded=true&url=" + (String)urlState.getValue();
         Modifier fillModifier = SizeKt.h(modifier, 0.0F, 1, null);
         composer.B(733328855);
         Alignment.Companion alignment = Alignment.a;
         MeasurePolicy measurePolicy = BoxMeasurePolicyHelper.rememberAndStartGroup(alignment, false, composer, 0, -1323940314);
         Density density = (Density)composer.o(CompositionLocalsKt.e());
         LayoutDirection layoutDirection = (LayoutDirection)composer.o(CompositionLocalsKt.l());
         ViewConfiguration viewConfiguration = (ViewConfiguration)composer.o(CompositionLocalsKt.s());
         ComposeUiNode.Companion node = ComposeUiNode.m0;
         Function0 nodeFactory = node.a();
         Function3 materializer = LayoutKt.c(fillModifier);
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
            0,
            materializer,
            ViewConfigurationUpdater.apply(node, updater, viewConfiguration, composer, composer),
            composer,
            2058660585
         );
         BoxScopeInstance boxScope = BoxScopeInstance.a;
         WebView webView = (WebView)webViewState.getValue();
         composer.B(-1310343081);
         if (webView != null) {
            PdfWebViewFactory factory = new PdfWebViewFactory(
               webView,
               layoutParams,
               webViewClient,
               onPageLoaded,
               onUrlLoading,
               onError,
               viewerUrl,
               loadingState,
               onClose,
               webViewState
            );
            composer.B(1157296644);
            boolean urlChanged = composer.V(viewerUrl);
            Object updateBlock = composer.C();
            // A new PdfUrlUpdater is created when composer.V(viewerUrl) is true or composer.C()
            // returned composerCompanion.a(); otherwise the stored one is passed on.
            if (urlChanged || updateBlock == composerCompanion.a()) {
               updateBlock = new PdfUrlUpdater(viewerUrl);
               composer.s(updateBlock);
            }

            composer.U();
            Unit unit = Unit.INSTANCE;
            AndroidView_androidKt.a(factory, null, (Function1)updateBlock, composer, 0, 2);
         }

         composer.U();
         composer.B(511388516);
         // The non-short-circuit | makes composer.V run for both webViewState and onClose every
         // time, even when the first already returns true.
         boolean backChanged = composer.V(webViewState) | composer.V(onClose);
         Object backCallback = composer.C();
         if (backChanged || backCallback == composerCompanion.a()) {
            backCallback = new WebViewBackHandler(onClose, webViewState);
            composer.s(backCallback);
         }

         composer.U();
         BackHandlerKt.a(false, (Function0)backCallback, composer, 0, 1);
         LoadingIndicatorKt.LoadingIndicator((Boolean)loadingState.getValue(), null, 0L, 0L, composer, 0, 14);
         Modifier buttonModifier = boxScope.f(Modifier.i0, alignment.o());
         float topPadding = Dimens.backButtonTopPadding();
         // dirty & 7168 forwards the onClose slot bits, ORed with 48. After the defaulting above,
         // those bits are zero when onClose was defaulted.
         RotatedIconButtonKt.RotatedIconButton(PaddingKt.m(buttonModifier, Dimens.backButtonStartPadding(), topPadding, 0.0F, 0.0F, 12, null), 180.0F, R.drawable.ic_arrow, onClose, composer, (dirty & 7168) | 48, 0);
         composer.U();
         composer.u();
         composer.U();
         composer.U();
         if (ComposerKt.J()) {
            ComposerKt.R();
         }
      }

      ScopeUpdateScope scope = composer.l();
      if (scope != null) {
         // The restart gets the original changed and defaults, not dirty, together with the
         // arguments as they stand after default substitution.
         scope.a(
            new WebViewPdfRestart(url, modifier, onWebViewUnavailable, onClose, onPageLoaded, onError, onUrlLoading, changed, defaults)
         );
      }
   }
}
