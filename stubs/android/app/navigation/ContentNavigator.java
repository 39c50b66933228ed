/*
 * Destinations only store a content lambda and callbacks; unlike navigation-compose's
 * ComposeNavigator, navigate and popBackStack keep Navigator's defaults, with no transition
 * tracking.
 */
package app.navigation;

import androidx.navigation.NavDestination;
import androidx.navigation.Navigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Stand-in for androidx navigation-compose's composable navigator (not served here; its destination's
 * transition fields are internal): a navigator of destinations holding a content lambda and one
 * callback per transition.
 */
@Navigator.Name("composable")
public final class ContentNavigator extends Navigator<ContentNavigator.Destination> {
   @Override
   public Destination createDestination() {
      return new Destination(this, (scope, entry, composer, changed) -> Unit.INSTANCE);
   }

   public static final class Destination extends NavDestination {
      private final Function4 content;
      private Function1 onEnter;
      private Function1 onExit;
      private Function1 onMove;
      private Function1 onResume;
      private Function1 onPause;

      public Destination(ContentNavigator navigator, Function4 content) {
         super(navigator);
         this.content = content;
      }

      public final void setOnEnter(Function1 onEnter) {
         this.onEnter = onEnter;
      }

      public final void setOnExit(Function1 onExit) {
         this.onExit = onExit;
      }

      public final void setOnMove(Function1 onMove) {
         this.onMove = onMove;
      }

      public final void setOnResume(Function1 onResume) {
         this.onResume = onResume;
      }

      public final void setOnPause(Function1 onPause) {
         this.onPause = onPause;
      }
   }
}
