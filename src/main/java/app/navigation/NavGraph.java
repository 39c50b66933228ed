package app.navigation;

import androidx.navigation.NavGraphNavigator;
import androidx.navigation.Navigator;
import androidx.navigation.NavigatorProvider;

import kotlin.jvm.functions.Function1;

/**
 * The builder returned by createDestination() holds onEnter through onPause, but nothing here
 * assigns them, so they stay null.
 */
@Navigator.Name("navigation")
public final class NavGraph extends NavGraphNavigator {
   public NavGraph(NavigatorProvider provider) {
      super(provider);
   }

   @Override
   public androidx.navigation.NavGraph createDestination() {
      // Each call makes a new builder bound to this instance as its navigator.
      return new NavGraph.NavGraphBuilder(this);
   }

   public static final class NavGraphBuilder extends androidx.navigation.NavGraph {
      private Function1 onEnter;
      private Function1 onExit;
      private Function1 onMove;
      private Function1 onResume;
      private Function1 onPause;

      public NavGraphBuilder(Navigator navigator) {
         super(navigator);
      }

      public final Function1 getOnEnter() {
         return this.onEnter;
      }

      public final Function1 getOnExit() {
         return this.onExit;
      }

      public final Function1 getOnMove() {
         return this.onMove;
      }

      public final Function1 getOnResume() {
         return this.onResume;
      }

      public final Function1 getOnPause() {
         return this.onPause;
      }
   }
}
